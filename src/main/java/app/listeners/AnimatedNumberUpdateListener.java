/*
 * Writes each frame of an integer ValueAnimator into a TextView as a number formatted for the
 * default locale. The mode passed in picks a switch branch, but all three branches format the
 * value the same way.
 */
package app.listeners;

import android.animation.ValueAnimator;
import android.widget.TextView;

import java.text.NumberFormat;

public final class AnimatedNumberUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final int mode;
    private final TextView label;

    public AnimatedNumberUpdateListener(TextView label, int mode) {
        this.mode = mode;
        this.label = label;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (mode) {
            case 0 -> {
                // The animated value must be an Integer, as an ofInt animator gives; in an English
                // locale 1234 shows as 1,234.
                label.setText(NumberFormat.getInstance().format((Integer) animator.getAnimatedValue()));
            }
            case 1 -> {
                label.setText(NumberFormat.getInstance().format((Integer) animator.getAnimatedValue()));
            }
            default -> {
                label.setText(NumberFormat.getInstance().format((Integer) animator.getAnimatedValue()));
            }
        }
    }
}
