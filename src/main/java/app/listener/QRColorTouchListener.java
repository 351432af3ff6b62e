package app.listener;

import android.content.Context;

import com.renvavio.toolspro.control.QRColorActivity;

import base.SwipeDetector;

/**
 * Swipe listener of the QR screen's background, attached only for premium. A right swipe leaves
 * the screen the way back does, with the slide-out animation.
 */
public final class QRColorTouchListener extends SwipeDetector {
    public final QRColorActivity activity;

    public QRColorTouchListener(QRColorActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onSwipeRight() {
        activity.onBackPressed();
    }
}
