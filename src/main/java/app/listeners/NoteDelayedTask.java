package app.listeners;

import com.renvavio.toolspro.ui.text.CreateNoteActivity;

import java.util.TimerTask;

/**
 * Fires on the timer thread and posts its work, carrying the stored index, to the UI thread.
 */
public final class NoteDelayedTask extends TimerTask {
	private final CreateNoteActivity activity;
	private final int index;

	public NoteDelayedTask(CreateNoteActivity activity, int index) {

		this.activity = activity;
		this.index = index;
	}

	@Override
	public final void run() {
		activity.runOnUiThread(new y.f_2(index, 1, this));
	}
}
