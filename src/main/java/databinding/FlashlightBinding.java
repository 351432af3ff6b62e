/*
 * Bundles the flashlight root with six views passed in: back, on/off and sos icons, a background
 * container, and two texts.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** View binding of layout/flashlight; FlashlightActivity looks the views up itself and hands them in. */
public final class FlashlightBinding {
    private final LinearLayout rootView;
    public final ImageView back;
    public final LinearLayout background;
    public final ImageView imgOnOff;
    public final ImageView sos;
    public final TextView tvOnOff;
    public final TextView tvToolbar;

    public FlashlightBinding(LinearLayout rootView, ImageView back, LinearLayout background, ImageView imgOnOff,
            ImageView sos, TextView tvOnOff, TextView tvToolbar) {
        this.rootView = rootView;
        this.back = back;
        this.background = background;
        this.imgOnOff = imgOnOff;
        this.sos = sos;
        this.tvOnOff = tvOnOff;
        this.tvToolbar = tvToolbar;
    }

    /**
     * The root is stored as a LinearLayout but returned as a plain View, so callers needing
     * LinearLayout methods must cast.
     */
    public View getRoot() {
        return rootView;
    }
}
