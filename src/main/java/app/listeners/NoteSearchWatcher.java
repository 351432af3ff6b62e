/*
 * Counts case-insensitive literal matches of the typed query in the note body. It then animates a
 * counter TextView from the previous count to the new one. The caller owns the one-element counts
 * array, which holds the last count between calls.
 */
package app.listeners;

import android.animation.ValueAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.renvavio.toolspro.ui.text.CreateNoteActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NoteSearchWatcher implements TextWatcher {
	private final CreateNoteActivity activity;
	private final TextView view;
	private final int[] counts;

	public NoteSearchWatcher(CreateNoteActivity activity, TextView view, int[] counts) {

		this.activity = activity;
		this.view = view;
		this.counts = counts;
	}

	@Override
	public final void afterTextChanged(Editable editable) {

	}

	@Override
	public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override
	public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		String query = charSequence.toString();
		String searchText = activity.binding.editNote.getText().toString();
		int count = 0;

		// An empty query leaves count at 0, so the counter animates back down to 0.
		if (!query.isEmpty()) {
			try {
				Pattern pattern = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE);
				Matcher matcher = pattern.matcher(searchText);

				while (matcher.find()) {
					count++;
				}
			} catch (Exception e) {
				// Any failure while compiling or matching the pattern shows 0 rather than a
				// partial count.
				count = 0;
			}
		}

		// Animate the match counter from the previous count to the new one
		ValueAnimator animator = ValueAnimator.ofInt(counts[0], count);
		animator.setDuration(300L);
		// Mode 0 formats each frame as a locale-grouped integer.
		animator.addUpdateListener(new AnimatedNumberUpdateListener(view, 0));
		animator.start();
		// The new target is stored right away, so the next change animates from it even if the
		// current animation is still running. For example, 0→3 then 5 animates 3→5.
		counts[0] = count;
	}

}
