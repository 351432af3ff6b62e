/*
 * Inflates activity_note and resolves eleven child views by id once, at construction, so callers
 * read plain final fields instead of searching the tree. Instances come only from inflate, since
 * the constructor is private, and the caller attaches getRoot to the screen.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.renvavio.toolspro.R;

/** View binding of layout/activity_note. */
public final class ActivityNoteBinding {
    private final View rootView;
    public final LinearLayout toolbarLayout;
    public final ImageView backButton;
    public final ImageView searchButton;
    public final ImageView filterButton;
    public final LinearLayout searchLayout;
    public final ImageView closeSearchButton;
    public final EditText searchInput;
    public final ImageView clearButton;
    public final RecyclerView recyclerView;
    public final LinearLayout emptyView;
    public final FloatingActionButton fab;

    /**
     * findViewById casts to each field's declared type on assignment, so a view of another class
     * under one of these ids throws ClassCastException here, while an id missing from the tree
     * leaves that field null.
     */
    private ActivityNoteBinding(View root) {
        rootView = root;
        toolbarLayout = root.findViewById(R.id.toolbar_layout);
        backButton = root.findViewById(R.id.back_button);
        searchButton = root.findViewById(R.id.search_button);
        filterButton = root.findViewById(R.id.filter_button);
        searchLayout = root.findViewById(R.id.search_layout);
        closeSearchButton = root.findViewById(R.id.close_search_button);
        searchInput = root.findViewById(R.id.search_input);
        clearButton = root.findViewById(R.id.clear_button);
        recyclerView = root.findViewById(R.id.recycler_view);
        emptyView = root.findViewById(R.id.empty_view);
        fab = root.findViewById(R.id.fab);
    }

    public static ActivityNoteBinding inflate(LayoutInflater inflater) {
        // The root is kept as a plain View, so unlike the LinearLayout bindings there is no cast
        // on it.
        return new ActivityNoteBinding(inflater.inflate(R.layout.activity_note, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
