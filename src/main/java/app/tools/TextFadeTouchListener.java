/*
 * Dims text to half opacity while pressed and restores full opacity on release or cancel, using a
 * 50 ms alpha animation. Each case only builds its animator; the duration is set and the animation
 * started once, after the switch.
 */
package app.tools;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public final class TextFadeTouchListener implements View.OnTouchListener {

    public final View target;
    public final double durationMillis;

    public TextFadeTouchListener(TextView textView) {
        this.target = textView;
        this.durationMillis = 50.0;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        ObjectAnimator objectAnimator;
        int duration;

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                View view = target;
                objectAnimator = new ObjectAnimator();
                objectAnimator.setTarget(view);
                objectAnimator.setPropertyName("alpha");
                objectAnimator.setFloatValues(0.5f);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                objectAnimator = new ObjectAnimator();
                objectAnimator.setTarget(target);
                objectAnimator.setPropertyName("alpha");
                objectAnimator.setFloatValues(1.0f);
                break;

            default:
                // Other actions, such as ACTION_MOVE, return here before any animator starts,
                // leaving alpha unchanged.
                return false;
        }

        duration = (int) durationMillis;
        objectAnimator.setDuration(duration);
        objectAnimator.start();
        // Always returns false, so the event still reaches the view's click handling.
        return false;
    }
}
