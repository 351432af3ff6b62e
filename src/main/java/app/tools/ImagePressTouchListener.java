/*
 * Gives an image a press effect that enlarges it: on finger down, scaleX and scaleY animate to 1.2
 * over 60 ms, and on finger up both return to 1.0 in the same time. Each animator starts from the
 * view's current scale, so a release during the enlargement reverses from the scale it reached.
 */
package app.tools;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public final class ImagePressTouchListener implements View.OnTouchListener {

    public final View target;
    /**
     * Cast to int for setDuration, so 60.0 becomes 60 ms.
     */
    public final double durationMillis;

    public ImagePressTouchListener(ImageView imageView) {
        this.target = imageView;
        this.durationMillis = 60.0;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        View view;
        int duration;

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                ObjectAnimator objectAnimatorX = new ObjectAnimator();
                objectAnimatorX.setTarget(target);
                objectAnimatorX.setPropertyName("scaleX");
                // 1.2 is a 20% enlargement, so a 100-pixel-wide image is drawn 120 pixels wide.
                // The change is drawing-only and leaves the layout bounds as they are.
                objectAnimatorX.setFloatValues(1.2f);
                objectAnimatorX.setDuration((int) durationMillis);
                objectAnimatorX.start();

                view = target;
                duration = (int) durationMillis;
                ObjectAnimator objectAnimatorY = new ObjectAnimator();
                objectAnimatorY.setTarget(view);
                objectAnimatorY.setPropertyName("scaleY");
                objectAnimatorY.setFloatValues(1.2f);
                objectAnimatorY.setDuration(duration);
                objectAnimatorY.start();

                break;

            // No action other than ACTION_DOWN and ACTION_UP starts an animation, ACTION_CANCEL
            // and ACTION_MOVE included.
            case MotionEvent.ACTION_UP:

                ObjectAnimator objectAnimatorX1 = new ObjectAnimator();
                objectAnimatorX1.setTarget(target);
                objectAnimatorX1.setPropertyName("scaleX");
                objectAnimatorX1.setFloatValues(1.0f);
                objectAnimatorX1.setDuration((int) durationMillis);
                objectAnimatorX1.start();

                view = target;
                duration = (int) durationMillis;
                ObjectAnimator objectAnimatorY1 = new ObjectAnimator();
                objectAnimatorY1.setTarget(view);
                objectAnimatorY1.setPropertyName("scaleY");
                objectAnimatorY1.setFloatValues(1.0f);
                objectAnimatorY1.setDuration(duration);
                objectAnimatorY1.start();

                break;

            }
        // Returning false leaves the touch unconsumed, so the image's click listeners still get
        // the gesture.
        return false;
    }
}
