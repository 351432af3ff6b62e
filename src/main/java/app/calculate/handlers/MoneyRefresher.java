package app.calculate.handlers;

import android.content.Context;

import com.renvavio.toolspro.ui.calculate.MoneyActivity;

import base.SwipeDetector;

/**
 * Swipe gesture handler for MoneyActivity.
 */
public final class MoneyRefresher extends SwipeDetector {

	public final MoneyActivity activity;
	
	public MoneyRefresher(MoneyActivity aActivity, Context context) {
		super(context);
		activity = aActivity;
	}

	/**
	 * Only the left swipe is overridden here, and it shares the current result.
	 */
	@Override
	public void onSwipeLeft() {
			MoneyActivity context = activity;
			context.shareResult();
	}
}
