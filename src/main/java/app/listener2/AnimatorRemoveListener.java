/*
 * Removes the given image view from its parent as soon as the animation it listens to ends; the
 * view must still be attached to a ViewGroup at that moment.
 */
package app.listener2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class AnimatorRemoveListener extends AnimatorListenerAdapter {

    public final ImageView imageView;

    public AnimatorRemoveListener(ImageView imageView) {

        this.imageView = imageView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        ViewGroup parent = (ViewGroup) imageView.getParent();
        parent.removeView(imageView);
    }
}
