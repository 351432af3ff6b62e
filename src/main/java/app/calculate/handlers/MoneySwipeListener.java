/*
 * Turns a left swipe detected by SwipeDetector into a share of the MoneyActivity result. No other
 * swipe direction is overridden here.
 */
package app.calculate.handlers;

import android.content.Context;

import com.renvavio.toolspro.ui.calculate.MoneyActivity;

import base.SwipeDetector;

/**
 * Swipe gesture handler for MoneyActivity.
 */
public final class MoneySwipeListener extends SwipeDetector {

	public final MoneyActivity activity;
	
	public MoneySwipeListener(MoneyActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSwipeLeft() {
			activity.shareResult();
	}
}
