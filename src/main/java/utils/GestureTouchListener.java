/*
 * Turns raw touches on a view into two hooks. Every event goes to a GestureDetector, whose
 * callbacks call onGesture for a long, fast fling and onLongPress for a long press. Subclasses
 * override the empty hooks they need.
 */
package utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the screens' share areas: a swipe (a fling over 100 px) calls onGesture, a long
 * press calls onLongPress. Screens override the one they use.
 */
public class GestureTouchListener implements View.OnTouchListener {
    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;
    private final GestureDetector detector;

    public GestureTouchListener(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null when the detector did not see the down, and such a fling is
                // ignored.
                if (e1 == null) return false;
                float distance = (float) Math.hypot(e2.getX() - e1.getX(), e2.getY() - e1.getY());
                if (distance > SWIPE_DISTANCE && Math.max(Math.abs(velocityX), Math.abs(velocityY)) > SWIPE_VELOCITY) {
                    onGesture();
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                GestureTouchListener.this.onLongPress();
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public void onGesture() {
    }

    public void onLongPress() {
    }
}
