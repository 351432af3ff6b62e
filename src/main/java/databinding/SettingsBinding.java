/*
 * Holds the settings screen's root, back icon, toolbar background, title and the FrameLayout
 * settings. All of them are passed in and stored as given, with no lookup or null check, and
 * getRoot returns the LinearLayout root unchanged.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** View binding of layout/settings; the activity looks the views up and passes them in. */
public final class SettingsBinding {
    private final LinearLayout rootView;
    public final ImageView backButton;
    public final LinearLayout bgToolbar;
    public final FrameLayout settings;
    public final TextView tvToolbar;

    public SettingsBinding(LinearLayout rootView, ImageView backButton, LinearLayout bgToolbar, FrameLayout settings, TextView tvToolbar) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.bgToolbar = bgToolbar;
        this.settings = settings;
        this.tvToolbar = tvToolbar;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
