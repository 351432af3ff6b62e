/*
 * Counts case-insensitive literal matches of the typed query in the text-to-speech screen's note
 * body. It then animates a counter TextView from the last count to the new one. The one-element
 * counts array comes from the caller and keeps the last count between calls.
 */
package app.listeners;

import android.animation.ValueAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.renvavio.toolspro.ui.text.TextSpeechActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SpeechSearchWatcher implements TextWatcher {
    private final TextSpeechActivity activity;
    private final TextView view;
    private final int[] counts;

    public SpeechSearchWatcher(TextSpeechActivity activity, TextView view, int[] counts) {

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

        // With an empty query, count stays 0 and the counter falls back to 0.
        if (!query.isEmpty()) {
            try {
                // The quoted pattern matches the query literally. For example, "a" in "Aa a"
                // matches three times because case is ignored.
                Pattern pattern = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(searchText);

                while (matcher.find()) {
                    count++;
                }
            } catch (Exception e) {
                // If compiling or matching fails, the counter shows 0 rather than a partial count.
                count = 0;
            }
        }

        // Animate the match counter from the previous count to the new one
        ValueAnimator animator = ValueAnimator.ofInt(counts[0], count);
        animator.setDuration(300L);
        // Mode 2 takes the switch's default branch, which formats the value the same way as the
        // other modes.
        animator.addUpdateListener(new AnimatedNumberUpdateListener(view, 2));
        animator.start();
        // The new count is saved at once, so a later change starts its animation from this target
        // even before the current animation ends.
        counts[0] = count;
    }
}
