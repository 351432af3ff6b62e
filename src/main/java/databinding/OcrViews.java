/*
 * Holds the views of the OCR screen in one object, each handed to the constructor already found.
 * The constructor only stores them and checks nothing, so a null argument stays null in its field.
 * Unlike OcrBinding, it keeps its root as a LinearLayout and has no inflate method, so whatever
 * builds it must look up all fifteen child views first.
 */
package databinding;

import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.github.chrisbanes.photoview.PhotoView;

/** View binding of layout/ocr. */
public final class OcrViews {
    private final LinearLayout rootView;
    public final ImageView back;
    public final LinearLayout bgResult;
    public final Button btnCopy;
    public final Button btnInfo;
    public final Button btnShare;
    public final Button btnText;
    public final ImageView crop;
    public final ImageView image;
    public final LinearLayout lineToolbar;
    public final ImageView menu;
    /**
     * result is a PhotoView, a zoomable image view from the PhotoView library, and the text view
     * is tvResult; in OcrBinding the field named result is a TextView instead.
     */
    public final PhotoView result;
    public final HorizontalScrollView scrollNav;
    public final ImageView shine;
    public final TextView tvResult;
    public final TextView tvToolbar;

    public OcrViews(LinearLayout rootView, ImageView back, LinearLayout bgResult, Button btnCopy, Button btnInfo, Button btnShare, Button btnText, ImageView crop, ImageView image, LinearLayout lineToolbar, ImageView menu, PhotoView result, HorizontalScrollView scrollNav, ImageView shine, TextView tvResult, TextView tvToolbar) {
        this.rootView = rootView;
        this.back = back;
        this.bgResult = bgResult;
        this.btnCopy = btnCopy;
        this.btnInfo = btnInfo;
        this.btnShare = btnShare;
        this.btnText = btnText;
        this.crop = crop;
        this.image = image;
        this.lineToolbar = lineToolbar;
        this.menu = menu;
        this.result = result;
        this.scrollNav = scrollNav;
        this.shine = shine;
        this.tvResult = tvResult;
        this.tvToolbar = tvToolbar;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
