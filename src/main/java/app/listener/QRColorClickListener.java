/*
 * Each instance holds the QR colour screen and one mode, and onClick works on that screen's
 * binding, intent extras and colour fields. Mode 2 writes the new colours into qrColorHex and
 * textColor before redrawing, so the picker opened through DialogClickListener mode 0 later starts
 * from them. The save, print and share modes all render binding.qr, and the save modes name the
 * file after the tvQr text.
 */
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

import databinding.QrColorViews;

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

    public QRColorClickListener(QRColorActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                Activity activity = this.activity;
                Intent intent = activity.getIntent();
                // The default is true, so the slide-out animation is skipped only when the caller
                // explicitly passes false.
                boolean booleanExtra = intent.getBooleanExtra("premium", true);
                // overridePendingTransition is called right after finish, so the animation applies
                // to this screen's exit.
                activity.finish();
                if (booleanExtra) {
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                }
                break;
            case 1:
                QRColorActivity qrColorActivity = this.activity;
                AlertDialog.Builder builder = new AlertDialog.Builder(qrColorActivity);
                builder.setTitle(R.string.please_select);
                String[] options = {qrColorActivity.getString(R.string.background), qrColorActivity.getString(R.string.color)};
                // DialogClickListener mode 0 handles the choice. Item 0 (background) starts the
                // picker from qrColorHex and item 1 (colour) from textColor.
                DialogClickListener primaryDialogListener = new DialogClickListener(0, qrColorActivity);
                builder.setItems(options, primaryDialogListener);
                Dialog dialog = builder.create();
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_round_white);
                dialog.show();
                break;
            case 2:
                QRColorActivity qrColorActivity2 = this.activity;
                QrColorViews qrColorViews = qrColorActivity2.binding;
                // The shine animation starts before the new colour is drawn.
                ViewAnimations.slideAcross(qrColorViews.shine, qrColorViews.qr);
                // Random 24-bit colour as a hex string
                qrColorActivity2.qrColorHex = "#".concat(String.format("%06x", Integer.valueOf(new SecureRandom().nextInt(16777216))));
                int lighten = ColorUtils.lighten(Color.parseColor(qrColorActivity2.qrColorHex), 5.0);
                ColorUtils.darken(Color.parseColor(qrColorActivity2.qrColorHex), 5.0);
                // The lightened colour becomes the text colour used by the picker and the redraw
                // below.
                qrColorActivity2.textColor = lighten;
                TextView textView = qrColorActivity2.binding.tvQr;
                int parseColor = Color.parseColor(qrColorActivity2.qrColorHex);
                double luminance = ColorUtils.luminance(parseColor);
                double luminance2 = ColorUtils.luminance(lighten);
                // The label gets the darker of the two colours. If the base is brighter than its
                // lightened form, the lightened colour is used. Otherwise the base is used.
                if (luminance > luminance2) {
                    textView.setTextColor(qrColorActivity2.textColor);
                } else {
                    textView.setTextColor(parseColor);
                }
                QrColorViews qrColorViews2 = qrColorActivity2.binding;
                // Redraws the code from the intent's "content" extra with the new colour pair.
                QrHelper.showQrCode(qrColorActivity2, qrColorViews2.shine, qrColorViews2.qr, qrColorActivity2.getIntent().getStringExtra("content"), qrColorActivity2.qrColorHex, qrColorActivity2.textColor);
                break;
            case 3:
                QRColorActivity qrColorActivity3 = this.activity;
                QrColorViews qrColorViews3 = qrColorActivity3.binding;
                TextView textView2 = qrColorViews3.tvQr;
                ImageView imageView = qrColorViews3.qr;
                String title = AppUtils.textOf(textView2);
                // The tvQr text, for example "Wi-Fi", names the saved PDF.
                ShareHelper.saveAsPdf(qrColorActivity3, qrColorActivity3, imageView, title);
                break;
            case 4:
                QRColorActivity qrColorActivity4 = this.activity;
                QrColorViews qrColorViews4 = qrColorActivity4.binding;
                TextView textView3 = qrColorViews4.tvQr;
                ImageView imageView2 = qrColorViews4.qr;
                String title2 = AppUtils.textOf(textView3);
                // Saves the same QR image view as an image file, named the same way.
                ShareHelper.saveAsImage(qrColorActivity4, qrColorActivity4, imageView2, title2);
                break;
            case 5:
                QRColorActivity qrColorActivity5 = this.activity;
                // Sends only the QR image view to printing, not the whole screen.
                ShareHelper.printView(qrColorActivity5, qrColorActivity5.binding.qr);
                break;
            default:
                QRColorActivity qrColorActivity6 = this.activity;
                // Shares the QR image view with the same activity passed as both arguments, as the
                // save modes do.
                ShareHelper.scheduleViewImage(qrColorActivity6, qrColorActivity6, qrColorActivity6.binding.qr);
                break;
        }
    }
}
