/*
 * Sizes the top and bottom cover views to the stable system-bar insets and gives the first child
 * of contentRoot matching top and bottom margins. It then consumes the system window insets so
 * they are not applied again further down.
 */
package app.listener2;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.renvavio.toolspro.ui.image.FlashlightActivity;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {

    public final FlashlightActivity activity;

    public InsetsListener(FlashlightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        activity.topCover.getLayoutParams().height = insets.getStableInsetTop();

        activity.bottomCover.getLayoutParams().height = insets.getStableInsetBottom();
        // That child's layout params must be MarginLayoutParams, or the cast throws.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                activity.contentRoot.getChildAt(0).getLayoutParams();
        params.topMargin = insets.getStableInsetTop();
        params.bottomMargin = insets.getStableInsetBottom();
        return insets.consumeSystemWindowInsets();
    }
}
