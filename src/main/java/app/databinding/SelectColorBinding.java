/*
 * Holds the views of a colour-selection screen in final fields, filled once by the constructor
 * from views the caller has already found. Nothing is looked up or checked for null here. getRoot
 * gives back the outer LinearLayout as a View.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * View binding of layout/ui_select_color (ui.image.SelectColorActivity); the screen looks
 * the views up itself and hands them in.
 */
public final class SelectColorBinding {
    private final LinearLayout rootView;
    public final ImageView back;
    public final LinearLayout bgResult;
    public final Button btnImage;
    public final Button btnPdf;
    public final Button btnPrint;
    public final Button btnShare;
    /**
     * The four format TextViews cmyk, hex, hsv and rgb each pair by name with a tv-prefixed
     * TextView declared below.
     */
    public final TextView cmyk;
    public final ImageView crop;
    public final TextView hex;
    public final TextView hsv;
    public final ImageView image;
    public final PhotoView imgResult;
    public final ImageView menu;
    public final LinearLayout rPreview;
    public final TextView rgb;
    public final ImageView shine;
    public final TextView tvCmyk;
    public final TextView tvHex;
    public final TextView tvHsv;
    public final TextView tvRgb;
    public final TextView tvToolbar;
    public final ImageView vImage;
    public final LinearLayout vPicker;
    /**
     * vPreview is the only field typed as plain View, so only base View methods are available on
     * it without a cast.
     */
    public final View vPreview;

    /**
     * Arguments are matched by position. Long runs share a type, such as four Buttons and four
     * tv-prefixed TextViews, so swapping two compiles silently and binds the wrong view.
     */
    public SelectColorBinding(LinearLayout rootView, ImageView back, LinearLayout bgResult, Button btnImage,
            Button btnPdf, Button btnPrint, Button btnShare, TextView cmyk, ImageView crop, TextView hex,
            TextView hsv, ImageView image, PhotoView imgResult, ImageView menu, LinearLayout rPreview,
            TextView rgb, ImageView shine, TextView tvCmyk, TextView tvHex, TextView tvHsv, TextView tvRgb,
            TextView tvToolbar, ImageView vImage, LinearLayout vPicker, View vPreview) {
        this.rootView = rootView;
        this.back = back;
        this.bgResult = bgResult;
        this.btnImage = btnImage;
        this.btnPdf = btnPdf;
        this.btnPrint = btnPrint;
        this.btnShare = btnShare;
        this.cmyk = cmyk;
        this.crop = crop;
        this.hex = hex;
        this.hsv = hsv;
        this.image = image;
        this.imgResult = imgResult;
        this.menu = menu;
        this.rPreview = rPreview;
        this.rgb = rgb;
        this.shine = shine;
        this.tvCmyk = tvCmyk;
        this.tvHex = tvHex;
        this.tvHsv = tvHsv;
        this.tvRgb = tvRgb;
        this.tvToolbar = tvToolbar;
        this.vImage = vImage;
        this.vPicker = vPicker;
        this.vPreview = vPreview;
    }

    /**
     * Returns the stored root, with its type widened to View.
     */
    public View getRoot() {
        return rootView;
    }
}
