package androidx.emoji2.text;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.renvavio.toolspro.ui.image.FlashlightActivity;

import app.listener2.AnimatorRemoveListener;
import app.listeners.EncryptReplaceTask;
import app.listeners.NoteReplaceTask;
import app.listeners.SpeechReplaceTask;

/**
 * The app's own UI-thread runnables with two arguments: kind 1 is the flashlight's circular
 * reveal (target the activity, first the tapped view, second the snapshot of the old look);
 * kinds 2, 3 and 5 replace every occurrence of first by second in the text of the note editor,
 * the encryption screen and the text-to-speech screen.
 */
public final class UiTaskWithArgs implements Runnable {

    public final Object target;
    public final Object first;
    public final Object second;
    public final int kind;

    public UiTaskWithArgs(Object target, Object first, Object second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                FlashlightActivity activity = (FlashlightActivity) target;
                View anchor = (View) first;
                ImageView snapshotView = (ImageView) second;
                int centerX = FlashlightActivity.ViewOffsets.leftOffset(anchor, activity.contentRoot) + anchor.getWidth() / 2;
                int centerY = FlashlightActivity.ViewOffsets.topOffset(anchor, activity.contentRoot) + anchor.getHeight() / 2;
                float radius = (float) Math.hypot(activity.contentRoot.getWidth(), activity.contentRoot.getHeight());
                // The new look grows from the tapped button over the snapshot, which is removed at
                // the end.
                Animator animator = ViewAnimationUtils.createCircularReveal(activity.contentRoot, centerX, centerY, 0f, radius);
                animator.setDuration(500);
                animator.addListener(new AnimatorRemoveListener(snapshotView));
                animator.start();
                break;
            }
            case 2:
                replaceAll(((NoteReplaceTask) target).activity.binding.editNote);
                break;
            case 3:
                replaceAll(((EncryptReplaceTask) target).activity.binding.editCreate);
                break;
            case 5:
                replaceAll(((SpeechReplaceTask) target).activity.binding.editNote);
                break;
        }
    }

    private void replaceAll(EditText editText) {
        // The search text is literal, not a regular expression.
        editText.setText(editText.getText().toString().replace((String) first, (String) second));
    }
}
