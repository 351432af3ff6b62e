/*
 * Inflates layout/scan_code and caches its toolbar icons, image area and result text by id. The
 * root is kept as a plain View with no cast, so the layout's root element can be of any view type.
 * inflate is the only entry point, and getRoot returns the inflated tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvavio.toolspro.R;

/** View binding of layout/scan_code. */
public final class ScanCodeBinding {
    private final View rootView;
    public final ImageView backButton;
    public final TextView titleText;
    public final ImageView cropButton;
    public final ImageView selectButton;
    public final ImageView menuButton;
    public final FrameLayout imageLayout;
    public final ImageView imageView;
    public final LinearLayout contentLayout;
    public final TextView resultText;

    private ScanCodeBinding(View root) {
        rootView = root;
        backButton = root.findViewById(R.id.back);
        titleText = root.findViewById(R.id.tv_toolbar);
        cropButton = root.findViewById(R.id.crop);
        // selectButton is bound to id image and imageView to id result, so names and ids cross
        // over; editing either id in the XML means checking both fields.
        selectButton = root.findViewById(R.id.image);
        menuButton = root.findViewById(R.id.menu);
        imageLayout = root.findViewById(R.id.image_layout);
        imageView = root.findViewById(R.id.result);
        contentLayout = root.findViewById(R.id.bg_result);
        resultText = root.findViewById(R.id.tv_result);
    }

    public static ScanCodeBinding inflate(LayoutInflater inflater) {
        return new ScanCodeBinding(inflater.inflate(R.layout.scan_code, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
