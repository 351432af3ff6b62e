/*
 * Keeps the views of a text-to-speech screen in final fields, filled once from views the caller
 * passes in. getRoot returns the root as a LinearLayout, not a View.
 */
package app.databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** View binding of layout/text_speech. */
public final class TextSpeechBinding {
    private final LinearLayout rootView;
    public final ImageView back;
    public final LinearLayout bgToolbar;
    public final EditText editNote;
    public final EditText editTitle;
    public final LinearLayout lineBg;
    public final ImageView menu;
    public final ImageView redo;
    public final TextView speak;
    public final TextView stop;
    public final ImageView undo;

    /**
     * Arguments are matched by position. editNote and editTitle are both EditTexts, so swapping
     * them compiles but exchanges the two fields.
     */
    public TextSpeechBinding(LinearLayout rootView, ImageView back, LinearLayout bgToolbar, EditText editNote, EditText editTitle, LinearLayout lineBg, ImageView menu, ImageView redo, TextView speak, TextView stop, ImageView undo) {
        this.rootView = rootView;
        this.back = back;
        this.bgToolbar = bgToolbar;
        this.editNote = editNote;
        this.editTitle = editTitle;
        this.lineBg = lineBg;
        this.menu = menu;
        this.redo = redo;
        this.speak = speak;
        this.stop = stop;
        this.undo = undo;
    }

    /**
     * Keeps the LinearLayout type, so callers can use layout methods on the root without a cast.
     */
    public LinearLayout getRoot() {
        return rootView;
    }
}
