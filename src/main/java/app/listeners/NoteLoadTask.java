/*
 * Timer task that, when it fires, posts an ItemSelectRunnable with its index to the note
 * activity's UI thread. Timer tasks run on the timer's own thread, not the UI thread.
 */
package app.listeners;

import com.renvavio.toolspro.ui.text.CreateNoteActivity;

import java.util.TimerTask;
import app.support.ItemSelectRunnable;

public final class NoteLoadTask extends TimerTask {
	public final CreateNoteActivity activity;
	private final int index;

	public NoteLoadTask(CreateNoteActivity activity, int index) {

		this.activity = activity;
		this.index = index;
	}

	@Override
	public final void run() {
		activity.runOnUiThread(new ItemSelectRunnable(index, 1, this));
	}
}
