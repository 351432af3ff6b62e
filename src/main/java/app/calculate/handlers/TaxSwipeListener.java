/*
 * Maps a left swipe on the tax screen to activity.shareResult, overriding only onSwipeLeft from
 * SwipeDetector.
 */
package app.calculate.handlers;

import android.content.Context;

import base.SwipeDetector;
import com.renvavio.toolspro.ui.calculate.TaxActivity;

public final class TaxSwipeListener extends SwipeDetector {
    public final TaxActivity activity;

    public TaxSwipeListener(TaxActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onSwipeLeft() {
        activity.shareResult();
    }
}
