/*
 * Swipe handler for the BMI screen that overrides only onSwipeLeft and hands that gesture to the
 * activity's shareResult.
 */
package app.calculate.handlers;

import android.content.Context;

import base.SwipeDetector;

import com.renvavio.toolspro.ui.calculate.BmiActivity;

public final class BmiSwipeListener extends SwipeDetector {
    public final BmiActivity activity;

    public BmiSwipeListener(BmiActivity activity, Context context) {
        super(context);
        this.activity=activity;
    }

    @Override
    public void onSwipeLeft() {
        this.activity.shareResult();
    }
}
