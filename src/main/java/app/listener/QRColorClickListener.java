package app.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.control.QRColorActivity;

import java.security.SecureRandom;

import databinding.ImageConvertViews;

import app.tools.AppUtils;
import app.tools.ColorUtils;
import app.tools.QrHelper;
import app.tools.ShareHelper;
import app.tools.ViewAnimations;

/**
 * Click listener for the QR colour screen. Mode 0 closes, 1 asks which colour to edit, 2 picks a
 * random colour, 3 saves as PDF, 4 saves as image, 5 prints, and any other mode shares the image.
 */
public final class QRColorClickListener implements View.OnClickListener {
    public final QRColorActivity activity;
    public final int mode;

    public QRColorClickListener(QRColorActivity QRColorActivity, int mode) {
        this.mode = mode;
        this.activity = QRColorActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                Activity activity = this.activity;
                Intent intent = activity.getIntent();
                // The extra defaults to true, so the slide-out transition plays unless the caller
                // passed premium=false.
                boolean booleanExtra = intent.getBooleanExtra("premium", true);
                activity.finish();
                if (booleanExtra) {
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                }
                break;
            case 1:
                QRColorActivity QRColorActivity = this.activity;
                AlertDialog.Builder builder = new AlertDialog.Builder(QRColorActivity);
                builder.setTitle(R.string.please_select);
                String[] options = {QRColorActivity.getString(R.string.background), QRColorActivity.getString(R.string.color)};
                // Dialog mode 0 handles the choice. Item 0 edits the QR colour and item 1 the text
                // colour, matching the order of options.
                DialogClickListener primaryDialogListener = new DialogClickListener(0, QRColorActivity);
                builder.setItems(options, primaryDialogListener);
                Dialog dialog = builder.create();
                // The rounded background is set after create() and before show(), while the window
                // exists.
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_round_white);
                dialog.show();
                break;
            case 2:
                QRColorActivity QRColorActivity2 = this.activity;
                ImageConvertViews imageConvertViews = QRColorActivity2.binding;
                ViewAnimations.slideAcross(imageConvertViews.qrView, imageConvertViews.colorView);
                // Random 24-bit colour as a hex string
                QRColorActivity2.qrColorHex = "#".concat(String.format("%06x", Integer.valueOf(new SecureRandom().nextInt(16777216))));
                // The colour lightened by 5.0 becomes the text colour passed to the QR renderer.
                int lighten = ColorUtils.lighten(Color.parseColor(QRColorActivity2.qrColorHex), 5.0);
                ColorUtils.darken(Color.parseColor(QRColorActivity2.qrColorHex), 5.0);
                QRColorActivity2.textColor = lighten;
                TextView textView = QRColorActivity2.binding.titleText;
                int parseColor = Color.parseColor(QRColorActivity2.qrColorHex);
                double luminance = ColorUtils.luminance(parseColor);
                double luminance2 = ColorUtils.luminance(lighten);
                // The title takes whichever of the two colours has the lower value from
                // ColorUtils.luminance.
                if (luminance > luminance2) {
                    textView.setTextColor(QRColorActivity2.textColor);
                } else {
                    textView.setTextColor(parseColor);
                }
                ImageConvertViews imageConvertViews2 = QRColorActivity2.binding;
                // The QR code is redrawn from the "content" extra with the new colour pair.
                QrHelper.showQrCode(QRColorActivity2, imageConvertViews2.qrView, imageConvertViews2.colorView, QRColorActivity2.getIntent().getStringExtra("content"), QRColorActivity2.qrColorHex, QRColorActivity2.textColor);
                break;
            case 3:
                QRColorActivity QRColorActivity3 = this.activity;
                ImageConvertViews imageConvertViews3 = QRColorActivity3.binding;
                TextView textView2 = imageConvertViews3.titleText;
                ImageView imageView = imageConvertViews3.colorView;
                // The title text is passed along with the image view to the share helper.
                String title = AppUtils.getText(textView2);
                ShareHelper.scheduleViewAction(QRColorActivity3, QRColorActivity3, imageView, title);
                break;
            case 4:
                QRColorActivity QRColorActivity4 = this.activity;
                ImageConvertViews imageConvertViews4 = QRColorActivity4.binding;
                TextView textView3 = imageConvertViews4.titleText;
                ImageView imageView2 = imageConvertViews4.colorView;
                String title2 = AppUtils.getText(textView3);
                ShareHelper.scheduleImageAction(QRColorActivity4, QRColorActivity4, imageView2, title2);
                break;
            case 5:
                QRColorActivity QRColorActivity5 = this.activity;
                ShareHelper.printView(QRColorActivity5, QRColorActivity5.binding.colorView);
                break;
            default:
                QRColorActivity QRColorActivity6 = this.activity;
                ShareHelper.scheduleViewImage(QRColorActivity6, QRColorActivity6, QRColorActivity6.binding.colorView);
                break;
        }
    }
}
