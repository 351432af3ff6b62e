package app.calculate.handlers;

import android.content.Context;

import base.SwipeDetector;

import com.renvavio.toolspro.ui.calculate.BmiActivity;

public final class BmiCalculateTask extends SwipeDetector {
    public final BmiActivity activity;

    public BmiCalculateTask(BmiActivity context, Context context2) {
        super(context2);
        this.activity=context;
    }

    @Override
    public void onSwipeLeft() {
        // A left swipe shares without the empty-input check that guards the export menu.
        this.activity.shareResult();
    }
}
