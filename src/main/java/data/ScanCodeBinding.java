/*
 * Holds the views of the code-scanning screen as public final fields. The constructor assigns each
 * of its sixteen parameters to the field of the same name, with no lookup, inflation or null
 * checks. The root stays private behind getRoot.
 */
package data;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * View binding of layout/ui_scan_code (ui.image.ScanCodeActivity); the screen looks
 * the views up itself and hands them in.
 */
public final class ScanCodeBinding {
    private final LinearLayout rootView;
    public final ImageView back;
    public final LinearLayout bgResult;
    public final Button copyButton;
    public final Button infoButton;
    public final Button shareButton;
    public final Button textButton;
    public final ImageView crop;
    public final ImageView image;
    public final LinearLayout lineMenu;
    public final ImageView menu;
    /**
     * result is the zoomable PhotoView, while tvResult is a separate TextView, and the two names
     * differ only by prefix.
     */
    public final PhotoView result;
    public final HorizontalScrollView scrollNav;
    public final ImageView shine;
    public final TextView tvResult;
    public final TextView tvToolbar;

    /**
     * Unlike the sibling holders, this parameter list is not in alphabetical order, because the
     * four Buttons come before crop. Arguments must therefore be matched to parameters by position
     * and not by name. Several parameters share a type, so a misplaced one still compiles.
     */
    public ScanCodeBinding(LinearLayout rootView, ImageView back, LinearLayout bgResult, Button copyButton,
            Button infoButton, Button shareButton, Button textButton, ImageView crop, ImageView image,
            LinearLayout lineMenu, ImageView menu, PhotoView result, HorizontalScrollView scrollNav, ImageView shine,
            TextView tvResult, TextView tvToolbar) {
        this.rootView = rootView;
        this.back = back;
        this.bgResult = bgResult;
        this.copyButton = copyButton;
        this.infoButton = infoButton;
        this.shareButton = shareButton;
        this.textButton = textButton;
        this.crop = crop;
        this.image = image;
        this.lineMenu = lineMenu;
        this.menu = menu;
        this.result = result;
        this.scrollNav = scrollNav;
        this.shine = shine;
        this.tvResult = tvResult;
        this.tvToolbar = tvToolbar;
    }

    /**
     * Returns the root as a plain View, although it is stored as a LinearLayout.
     */
    public View getRoot() {
        return rootView;
    }
}
