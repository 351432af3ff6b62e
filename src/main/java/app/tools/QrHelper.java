package app.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.control.QRColorActivity;

import base.QrCodeRenderer;

/**
 * Opens the QR screen (control/QRColorActivity) with its extras "content", "bg_qr", "title_qr" and
 * "premium", and draws a QR code into an image view.
 */
public final class QrHelper {

    /** Whether the Google code scanner may be started; the scanner's module is taken as installed. */
    public static boolean scannerReady = true;

    // From a screen's QR action or swipe: premium, so the QR screen slides in and out and takes the swipe.
    public static void openQrColorEditor(Activity activity, Context context, String title, String colorHex, String content) {
        Intent intent = new Intent(context, QRColorActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("bg_qr", colorHex);
        intent.putExtra("title_qr", title);
        intent.putExtra("premium", true);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    public static void showColorQrCode(Context context, String title, boolean premium, String colorHex, String content) {
        Intent intent = new Intent(context, QRColorActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("bg_qr", colorHex);
        intent.putExtra("title_qr", title);
        intent.putExtra("premium", premium);
        context.startActivity(intent);
    }

    /**
     * Draws the QR code of content into imageView, on a background of colorHex with modules of
     * codeColor (or, where codeColor is not darker, in colorHex on white), half the shorter
     * screen side wide, and runs the shine across it.
     */
    public static void showQrCode(Context context, ImageView shine, ImageView imageView, String content, String colorHex, int codeColor) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        QrCodeRenderer renderer = new QrCodeRenderer(content, Math.min(width, height) / 2);
        int color = Color.parseColor(colorHex);
        // A shade no darker than the colour (dark colours, black included) would leave the code
        // unreadable: the colour then draws the modules, on white.
        boolean onWhite = ColorUtils.luminance(codeColor) >= ColorUtils.luminance(color);
        renderer.lightColor = onWhite ? Color.WHITE : color;
        renderer.darkColor = onWhite ? color : codeColor;
        imageView.setImageBitmap(renderer.renderBitmap());
        ViewAnimations.slideAcross(shine, imageView);
    }
}
