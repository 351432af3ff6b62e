/*
 * Hides the notes screen's floating button while the list scrolls with a positive dy and shows it
 * again when dy is zero or negative.
 */
package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.renvavio.toolspro.ui.text.NoteActivity;

public final class NoteScrollListener extends RecyclerView.OnScrollListener {

	public final NoteActivity activity;

	public NoteScrollListener(NoteActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		// No-op
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		// For example, dy 12 hides the button, while dy -5 or 0 shows it.
		if (dy > 0) {
			activity.binding.fab.hide();
		} else {
			activity.binding.fab.show();
		}
	}
}
