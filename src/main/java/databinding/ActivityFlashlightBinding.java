/*
 * Inflates the flashlight layout and binds its views by id into public final fields, with the
 * static inflate as the only way to build one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvavio.toolspro.R;

/** View binding of layout/activity_flashlight. */
public final class ActivityFlashlightBinding {
    private final View rootView;
    /**
     * findViewById also matches the root itself, so this is the same object as rootView when the
     * root element carries the root_layout id.
     */
    public final LinearLayout rootLayout;
    public final ImageView backButton;
    public final TextView titleText;
    public final ImageView shareButton;
    public final ImageView toggleButton;
    public final TextView statusText;

    /**
     * A missing id gives a null field, and a mismatched view class throws ClassCastException here.
     */
    private ActivityFlashlightBinding(View root) {
        rootView = root;
        rootLayout = root.findViewById(R.id.root_layout);
        backButton = root.findViewById(R.id.back_button);
        titleText = root.findViewById(R.id.title_text);
        shareButton = root.findViewById(R.id.share_button);
        toggleButton = root.findViewById(R.id.toggle_button);
        statusText = root.findViewById(R.id.status_text);
    }

    /**
     * Inflated with no parent and not attached, so the caller places the root.
     */
    public static ActivityFlashlightBinding inflate(LayoutInflater inflater) {
        return new ActivityFlashlightBinding(inflater.inflate(R.layout.activity_flashlight, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
