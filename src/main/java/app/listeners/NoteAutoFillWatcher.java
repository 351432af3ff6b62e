/*
 * Fills an empty note title from the note body while text changes: the body text before its first
 * space becomes the title.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvavio.toolspro.ui.text.CreateNoteActivity;

public final class NoteAutoFillWatcher implements TextWatcher {
    private final CreateNoteActivity activity;

    public NoteAutoFillWatcher(CreateNoteActivity activity) {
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

        // Acts only while the title is empty, so once a title exists it is left alone. For
        // example, a body of "Buy milk" gives the title "Buy".
        if (activity.binding.editTitle.getText().toString().equals("")) {
            String text = activity.binding.editNote.getText().toString();
            // With no space in the body nothing is copied, so a single word fills the title only
            // after a space is typed after it.
            if (text.contains(" ")) {
                String title = text.substring(0, text.indexOf(" "));
                activity.binding.editTitle.setText(title);
            }
        }
    }
}
