/*
 * Highlights every case-insensitive match of the search query in the note body as the query
 * changes, and counts the matches. Each change rebuilds the whole body as a new SpannableString
 * with a dark foreground and yellow background on each match, then writes it back into editNote.
 * The clear button is shown only while the query is non-empty.
 */
package app.listeners;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.renvavio.toolspro.ui.text.CreateNoteActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NoteSearchHighlightWatcher implements TextWatcher {
    private final CreateNoteActivity activity;

    public NoteSearchHighlightWatcher(CreateNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {

    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String searchText = charSequence.toString();
        // An empty query hides the clear button; any other text shows it.
        activity.binding.clear.setVisibility(searchText.isEmpty()? View.GONE : View.VISIBLE);
        String fullText = activity.binding.editNote.getText().toString();
        SpannableString spannableString = new SpannableString(fullText);
        int color = Color.rgb(66, 66, 66);
        int highlightColor = Color.rgb(255, 235, 59);

        // Reset before matching so the count reflects only the current query.
        activity.matchCount = 0;

        // An empty query skips matching, so the count stays 0 and the body is written back with no
        // highlights.
        if (!searchText.isEmpty()) {
            // Pattern.quote makes the query literal, so "." or "(" match only themselves. For
            // example, "an" in "Banana" matches at 1–3 and 3–5, which gives matchCount 2.
            Pattern pattern = Pattern.compile(Pattern.quote(searchText), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(fullText);

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(highlightColor);

            while (matcher.find()) {
                // New span objects are made for each match, because setting the same span instance
                // again moves it instead of adding a second range.
                spannableString.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new BackgroundColorSpan(highlightColor), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                activity.matchCount++;
            }
        }

        activity.binding.editNote.setText(spannableString);
        // The text was just replaced with a new SpannableString, which clears the previous query's
        // highlights. The count is stored as an Integer tag on info.
        activity.binding.info.setTag(activity.matchCount);
    }
}
