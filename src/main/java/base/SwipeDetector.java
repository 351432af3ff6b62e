/*
 * Turns touches on a view into left or right swipe callbacks. onTouch feeds each event to a
 * GestureDetector whose SwipeListener classifies flings. Subclasses override onSwipeLeft or
 * onSwipeRight, which do nothing here.
 */
package base;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeDetector implements View.OnTouchListener {
    public final GestureDetector detector;

    public SwipeDetector(Context context) {
        detector = new GestureDetector(context, new SwipeListener());
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public final class SwipeListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Distances are in pixels and velocities in pixels per second, as GestureDetector reports
         * them.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        /**
         * Claiming the down event makes the view keep sending this listener the rest of the
         * gesture; without it no fling would be seen.
         */
        @Override
        public final boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The larger displacement picks the axis. For example, diffX = -150, diffY = 40
                // and velocityX = -800 clear both limits and call onSwipeLeft, while diffX = 80
                // with a smaller diffY stays under 100 and returns false.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            SwipeDetector.this.onSwipeRight();
                        } else {
                            SwipeDetector.this.onSwipeLeft();
                        }
                        result = true;
                    }
                } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    // Vertical swipes are consumed without a callback
                    result = true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }
    }
}
