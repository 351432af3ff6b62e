/*
 * Holds the JSON converter screen's views, handed in and stored as given: the back icon, the
 * select-file layout, four Buttons, and the result, feature and toolbar text views. No lookup or
 * null check happens here, and getRoot returns the root unchanged.
 */
package layouts;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** View binding of layout/json_converter. */
public final class JsonConverterViews {
    private final LinearLayout rootView;
    public final ImageView back;
    public final Button btnCopy;
    public final Button btnInfo;
    /**
     * btnSelectFile is a LinearLayout despite its btn prefix, so Button-only methods do not apply
     * to it.
     */
    public final LinearLayout btnSelectFile;
    public final Button btnShare;
    public final Button btnText;
    public final TextView tvResult;
    public final TextView tvSelectFeature;
    public final TextView tvToolbar;

    public JsonConverterViews(LinearLayout rootView, ImageView back, Button btnCopy, Button btnInfo, LinearLayout btnSelectFile, Button btnShare, Button btnText, TextView tvResult, TextView tvSelectFeature, TextView tvToolbar) {
        this.rootView = rootView;
        this.back = back;
        this.btnCopy = btnCopy;
        this.btnInfo = btnInfo;
        this.btnSelectFile = btnSelectFile;
        this.btnShare = btnShare;
        this.btnText = btnText;
        this.tvResult = tvResult;
        this.tvSelectFeature = tvSelectFeature;
        this.tvToolbar = tvToolbar;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
