/*
 * Watches the search field on the notes screen and refilters the list on each change to the text.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.renvavio.toolspro.ui.text.NoteActivity;

public final class NoteTextWatcher implements TextWatcher {

    public final NoteActivity activity;

    public NoteTextWatcher(NoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // No-op
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        // The clear icon is visible only while the field holds text.
        activity.binding.imgClear.setVisibility(text.equals("") ? View.GONE : View.VISIBLE);

        // Filtering is skipped while there are no notes at all.
        if (activity.titles.size() > 0) {
            activity.searchQuery = text;
            String mode = activity.prefs.getString("filterNote", "");
            // Any stored value other than "list", including the "" default when the key is absent,
            // selects grid. The layout mode is set before filterNotes runs.
            activity.setLayoutMode(mode.equals("list") ? "list" : "grid");
            activity.filterNotes();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // No-op
    }
}
