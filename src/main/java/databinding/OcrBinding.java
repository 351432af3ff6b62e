/*
 * Wraps the view tree inflated from layout/ocr and keeps a typed reference to each view found by
 * id, so callers reach the toolbar icons, the image and the result text without repeated lookups.
 * inflate is the only way to build one, and getRoot hands back the tree for the activity to show.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvavio.toolspro.R;

/** View binding of layout/ocr. */
public final class OcrBinding {
    private final View rootView;
    public final ImageView back;
    public final TextView title;
    public final ImageView pickImage;
    public final ImageView crop;
    public final ImageView menu;
    public final FrameLayout imageContainer;
    public final ImageView image;
    public final LinearLayout content;
    public final TextView result;

    private OcrBinding(View root) {
        rootView = root;
        back = root.findViewById(R.id.back);
        title = root.findViewById(R.id.tv_toolbar);
        pickImage = root.findViewById(R.id.pick_image);
        crop = root.findViewById(R.id.crop);
        menu = root.findViewById(R.id.menu);
        imageContainer = root.findViewById(R.id.image_container);
        image = root.findViewById(R.id.image);
        // Here the field names do not follow the ids: content is bg_result and result is
        // tv_result, so renaming an id in the XML means renaming it here too.
        content = root.findViewById(R.id.bg_result);
        result = root.findViewById(R.id.tv_result);
    }

    public static OcrBinding inflate(LayoutInflater inflater) {
        return new OcrBinding(inflater.inflate(R.layout.ocr, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
