/*
 * Records each edit of an EditText as a Change of start, replaced text and inserted text in a
 * linear History, and binds two ImageViews to step back and forth through it. HistoryWatcher
 * captures the replaced text in beforeTextChanged and builds the Change in onTextChanged, relying
 * on that call order. UndoRedoClickListener moves the same cursor and sets applying to keep its
 * own edits out.
 */
package base;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedList;

public final class UndoRedoHelper {
    /**
     * Each call makes a new Editor with its own watcher and history and points both buttons at it.
     */
    public static void bindUndoRedo(EditText editText, ImageView undoIv, ImageView redoIv) {
        Editor editor = new Editor(editText);
        undoIv.setOnClickListener(new UndoRedoClickListener(editor, 0));
        redoIv.setOnClickListener(new UndoRedoClickListener(editor, 1));
    }

    public static final class Editor {
        public final History history;
        public final TextView textView;

        // Set while a change is applied so the watcher does not record it
        public boolean applying = false;

        public Editor(EditText editText) {
            this.textView = editText;
            this.history = new History();
            // Only edits made after this point are recorded, so text already in the field cannot
            // be undone.
            editText.addTextChangedListener(new HistoryWatcher());
        }

        public final class Change {
            public final int start;

            public Change(int start, final CharSequence before, final CharSequence after) {
                this.start = start;
                this.before = before;
                this.after = after;
            }

            public final CharSequence before;
            public final CharSequence after;
        }

        public final class History {
            public final LinkedList<Change> changes = new LinkedList<>();
            /**
             * Changes before cursor are applied, and those from cursor on were undone and can be
             * redone; the code keeps cursor between 0 and the list size.
             */
            public int cursor;
            // A negative limit keeps every change
            public int limit;

            public History() {
                this.cursor = 0;
                this.limit = -1;
            }
        }

        public final class HistoryWatcher implements TextWatcher {
            public CharSequence beforeText;

            @Override
            public final void beforeTextChanged(CharSequence text, int start, int before, int count) {
                if (applying) {
                    return;
                }
                // Read from the old text: replacing cat with dog at 4 gives cat here and dog in
                // onTextChanged.
                beforeText = text.subSequence(start, before + start);
            }

            @Override
            public final void onTextChanged(CharSequence text, int start, int before, int count) {
                if (applying) {
                    return;
                }
                final CharSequence afterText = text.subSequence(start, count + start);
                final History history = Editor.this.history;
                final Change change = new Change(start, beforeText, afterText);
                // Drop the changes that were undone before recording the new one
                while (history.changes.size() > history.cursor) {
                    history.changes.removeLast();
                }
                history.changes.add(change);
                history.cursor++;
                if (history.limit >= 0) {
                    // With limit 3 and a fourth change recorded, the oldest is dropped and cursor
                    // goes from 4 to 3.
                    while (history.changes.size() > history.limit) {
                        history.changes.removeFirst();
                        history.cursor--;
                    }
                    if (history.cursor < 0) {
                        history.cursor = 0;
                    }
                }
            }

            @Override
            public final void afterTextChanged(Editable editable) {
            }
        }
    }
}
