/*
 * Holds the note layout's CoordinatorLayout root and fifteen views supplied by the caller: a
 * RecyclerView, a floating action button, a search EditText, four LinearLayout containers, two
 * TextViews and six ImageView icons. Nothing is inflated or looked up here.
 */
package databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** View binding of layout/note. */
public final class NoteBinding {
    private final CoordinatorLayout rootView;
    public final ImageView back;
    public final ImageView backSearch;
    public final LinearLayout bgToolbar;
    public final EditText editSearch;
    public final FloatingActionButton fab;
    public final ImageView filter;
    public final ImageView imgClear;
    public final ImageView imgEmpty;
    public final LinearLayout lineEmpty;
    public final LinearLayout lineSearch;
    public final LinearLayout lineToolbar;
    public final RecyclerView listNote;
    public final ImageView search;
    public final TextView tvEmpty;
    public final TextView tvToolbar;

    /**
     * Stored in declaration order with no null checks; six ImageView and four LinearLayout
     * parameters share types, so a misordered call compiles and binds the wrong view.
     */
    public NoteBinding(CoordinatorLayout rootView, ImageView back, ImageView backSearch, LinearLayout bgToolbar, EditText editSearch, FloatingActionButton fab, ImageView filter, ImageView imgClear, ImageView imgEmpty, LinearLayout lineEmpty, LinearLayout lineSearch, LinearLayout lineToolbar, RecyclerView listNote, ImageView search, TextView tvEmpty, TextView tvToolbar) {
        this.rootView = rootView;
        this.back = back;
        this.backSearch = backSearch;
        this.bgToolbar = bgToolbar;
        this.editSearch = editSearch;
        this.fab = fab;
        this.filter = filter;
        this.imgClear = imgClear;
        this.imgEmpty = imgEmpty;
        this.lineEmpty = lineEmpty;
        this.lineSearch = lineSearch;
        this.lineToolbar = lineToolbar;
        this.listNote = listNote;
        this.search = search;
        this.tvEmpty = tvEmpty;
        this.tvToolbar = tvToolbar;
    }

    /**
     * The only binding here with a CoordinatorLayout root, which getRoot returns without widening
     * to View.
     */
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
