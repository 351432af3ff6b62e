/*
 * Holds the views of one image-colour screen in final fields, so other code can reach them without
 * looking each one up again. The caller finds every view itself and passes all of them to the
 * constructor, in the same order as the field list. Nothing here inflates or searches a layout,
 * and no argument is checked for null. getRoot hands back the outer LinearLayout, typed as View.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * View binding of layout/ui_image_color (ui.image.ImageColorActivity); the screen looks
 * the views up itself and hands them in.
 */
public final class ImageColorBinding {
    /**
     * Private, so code outside reaches the root only through getRoot.
     */
    private final LinearLayout rootView;
    public final ImageView back;
    /**
     * The six CardView fields from bgMuted to bgVibrantLight match, suffix for suffix, the six
     * TextView fields from colorMuted to colorVibrantLight.
     */
    public final CardView bgMuted;
    public final CardView bgMutedDark;
    public final CardView bgMutedLight;
    public final LinearLayout bgResult;
    public final CardView bgVibrant;
    public final CardView bgVibrantDark;
    public final CardView bgVibrantLight;
    public final Button btnImage;
    public final Button btnPdf;
    public final Button btnPrint;
    public final Button btnShare;
    public final TextView colorMuted;
    public final TextView colorMutedDark;
    public final TextView colorMutedLight;
    public final TextView colorVibrant;
    public final TextView colorVibrantDark;
    public final TextView colorVibrantLight;
    public final ImageView crop;
    public final ImageView image;
    /**
     * Typed as PhotoView rather than ImageView, so callers can use its zoom methods without a
     * cast.
     */
    public final PhotoView imgResult;
    public final ImageView menu;
    public final ImageView shine;
    public final TextView tvToolbar;

    /**
     * Arguments are matched by position, and neighbours often share a type: three CardViews, four
     * Buttons and six TextViews sit in a row. Swapping two of them still compiles but binds the
     * wrong view, so the order must follow the field list.
     */
    public ImageColorBinding(LinearLayout rootView, ImageView back, CardView bgMuted, CardView bgMutedDark,
            CardView bgMutedLight, LinearLayout bgResult, CardView bgVibrant, CardView bgVibrantDark,
            CardView bgVibrantLight, Button btnImage, Button btnPdf, Button btnPrint, Button btnShare,
            TextView colorMuted, TextView colorMutedDark, TextView colorMutedLight, TextView colorVibrant,
            TextView colorVibrantDark, TextView colorVibrantLight, ImageView crop, ImageView image,
            PhotoView imgResult, ImageView menu, ImageView shine, TextView tvToolbar) {
        this.rootView = rootView;
        this.back = back;
        this.bgMuted = bgMuted;
        this.bgMutedDark = bgMutedDark;
        this.bgMutedLight = bgMutedLight;
        this.bgResult = bgResult;
        this.bgVibrant = bgVibrant;
        this.bgVibrantDark = bgVibrantDark;
        this.bgVibrantLight = bgVibrantLight;
        this.btnImage = btnImage;
        this.btnPdf = btnPdf;
        this.btnPrint = btnPrint;
        this.btnShare = btnShare;
        this.colorMuted = colorMuted;
        this.colorMutedDark = colorMutedDark;
        this.colorMutedLight = colorMutedLight;
        this.colorVibrant = colorVibrant;
        this.colorVibrantDark = colorVibrantDark;
        this.colorVibrantLight = colorVibrantLight;
        this.crop = crop;
        this.image = image;
        this.imgResult = imgResult;
        this.menu = menu;
        this.shine = shine;
        this.tvToolbar = tvToolbar;
    }

    /**
     * Returns the stored root itself, with its type widened from LinearLayout to View.
     */
    public View getRoot() {
        return rootView;
    }
}
