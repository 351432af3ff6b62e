/*
 * Bundles the views of the QR colour screen, all supplied by the caller. The constructor copies
 * each argument into its final field and never looks anything up or checks for null. Four Buttons
 * sit beside the image and text views, and the LinearLayout root is returned unchanged by getRoot.
 */
package databinding;

import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * View binding of layout/qr_color (the QR screen); the activity looks the views up and passes
 * them in. Each field has its view's id; shine is slid across the QR image qr.
 */
public final class QrColorViews {
    private final LinearLayout rootView;
    public final ImageView back;
    public final LinearLayout bg;
    public final Button btnImage;
    public final Button btnPdf;
    public final Button btnPrint;
    public final Button btnShare;
    public final ImageView color;
    public final LinearLayout lineMenu;
    public final ImageView qr;
    /**
     * result is a CardView, not a text view; the QR's text view is tvQr.
     */
    public final CardView result;
    public final HorizontalScrollView scrollNav;
    public final ImageView shine;
    public final TextView tvQr;
    public final TextView tvToolbar;

    /**
     * The arguments follow the field order, which is alphabetical after rootView. Neighbours of
     * the same type, such as the four Buttons, can be passed in swapped slots without any compile
     * error.
     */
    public QrColorViews(LinearLayout rootView, ImageView back, LinearLayout bg, Button btnImage, Button btnPdf, Button btnPrint, Button btnShare, ImageView color, LinearLayout lineMenu, ImageView qr, CardView result, HorizontalScrollView scrollNav, ImageView shine, TextView tvQr, TextView tvToolbar) {
        this.rootView = rootView;
        this.back = back;
        this.bg = bg;
        this.btnImage = btnImage;
        this.btnPdf = btnPdf;
        this.btnPrint = btnPrint;
        this.btnShare = btnShare;
        this.color = color;
        this.lineMenu = lineMenu;
        this.qr = qr;
        this.result = result;
        this.scrollNav = scrollNav;
        this.shine = shine;
        this.tvQr = tvQr;
        this.tvToolbar = tvToolbar;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
