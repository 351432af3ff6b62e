/*
 * Handles taps on the undo and redo buttons by moving the History cursor of an
 * UndoRedoHelper.Editor and replaying one recorded Change on its text. Afterwards every
 * UnderlineSpan in the whole text is removed and the cursor is placed after the text just put in.
 */
package base;

import android.text.Editable;
import android.text.Selection;
import android.text.style.UnderlineSpan;
import android.view.View;

public final class UndoRedoClickListener implements View.OnClickListener {
    public final UndoRedoHelper.Editor editor;

    /**
     * 0 undoes and any other value redoes; bindUndoRedo passes 0 and 1.
     */
    public final int direction;

    public UndoRedoClickListener(UndoRedoHelper.Editor editor, int direction) {
        this.direction = direction;
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        switch (direction) {
            case 0: {
                // Undo: step back and put the replaced text back in place
                final UndoRedoHelper.Editor editor = this.editor;
                UndoRedoHelper.Editor.Change change = null;
                final UndoRedoHelper.Editor.History history = editor.history;
                // The cursor counts applied changes, so the newest applied one sits at cursor - 1,
                // and a cursor of 0 leaves nothing to undo.
                final int n = history.cursor;
                if (n != 0) {
                    history.cursor = n - 1;
                    change = history.changes.get(history.cursor);
                }
                if (change != null) {
                    final Editable text = editor.textView.getEditableText();
                    final int fromIdx = change.start;
                    // Undo puts the old text back over the range the change inserted, with a null
                    // side counting as empty: Change(2, "xy", "z") replaces 2..3 with xy and
                    // places the cursor at 4.
                    final int toIdx = fromIdx + ((change.after == null) ? 0 : change.after.length());
                    // replace notifies the watcher synchronously, so applying must be set around
                    // it. Otherwise the undo would be recorded as a new edit and the redo tail
                    // cleared.
                    editor.applying = true;
                    text.replace(fromIdx, toIdx, change.before);
                    editor.applying = false;
                    UnderlineSpan[] spans = text.getSpans(0, text.length(), UnderlineSpan.class);
                    for (int i = 0, length = spans.length; i < length; i++) {
                        text.removeSpan(spans[i]);
                    }
                    int cursorPos = (change.before == null) ? fromIdx : (fromIdx + change.before.length());
                    Selection.setSelection(text, cursorPos);
                }
                break;
            }
            default: {
                // Redo: apply the change at the cursor again and step forward
                final UndoRedoHelper.Editor editor = this.editor;
                UndoRedoHelper.Editor.Change change = null;
                final UndoRedoHelper.Editor.History history = editor.history;
                // Redo is possible only while undone changes remain past the cursor; a new
                // recorded edit discards them.
                if (history.cursor < history.changes.size()) {
                    change = history.changes.get(history.cursor);
                    history.cursor++;
                }
                if (change != null) {
                    final Editable text = editor.textView.getEditableText();
                    final int fromIdx = change.start;
                    // The same Change(2, "xy", "z") redone replaces 2..4 with z and places the
                    // cursor at 3.
                    final int toIdx = fromIdx + ((change.before == null) ? 0 : change.before.length());
                    editor.applying = true;
                    text.replace(fromIdx, toIdx, change.after);
                    editor.applying = false;
                    UnderlineSpan[] spans = text.getSpans(0, text.length(), UnderlineSpan.class);
                    for (int i = 0, length = spans.length; i < length; i++) {
                        text.removeSpan(spans[i]);
                    }
                    int cursorPos = (change.after == null) ? fromIdx : (fromIdx + change.after.length());
                    Selection.setSelection(text, cursorPos);
                }
                break;
            }
        }
    }
}
