package databinding;

import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * View binding of layout/qr_color (the QR screen); the activity looks the views up and passes
 * them in. btnImage is the colour button (id color), btnSave the save-as-image button
 * (id btn_image), colorView the QR image (id qr) and qrView the shine slid across it (id shine).
 */
public final class ImageConvertViews {
    private final LinearLayout rootView;
    public final ImageView back;
    public final LinearLayout bg;
    public final Button btnSave;
    public final Button btnPdf;
    public final Button btnPrint;
    public final Button btnShare;
    public final ImageView btnImage;
    public final LinearLayout lineMenu;
    public final ImageView colorView;
    public final CardView result;
    public final HorizontalScrollView scrollNav;
    public final ImageView qrView;
    public final TextView titleText;
    public final TextView tvToolbar;

    public ImageConvertViews(LinearLayout rootView, ImageView back, LinearLayout bg, Button btnSave, Button btnPdf, Button btnPrint, Button btnShare, ImageView btnImage, LinearLayout lineMenu, ImageView colorView, CardView result, HorizontalScrollView scrollNav, ImageView qrView, TextView titleText, TextView tvToolbar) {
        this.rootView = rootView;
        this.back = back;
        this.bg = bg;
        this.btnSave = btnSave;
        this.btnPdf = btnPdf;
        this.btnPrint = btnPrint;
        this.btnShare = btnShare;
        this.btnImage = btnImage;
        this.lineMenu = lineMenu;
        this.colorView = colorView;
        this.result = result;
        this.scrollNav = scrollNav;
        this.qrView = qrView;
        this.titleText = titleText;
        this.tvToolbar = tvToolbar;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
