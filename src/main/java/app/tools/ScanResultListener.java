package app.tools;

import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.renvavio.toolspro.ui.image.ScanCodeActivity;

import app.listener2.ScanCodeClickListener;

/**
 * A code read by the Google code scanner: its value is shown and redrawn as a QR code, its format
 * and value type become the details, and the share button shares it.
 */
public final class ScanResultListener implements OnSuccessListener<Barcode> {

    public final ScanCodeActivity activity;
    public final Button button;
    public final ImageView imageView;
    public final ImageView photoView;
    public final TextView textView;

    public ScanResultListener(ScanCodeActivity activity, Button button, ImageView imageView, ImageView photoView, TextView textView) {
        this.activity = activity;
        this.button = button;
        this.imageView = imageView;
        this.photoView = photoView;
        this.textView = textView;
    }

    @Override
    public final void onSuccess(Barcode barcode) {
        String rawValue = barcode.getRawValue();
        textView.setText(rawValue);
        QrHelper.showQrCode(activity, imageView, photoView, rawValue, "#FFFFFF", Color.BLACK);
        activity.resultInfo = AppUtils.getFormatName(activity, barcode.getFormat()).concat("\n")
                .concat(AppUtils.getValueTypeName(activity, barcode.getValueType()));
        button.setOnClickListener(new ScanCodeClickListener(activity, 8));
    }
}
