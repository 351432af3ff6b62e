package app.listeners;

import com.renvavio.toolspro.ui.text.CreateNoteActivity;

import java.util.TimerTask;

/**
 * Timer callbacks run off the main thread, so when this task fires it passes its message and title
 * to the UI thread.
 */
public final class NoteTextTask extends TimerTask {
    public final CreateNoteActivity activity;
    private final String message;
    private final String title;

    public NoteTextTask(CreateNoteActivity activity, String message, String title) {

        this.activity = activity;
        this.message = message;
        this.title = title;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new androidx.emoji2.text.UiTaskWithArgs(this, message, title, 2));
    }
}
