package app.listener;

import android.graphics.Color;

import com.renvavio.toolspro.control.QRColorActivity;

import app.tools.ColorUtils;
import app.tools.QrHelper;
import colorpicker.ColorPickerDialog;

/**
 * Colour picker result for the QR screen. The "position" preference saved by the choice dialog
 * says which colour the pick replaces: "0" the QR colour, "1" the colour of its modules. The QR
 * code is then drawn again from the "content" extra.
 */
public final class QRColorPickCallback implements ColorPickerDialog.OnColorListener {
    public final QRColorActivity activity;

    public QRColorPickCallback(QRColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onColorSelected(int color) {
        String position = activity.preferences.getString("position", "");
        if ("0".equals(position)) {
            activity.qrColorHex = ColorUtils.toHex(color);
        } else if ("1".equals(position)) {
            activity.textColor = color;
        }
        activity.binding.tvQr.setTextColor(Color.parseColor(activity.qrColorHex));
        QrHelper.showQrCode(activity, activity.binding.shine, activity.binding.qr,
                activity.getIntent().getStringExtra("content"), activity.qrColorHex, activity.textColor);
    }
}
