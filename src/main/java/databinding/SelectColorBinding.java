/*
 * Inflates layout/select_color and keeps typed handles to the image area, a pointer layout with
 * its icon, and a preview block with hex, RGB and HSL labels. The root stays a plain View with no
 * cast. Each field relies on the implicit cast of findViewById, which throws ClassCastException at
 * construction if an id's widget type changes.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvavio.toolspro.R;

/** View binding of layout/select_color. */
public final class SelectColorBinding {
    private final View rootView;
    public final ImageView backButton;
    public final TextView titleText;
    public final ImageView cropButton;
    public final ImageView selectButton;
    public final ImageView menuButton;
    public final FrameLayout imageLayout;
    public final ImageView imageView;
    public final LinearLayout pointer;
    public final ImageView pointerIcon;
    public final LinearLayout contentLayout;
    public final LinearLayout colorBorder;
    public final View colorPreview;
    public final TextView hexLabel;
    public final TextView rgbLabel;
    public final TextView hslLabel;

    private SelectColorBinding(View root) {
        rootView = root;
        backButton = root.findViewById(R.id.back);
        titleText = root.findViewById(R.id.tv_toolbar);
        cropButton = root.findViewById(R.id.crop);
        // As in ScanCodeBinding, selectButton uses id image, while the displayed image is
        // img_result.
        selectButton = root.findViewById(R.id.image);
        menuButton = root.findViewById(R.id.menu);
        imageLayout = root.findViewById(R.id.image_layout);
        imageView = root.findViewById(R.id.img_result);
        pointer = root.findViewById(R.id.v_picker);
        pointerIcon = root.findViewById(R.id.v_image);
        contentLayout = root.findViewById(R.id.bg_result);
        // colorBorder reads id r_preview and colorPreview reads v_preview; colorPreview is typed
        // only as View, so only View methods apply to it without a cast.
        colorBorder = root.findViewById(R.id.r_preview);
        colorPreview = root.findViewById(R.id.v_preview);
        hexLabel = root.findViewById(R.id.hex);
        rgbLabel = root.findViewById(R.id.rgb);
        hslLabel = root.findViewById(R.id.hsl);
    }

    public static SelectColorBinding inflate(LayoutInflater inflater) {
        return new SelectColorBinding(inflater.inflate(R.layout.select_color, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
