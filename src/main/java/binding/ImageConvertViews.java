/*
 * Holds references to the views of the image-conversion screen so the activity can reach them as
 * fields. The constructor only stores what it is given and does no lookup or checking, so a null
 * argument stays null in its field.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

/** View binding of layout/image_convert; ImageConvertActivity looks the views up itself and hands them in. */
public final class ImageConvertViews {
    /**
     * Private, unlike every other field, so callers reach the root only through getRoot.
     */
    private final LinearLayout rootView;
    public final ImageView back;
    public final LinearLayout bgResult;
    public final LinearLayout btnResult;
    public final ImageView crop;
    public final ImageView image;
    public final PhotoView imgResult;
    public final ImageView shine;
    public final TextView tvHigh;
    public final TextView tvJpeg;
    public final TextView tvLow;
    public final TextView tvMedium;
    public final TextView tvPng;
    public final TextView tvToolbar;
    public final TextView tvWebp;

    /**
     * Parameters after the root follow the alphabetical order of the field names. Seven of them
     * are TextViews and four are ImageViews, so swapping two of the same type still compiles and
     * binds the wrong view without any error.
     */
    public ImageConvertViews(LinearLayout rootView, ImageView back, LinearLayout bgResult, LinearLayout btnResult,
            ImageView crop, ImageView image, PhotoView imgResult, ImageView shine, TextView tvHigh, TextView tvJpeg,
            TextView tvLow, TextView tvMedium, TextView tvPng, TextView tvToolbar, TextView tvWebp) {
        this.rootView = rootView;
        this.back = back;
        this.bgResult = bgResult;
        this.btnResult = btnResult;
        this.crop = crop;
        this.image = image;
        this.imgResult = imgResult;
        this.shine = shine;
        this.tvHigh = tvHigh;
        this.tvJpeg = tvJpeg;
        this.tvLow = tvLow;
        this.tvMedium = tvMedium;
        this.tvPng = tvPng;
        this.tvToolbar = tvToolbar;
        this.tvWebp = tvWebp;
    }

    /**
     * Returns the root exactly as passed in, widened from LinearLayout to View.
     */
    public View getRoot() {
        return rootView;
    }
}
