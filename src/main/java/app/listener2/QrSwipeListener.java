/*
 * Swipe handler for the QR screen: a left swipe calls createQrCode, the same as QrClickListener's
 * default action, and every other direction keeps SwipeDetector's behavior.
 */
package app.listener2;

import android.content.Context;

import base.SwipeDetector;

import com.renvavio.toolspro.ui.image.QrCodeActivity;

public final class QrSwipeListener extends SwipeDetector {

    private final QrCodeActivity activity;

    public QrSwipeListener(
            QrCodeActivity activity,
            Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onSwipeLeft() {

        activity.createQrCode();
    }
}
