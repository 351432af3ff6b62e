/*
 * Bundles the create_note root with fifteen views passed in by the caller: three EditTexts for
 * title, note and search, three LinearLayout containers and nine ImageView icons including undo,
 * redo and speech. Nothing is inflated or looked up here.
 */
package databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** View binding of layout/create_note. */
public final class CreateNoteBinding {
    private final LinearLayout rootView;
    public final ImageView add;
    public final ImageView back;
    public final ImageView backSearch;
    public final ImageView clear;
    public final EditText editNote;
    public final EditText editSearch;
    public final EditText editTitle;
    public final ImageView info;
    public final LinearLayout lineBg;
    public final LinearLayout lineSearch;
    public final LinearLayout lineToolbar;
    public final ImageView menu;
    public final ImageView redo;
    public final ImageView speech;
    public final ImageView undo;

    /**
     * Stored in parameter order without checks; with nine ImageView parameters of the same type, a
     * misordered argument compiles and binds the wrong icon, and a null argument stays null in the
     * public field.
     */
    public CreateNoteBinding(LinearLayout rootView, ImageView add, ImageView back, ImageView backSearch, ImageView clear, EditText editNote, EditText editSearch, EditText editTitle, ImageView info, LinearLayout lineBg, LinearLayout lineSearch, LinearLayout lineToolbar, ImageView menu, ImageView redo, ImageView speech, ImageView undo) {
        this.rootView = rootView;
        this.add = add;
        this.back = back;
        this.backSearch = backSearch;
        this.clear = clear;
        this.editNote = editNote;
        this.editSearch = editSearch;
        this.editTitle = editTitle;
        this.info = info;
        this.lineBg = lineBg;
        this.lineSearch = lineSearch;
        this.lineToolbar = lineToolbar;
        this.menu = menu;
        this.redo = redo;
        this.speech = speech;
        this.undo = undo;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
