/*
 * Shows saved notes in a searchable RecyclerView, either as a grid or as a list, reading them from
 * two JSON arrays kept in the private "file" preferences. onCreate builds the view binding,
 * attaches listeners and asks for storage permissions. Once those are held, or once the permission
 * dialog returns, applyLayoutAndLoad picks the layout and calls loadNotes, and onStart repeats
 * both steps each time the activity starts. loadNotes parses the titles and notes, reverses them
 * and hands off to filterNotes, which matches titles against searchQuery and builds a new
 * NoteAdapter. The titles and notes lists are paired by position, so entry i of one belongs to
 * entry i of the other.
 */
package com.renvavio.toolspro.ui.text;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.renvavio.toolspro.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.appcompat.app.AppCompatActivity;

import androidx.viewbinding.ViewBindings;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import adapters.NoteAdapter;

import databinding.NoteBinding;

import app.listeners.NoteActionClickListener;
import app.listeners.NoteTextWatcher;
import app.listeners.NoteScrollListener;

import app.tools.AppUtils;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public class NoteActivity extends AppCompatActivity {

    /**
     * Given to every NoteAdapter that filterNotes builds; the same instance lasts as long as the
     * activity.
     */
    public final Intent resultIntent = new Intent();
    public NoteBinding binding;
    public SharedPreferences prefs;
    /**
     * Parsed from the "title" preference and then reversed, so position 0 is the last stored
     * entry; each map needs a "title" value or filterNotes throws.
     */
    public ArrayList<HashMap<String, Object>> titles = new ArrayList<>();
    /**
     * Parsed from the "note" preference and kept parallel to titles; it must hold at least as many
     * entries as titles, because filterNotes reads notes.get(i) for every title index.
     */
    public ArrayList<HashMap<String, Object>> notes = new ArrayList<>();
    /**
     * Substring that filterNotes matches without regard to case; the empty default matches every
     * title.
     */
    public String searchQuery = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);

        // Inflated without a parent; the root must be a CoordinatorLayout, since it is cast to one
        // below.
        View root = getLayoutInflater().inflate(R.layout.note, null, false);
        ImageView back = (ImageView) findRequiredView(root, R.id.back);
        ImageView backSearch = (ImageView) findRequiredView(root, R.id.back_search);
        LinearLayout bgToolbar = (LinearLayout) findRequiredView(root, R.id.bg_toolbar);
        EditText editSearch = (EditText) findRequiredView(root, R.id.edit_search);
        FloatingActionButton fab = (FloatingActionButton) findRequiredView(root, R.id.fab);
        ImageView filter = (ImageView) findRequiredView(root, R.id.filter);
        ImageView imgClear = (ImageView) findRequiredView(root, R.id.img_clear);
        ImageView imgEmpty = (ImageView) findRequiredView(root, R.id.img_empty);
        // The result is not kept; the call only makes startup fail early if line_bg is absent from
        // the layout.
        findRequiredView(root, R.id.line_bg);
        LinearLayout lineEmpty = (LinearLayout) findRequiredView(root, R.id.line_empty);
        LinearLayout lineSearch = (LinearLayout) findRequiredView(root, R.id.line_search);
        LinearLayout lineToolbar = (LinearLayout) findRequiredView(root, R.id.line_toolbar);
        RecyclerView listNote = (RecyclerView) findRequiredView(root, R.id.list_note);
        ImageView search = (ImageView) findRequiredView(root, R.id.search);
        TextView tvEmpty = (TextView) findRequiredView(root, R.id.tv_empty);
        TextView tvToolbar = (TextView) findRequiredView(root, R.id.tv_toolbar);

        CoordinatorLayout rootLayout = (CoordinatorLayout) root;
        binding = new NoteBinding(rootLayout, back, backSearch, bgToolbar, editSearch,
                fab, filter, imgClear, imgEmpty, lineEmpty,
                lineSearch, lineToolbar, listNote, search, tvEmpty,
                tvToolbar);
        setContentView(rootLayout);

        binding.tvToolbar.setSelected(true);
        // Holds the "title", "note" and "filterNote" strings that this activity reads.
        prefs = getSharedPreferences("file", MODE_PRIVATE);

        // Each clickable view gets its own listener, tagged with a distinct code from 0 to 5 and
        // holding a reference to this activity.
        binding.back.setOnClickListener(new NoteActionClickListener(this, 0));
        binding.backSearch.setOnClickListener(new NoteActionClickListener(this, 1));
        binding.imgClear.setOnClickListener(new NoteActionClickListener(this, 4));
        binding.filter.setOnClickListener(new NoteActionClickListener(this, 3));

        binding.editSearch.addTextChangedListener(new NoteTextWatcher(this));

        binding.search.setOnClickListener(new NoteActionClickListener(this, 2));

        binding.listNote.addOnScrollListener(new NoteScrollListener(this));

        binding.fab.setOnClickListener(new NoteActionClickListener(this, 5));

        // Notes load straight away only when both storage permissions are already granted;
        // otherwise loading waits for the permission callback.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(
                    NoteActivity.this,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 1000
            );
        } else {
            applyLayoutAndLoad();
        }
    }

    // Looks up a view of the inflated layout and fails with its resource name when it is missing
    private static View findRequiredView(View root, int id) {
        View view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }

    /**
     * "list" gives one staggered column; any other value, including an empty one, gives two.
     */
    public final void setLayoutMode(String mode) {
        if (mode.equals("list")) {
            binding.listNote.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        } else {
            binding.listNote.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Notes load for request 1000 without reading grantResults, so the list appears whatever
        // the user chose.
        if (requestCode == 1000) {
            applyLayoutAndLoad();
        }
    }

    @Override
    public final void onBackPressed() {
        handleBack();
    }

    public final void handleBack() {
        // With the search bar hidden, back leaves the activity; with it shown, back only closes
        // the search.
        if (binding.lineSearch.getVisibility() == View.GONE) {
            finish();
        } else {
            binding.lineToolbar.setVisibility(View.VISIBLE);
            binding.lineSearch.setVisibility(View.GONE);
            binding.lineToolbar.setAnimation(AnimationUtils.loadAnimation(NoteActivity.this, R.anim.slide_out_right));
            binding.lineSearch.setAnimation(AnimationUtils.loadAnimation(NoteActivity.this, R.anim.slide_in_right));
            // Setting empty text notifies the NoteTextWatcher added in onCreate whenever the field
            // held text.
            binding.editSearch.setText("");
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // A missing "filterNote" value reads as empty and so falls through to the two-column grid.
        String layoutFlag = prefs.getString("filterNote", "");
        if (layoutFlag.equals("list")) {
            setLayoutMode("list");
        } else {
            setLayoutMode("grid");
        }

        loadNotes();
    }

    public final void loadNotes() {
        String titleJson = prefs.getString("title", "");
        String noteJson = prefs.getString("note", "");

        // Check JSON content
        if (titleJson.isEmpty() || noteJson.isEmpty()) {
            // A missing key reads as empty; any earlier adapter stays attached but is hidden
            // behind the empty view.
            binding.listNote.setVisibility(View.GONE);
            binding.lineEmpty.setVisibility(View.VISIBLE);
            return;
        }

        // Clear existing data
        titles.clear();
        // The clearing acts on the old list objects, which the previous adapter was given, before
        // both fields are replaced by newly parsed lists.
        notes.clear();

        // Parse JSON into lists
        titles = new Gson().fromJson(titleJson, new TitleListToken().getType());
        // Gson returns null for a JSON null literal, and the check below treats that the same as
        // an empty list.
        notes = new Gson().fromJson(noteJson, new ContentListToken().getType());

        // Verify data load
        if (titles == null || notes == null || titles.isEmpty() || notes.isEmpty()) {
            binding.listNote.setVisibility(View.GONE);
            binding.lineEmpty.setVisibility(View.VISIBLE);
            return;
        }

        // Reverse order
        Collections.reverse(titles);
        // Both lists are reversed so that the last stored entry comes first; the pairing by
        // position holds only while the two lists have the same length.
        Collections.reverse(notes);

        // Resets the scroll to the top before the new adapter is set.
        binding.listNote.scrollToPosition(0);

        // Set adapter with the current search filter
        filterNotes();

        binding.listNote.setVisibility(View.VISIBLE);
        binding.lineEmpty.setVisibility(View.GONE);
    }

    /**
     * Runs the same steps as onStart; it is called once permissions are settled at startup.
     */
    public final void applyLayoutAndLoad() {
        String layoutFlag = prefs.getString("filterNote", "");
        if (layoutFlag.equals("list")) {
            setLayoutMode("list");
        } else {
            setLayoutMode("grid");
        }

        loadNotes();
    }

    public final void filterNotes() {
        // Each match becomes a new map holding the title, the note at the same position, and
        // "index", which is the position in the reversed titles list; with three stored titles,
        // the last stored one has index 0.
        ArrayList<HashMap<String, Object>> filteredTitles = new ArrayList<>();

        for (int i = 0; i < titles.size(); i++) {
            String title = titles.get(i).get("title").toString().toLowerCase();

            // Both sides are lower-cased, so the match ignores case: the query "Bu" matches
            // "Grocery buy", and an empty query matches everything.
            if (title.contains(searchQuery.toLowerCase())) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("title", titles.get(i).get("title"));
                map.put("note", notes.get(i).get("note"));
                map.put("index", i);
                filteredTitles.add(map);
            }
        }

        // Adapter for filtered notes
        NoteAdapter adapter = new NoteAdapter(
                NoteActivity.this,
                this,
                filteredTitles,
                searchQuery,
                titles,
                resultIntent
        );

        // Every filter run replaces the old adapter with a new one, which also receives the full
        // titles list and the current query.
        binding.listNote.setAdapter(adapter);
    }
}
