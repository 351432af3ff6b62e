/*
 * Recounts, on each change of a search query, how often the query occurs in the encryption input
 * and animates the shown number from the old count to the new one. The single-element matchCount
 * array carries the last count between calls, as the start of the next animation.
 */
package app.listeners;

import android.animation.ValueAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.renvavio.toolspro.ui.text.EncryptActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchMatchCounter implements TextWatcher {
    public final EncryptActivity activity; public final TextView view; public final int[] matchCount;
    public SearchMatchCounter(EncryptActivity activity, TextView view, int[] matchCount) { this.activity = activity; this.view = view; this.matchCount = matchCount; }
    @Override public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String query = s.toString();
        String text = ((EditText) activity.binding.editCreate).getText().toString();
        int matches = 0;
        // Count case-insensitive literal occurrences of the query in the input
        if (!query.isEmpty()) { 
            try { 
                // quote makes the query literal, so "a.c" does not match "abc"; matching ignores
                // case and does not overlap, e.g. "aa" in "AAAA" counts 2.
                Pattern p = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(text); 
                while (m.find()) matches++; 
            } catch (Exception ignore) { matches = 0; }
        }
        // An empty query counts 0 and still animates down from the previous count.
        ValueAnimator animator = ValueAnimator.ofInt(matchCount[0], matches);
        animator.setDuration(300L);
        animator.addUpdateListener(new AnimatedNumberUpdateListener(view, 1));
        animator.start();
        matchCount[0] = matches;
    }
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public void afterTextChanged(Editable s) {}
}
