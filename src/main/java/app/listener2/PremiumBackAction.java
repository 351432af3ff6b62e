/*
 * Swipe handler for the premium screen: a right swipe closes the activity and plays the
 * slide-right transition, the same as the back button in PremiumClickListener.
 */
package app.listener2;

import android.content.Context;

import base.SwipeDetector;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.image.PremiumActivity;

public final class PremiumBackAction extends SwipeDetector {

    private final PremiumActivity activity;

    public PremiumBackAction(
            PremiumActivity activity,
            Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onSwipeRight() {

        activity.finish();

        // Called right after finish so these animations replace the default exit transition.
        activity.overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.slide_out_right
        );
    }
}
