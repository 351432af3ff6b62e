/*
 * Runs one of two posted tasks chosen by taskType: 0 reports a font retrieval failure to a
 * FontCallback, and any other value loads note number index into a NoteLoadTask's editor and
 * dismisses the shared progress dialog.
 */
package app.support;

import androidx.core.content.res.ResourcesCompat;

import app.listeners.NoteLoadTask;

import app.tools.AppUtils;
import app.tools.ViewAnimations;

public final class ItemSelectRunnable implements Runnable {

    public final int taskType;
    public final Object target;
    public final int index;

    public ItemSelectRunnable(final int index, final int taskType, final Object target) {
        this.taskType = taskType;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void run() {
        if (taskType == 0) {
            final ResourcesCompat.FontCallback fontCallback = (ResourcesCompat.FontCallback) target;
            final int idx = index;
            // For type 0, index is passed as the failure reason code, not a list position.
            fontCallback.onFontRetrievalFailed(idx);
        } else {
            // Loads the selected note's title and text into the editor
            final NoteLoadTask task = (NoteLoadTask) target;
            final int position = index;
            // position indexes both the titles and notes lists, read by the keys title and note,
            // so both lists must line up and hold that position.
            task.activity.binding.editTitle.setText((String) task.activity.titles.get(position).get("title"));
            ViewAnimations.typeText(task.activity.binding.editTitle, (String) task.activity.titles.get(position).get("title"));
            task.activity.binding.editNote.setText((String) task.activity.notes.get(position).get("note"));
            AppUtils.progressDialog.dismiss();
        }
    }
}
