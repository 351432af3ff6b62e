package app.listeners;

import com.renvavio.toolspro.ui.text.CreateNoteActivity;

import java.util.TimerTask;

/**
 * Timer callbacks run off the main thread, so when this task fires it passes its search and
 * replacement text to the UI thread.
 */
public final class NoteReplaceTask extends TimerTask {
    public final CreateNoteActivity activity;
    private final String search;
    private final String replacement;

    public NoteReplaceTask(CreateNoteActivity activity, String search, String replacement) {

        this.activity = activity;
        this.search = search;
        this.replacement = replacement;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new androidx.emoji2.text.UiTaskWithArgs(this, search, replacement, 2));
    }
}
