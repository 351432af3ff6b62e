/*
 * Static helpers that animate or reshape views. They cover XML appear and slide-in animations, a
 * slide across built in code, counters that count up from zero, a typewriter effect run by
 * TypewriterRunnable, and a card press effect from CardPressTouchListener. fitToImage resizes a
 * container to an image's aspect ratio, and setCornerRadius rounds corners. Nothing is kept
 * between calls.
 */
package app.tools;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.renvavio.toolspro.R;

import java.text.DecimalFormat;

/** @noinspection deprecation*/
public final class ViewAnimations {

    public static void animateAppear(Context context, View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_text_appear);
        view.startAnimation(animation);
    }

    public static void animateCounter(double value, TextView textView) {

        ValueAnimator animator = new ValueAnimator();
        // The value is truncated to int, so 9.9 counts to 9. With Integer endpoints the animated
        // values are Integers, so only whole numbers are shown.
        animator.setObjectValues(0, (int) value); // set the min and the max
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                textView.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });

        animator.setDuration(500); // length of time for the entire animator to complete
        animator.start(); // start the animation
    }

    public static void slideAcross(final ImageView imageView, ImageView targetView) {

        // The travel distance is the target's width plus the image's own width, so the image moves
        // fully past the target. Before layout both widths are 0, and the image does not move.
        float width = targetView.getWidth() + imageView.getWidth();

        // no xml for this one. we just simply init it from code
        Animation animation = new TranslateAnimation(0, width, 0, 0.0f);
        animation.setDuration(850);
        // A TranslateAnimation moves only the drawing, so with fill-after off the image is drawn
        // back at its start when the 850 ms slide ends.
        animation.setFillAfter(false);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        imageView.startAnimation(animation);
    }

    public static void slideInFromTop(Context context, TextView textView) {
        Animation slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_top);
        textView.startAnimation(slideInAnimation);
    }

    public static void typeText(EditText editText, String text) {

        int maxLength = text.length();
        Handler handler = new Handler();
        // The first step runs after 1 ms, and TypewriterRunnable then reposts itself every 10 ms,
        // so a 50-character text takes roughly 500 ms.
        handler.postDelayed(new TypewriterRunnable(maxLength, editText, text), 1);
    }

    public static void animateAppearWithColor(Context context, TextView textView, int color) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_text_appear);
        textView.startAnimation(animation);
        // The colour is set at once, so the text shows its new colour for the whole animation.
        textView.setTextColor(color);
    }


    public static void addPressEffect(CardView cardView) {
        cardView.setOnTouchListener(new CardPressTouchListener(cardView));
    }

    // Counts up from 0 to the value over 500 ms like animateCounter, keeping one decimal ("#.#").
    public static void showValue(double value, TextView textView) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, (float) value);
        // "#.#" keeps at most one decimal and drops a trailing zero: 12.0 shows "12" and 12.34
        // shows "12.3".
        animator.addUpdateListener(animation -> textView.setText(new DecimalFormat("#.#").format(animation.getAnimatedValue())));
        animator.setDuration(500);
        animator.start();
    }

    // Shows the image's container and sizes its height to the image's aspect ratio at the
    // container's width.
    public static void fitToImage(View container, ImageView imageView) {
        container.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        Drawable drawable = imageView.getDrawable();
        // With no drawable, a zero intrinsic width (which would divide by zero) or a container not
        // yet laid out, both views become visible but the height is left unchanged.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && container.getWidth() > 0) {
            // Multiplying before dividing keeps integer precision. For example, a 1080-wide
            // container and an 800×600 image give 1080 × 600 / 800 = 810.
            container.getLayoutParams().height = container.getWidth() * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            container.requestLayout();
        }
    }

    // Rounds the corners of a card, or clips any other view to a rounded outline.
    public static void setCornerRadius(double radius, View view) {
        // A CardView uses its own radius and returns early, so the outline clipping below applies
        // only to other views.
        if (view instanceof CardView) {
            ((CardView) view).setRadius((float) radius);
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // The outline is computed from the view's size each time it is queried, so it
                // follows later size changes.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), (float) radius);
            }
        });
        // Clipping to the outline cuts the view's drawn content to the rounded rectangle.
        view.setClipToOutline(true);
    }
}
