/*
 * Inflates the note-editing layout and resolves its toolbar, search bar and editor views by id
 * into public final fields. The constructor is private, so instances come only from the static
 * inflate. The root is kept as a plain View, so the layout's root element may be of any class.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvavio.toolspro.R;

/** View binding of layout/activity_create_note. */
public final class ActivityCreateNoteBinding {
    private final View rootView;
    public final LinearLayout topBar;
    public final ImageView backButton;
    public final ImageView undoButton;
    public final ImageView redoButton;
    public final ImageView importButton;
    public final ImageView colorButton;
    public final ImageView saveButton;
    public final ImageView moreButton;
    /**
     * The search bar and its views are bound here like all the others. The binding itself never
     * shows, hides or otherwise changes any view.
     */
    public final LinearLayout searchBar;
    public final ImageView closeSearchButton;
    public final EditText searchEdit;
    public final ImageView clearSearchButton;
    public final ImageView matchCountButton;
    public final LinearLayout noteLayout;
    public final EditText titleEdit;
    public final EditText noteEdit;

    /**
     * Lookups run once, at construction. An id absent from the layout gives a null field, and a
     * view of the wrong class throws ClassCastException here rather than later.
     */
    private ActivityCreateNoteBinding(View root) {
        rootView = root;
        topBar = root.findViewById(R.id.top_bar);
        backButton = root.findViewById(R.id.back_button);
        undoButton = root.findViewById(R.id.undo_button);
        redoButton = root.findViewById(R.id.redo_button);
        importButton = root.findViewById(R.id.import_button);
        colorButton = root.findViewById(R.id.color_button);
        saveButton = root.findViewById(R.id.save_button);
        moreButton = root.findViewById(R.id.more_button);
        searchBar = root.findViewById(R.id.search_bar);
        closeSearchButton = root.findViewById(R.id.close_search_button);
        searchEdit = root.findViewById(R.id.search_edit);
        clearSearchButton = root.findViewById(R.id.clear_search_button);
        matchCountButton = root.findViewById(R.id.match_count_button);
        noteLayout = root.findViewById(R.id.note_layout);
        titleEdit = root.findViewById(R.id.title_edit);
        noteEdit = root.findViewById(R.id.note_edit);
    }

    /**
     * With a null parent and attachment off, the root is returned on its own, and its XML layout
     * parameters are not resolved against a parent.
     */
    public static ActivityCreateNoteBinding inflate(LayoutInflater inflater) {
        return new ActivityCreateNoteBinding(inflater.inflate(R.layout.activity_create_note, null, false));
    }

    /**
     * Returns the inflated root unchanged.
     */
    public View getRoot() {
        return rootView;
    }
}
