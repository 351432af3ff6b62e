/*
 * Lists saved notes kept in the private SharedPreferences file "noteSave". Titles and bodies are
 * stored there as two parallel JSON lists of maps and reversed on load so the newest note comes
 * first. The search box filters rows by hiding those whose title does not contain the query,
 * ignoring case, and a popup menu switches between a one-column and a two-column layout and saves
 * the choice. Tapping a row opens CreateNoteActivity with the note's stored index as the "pos"
 * extra, and the floating button opens it with an empty "pos". Notes are loaded again in onStart,
 * so changes are shown on return.
 */
package com.renvavio.toolspro;

import utils.ClipboardUtils;
import databinding.ActivityNoteBinding;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.tools.AppUtils;
import app.tools.ShareHelper;
import utils.ExportHelper;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

public class NoteActivity extends AppCompatActivity {
    /**
     * Reused for every CreateNoteActivity launch. Its "pos" extra is overwritten each time, with a
     * stored index from openNote or an empty string from openCreateNote.
     */
    private final Intent intent = new Intent();
    private ActivityNoteBinding binding;
    private SharedPreferences prefs;
    /**
     * Holds the last index of titles, set in openNote just before the row index is converted.
     */
    private double position = 0;
    /**
     * Starts empty. Since every string contains the empty string, an empty query shows all rows.
     */
    private String searchQuery = "";
    /**
     * Index i in notes and index i in titles belong to the same note, and loadNotes reverses both
     * together to keep them aligned.
     */
    private ArrayList<HashMap<String, Object>> notes = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> titles = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The items list sets only the row count. Each row reads its title and body from the outer
     * titles and notes lists by the same position, so both must be at least as long as items.
     */
    public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteViewHolder> {
        ArrayList<HashMap<String, Object>> items;

        public NoteAdapter(ArrayList<HashMap<String, Object>> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(NoteViewHolder holder, final int position) {
            View view = holder.itemView;
            LinearLayout bg = view.findViewById(R.id.bg);
            TextView title = view.findViewById(R.id.tv_title);
            TextView note = view.findViewById(R.id.tv_note);
            title.setTypeface(ResourcesCompat.getFont(NoteActivity.this, R.font.product), Typeface.BOLD);
            // requireNonNull throws if a stored map has no "title" key, and the next line does the
            // same for a missing "note" key.
            String stringTitle = Objects.requireNonNull(titles.get(position).get("title")).toString();
            String stringNote = Objects.requireNonNull(notes.get(position).get("note")).toString();
            // Each row starts hidden and is shown only if its title matches the search. For
            // example, the query "sh" matches the title "Shopping" once both are lower-cased. Rows
            // that don't match stay in the adapter but take no space.
            bg.setVisibility(View.GONE);
            title.setText(stringTitle);
            note.setText(stringNote);
            if (Objects.requireNonNull(titles.get(position).get("title"))
                    .toString()
                    .toLowerCase()
                    .contains(searchQuery.toLowerCase())) {
                bg.setVisibility(View.VISIBLE);
            }
            bg.setOnClickListener(v -> openNote(position, v));
            // The long press passes both the TextView and the captured body string, because the
            // share action reads one and the copy and save actions read the other.
            bg.setOnLongClickListener(v -> showNoteActions(stringTitle, note, stringNote, v));
        }

        @Override
        public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // The row is inflated without a parent, so the layout params from its XML are dropped;
            // the next lines set full width and content height explicitly.
            LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.custom_note, null);
            RecyclerView.LayoutParams layoutParams =
                    new RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            return new NoteAdapter.NoteViewHolder(view);
        }

        public class NoteViewHolder extends RecyclerView.ViewHolder {
            public NoteViewHolder(View itemView) {
                super(itemView);
            }
        }

        private void openNote(final int position, View v) {
            // The lists are shown reversed, so map the row back to the stored index
            NoteActivity.this.position = titles.size() - 1;
            // Worked example with 5 notes: position becomes 4, row 0 (the newest) sends "4" and
            // row 4 sends "0". The cast to long keeps the text "4" rather than "4.0", which a
            // double would give.
            intent.putExtra(
                    "pos",
                    String.valueOf(
                            (long)
                                    (NoteActivity.this.position
                                            - position)));
            intent.setClass(getApplicationContext(), CreateNoteActivity.class);
            NoteActivity.this.startActivity(intent);
        }

        private void onNoteActionSelected(
                TextView note, String title, String stringNote, DialogInterface dia, int which) {
            // The values of which follow the order of the items array in showNoteActions: 0 is
            // share, 1 is copy, 2 is save as text.
            switch (which) {
                case 0:
                    // Shares the text currently shown in the row's TextView, while copy and save
                    // use the body string captured when the row was bound.
                    ExportHelper.shareText(NoteActivity.this, note.getText().toString());
                    break;
                case 1:
                    ClipboardUtils.copyToClipboard(NoteActivity.this, stringNote);
                    break;
                case 2:
                    ExportHelper.saveAsText(
                            NoteActivity.this,
                            NoteActivity.this,
                            title,
                            stringNote);
                    break;
            }
        }

        private boolean showNoteActions(
                String title, TextView note, String stringNote, View view) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(NoteActivity.this);
            dialog.setTitle(title);
            dialog.setItems(
                    new String[] {
                        getString(R.string.share),
                        getString(android.R.string.copy),
                        getString(R.string.save_as_text)
                    },
                    (dia, which) -> onNoteActionSelected(note, title, stringNote, dia, which));
            AlertDialog d = dialog.create();
            // getWindow is non-null once create has run. The rounded background replaces the
            // dialog's default frame.
            d.getWindow().setBackgroundDrawableResource(R.drawable.bg_round_white);
            d.show();
            // Returning true consumes the long press, so the row's tap listener does not also fire
            // and open the note.
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // While the search bar is open, back closes it and clears the query, and the text watcher
        // then shows every row again; only with the bar closed does back close the screen.
        if (binding.searchLayout.getVisibility() == View.VISIBLE) {
            binding.toolbarLayout.setVisibility(View.VISIBLE);
            binding.searchLayout.setVisibility(View.GONE);
            binding.searchInput.setText("");
        } else finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNoteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // setupListeners must come first because it assigns prefs, which loadNotes reads.
        setupListeners();
        loadNotesOnCreate();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading here picks up notes added or edited in CreateNoteActivity. The layout comes
        // from the saved "filterNote" value, and anything other than "list", including a missing
        // value, gives the grid.
        loadNotes();
        if (prefs.getString("filterNote", "").equals("list")) setLayoutMode("list");
        else setLayoutMode("grid");
    }

    private void setupListeners() {
        // MODE_PRIVATE keeps the file readable only by this app. The same file holds the notes and
        // the layout choice.
        prefs = getSharedPreferences("noteSave", Activity.MODE_PRIVATE);
        binding.recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        FloatingActionButton fab = binding.fab;
                        // A positive dy means the list scrolled toward later rows, so the button
                        // hides; scrolling back or no vertical movement shows it again.
                        if (dy > 0) fab.hide();
                        else fab.show();
                    }
                });
        binding.backButton.setOnClickListener(this::onBackClicked);
        binding.searchButton.setOnClickListener(this::showSearchBar);
        binding.filterButton.setOnClickListener(this::showFilterMenu);
        binding.closeSearchButton.setOnClickListener(this::hideSearchBar);
        binding.searchInput.addTextChangedListener(
                new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String text = s.toString();
                        // The clear button shows only while there is text to clear.
                        binding.clearButton.setVisibility(text.equals("") ? View.GONE : View.VISIBLE);
                        // With no loaded titles the query is not stored, so there are no rows to
                        // filter.
                        if (titles.size() > 0) {
                            searchQuery = text;
                            setLayoutMode(
                                    prefs.getString("filterNote", "").equals("list") ? "list" : "grid");
                            // Setting a new adapter makes every row bind again and re-check the
                            // new query; the adapter set last is the one the list uses.
                            binding.recyclerView.setAdapter(new NoteAdapter(titles));
                            binding.recyclerView.setAdapter(new NoteAdapter(notes));
                        }
                    }

                    public void afterTextChanged(Editable s) {}
                });
        binding.clearButton.setOnClickListener(this::clearSearchText);
        binding.fab.setOnLongClickListener(this::showTotalCount);
        binding.fab.setOnClickListener(this::openCreateNote);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void showSearchBar(View view) {
        binding.toolbarLayout.setVisibility(View.GONE);
        binding.searchLayout.setVisibility(View.VISIBLE);
    }

    private void showFilterMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, binding.filterButton);
        Menu menu = popupMenu.getMenu();
        // Item ids 0 and 1 are the cases handled in onFilterItemSelected.
        menu.add(0, 0, 0, "List");
        menu.add(0, 1, 1, "Grid");
        popupMenu.setOnMenuItemClickListener(item -> onFilterItemSelected(item));
        popupMenu.show();
    }

    private boolean onFilterItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                // The saved value makes onStart and the search watcher restore the same layout
                // later.
                prefs.edit().putString("filterNote", "list").apply();
                setLayoutMode("list");
                return true;
            case 1:
                prefs.edit().putString("filterNote", "grid").apply();
                setLayoutMode("grid");
                return true;
            default:
                return false;
        }
    }

    private void hideSearchBar(View view) {
        binding.toolbarLayout.setVisibility(View.VISIBLE);
        binding.searchLayout.setVisibility(View.GONE);
        // Clearing the text fires the text watcher, which resets the query and re-binds, so hidden
        // rows appear again.
        binding.searchInput.setText("");
    }

    private void clearSearchText(View view) {
        binding.searchInput.setText("");
    }

    private boolean showTotalCount(View view) {
        // The count comes from notes.size(). Returning false leaves the long press unconsumed, so
        // the button's own long-press handling can still show the tooltip.
        TooltipCompat.setTooltipText(
                binding.fab,
                getString(R.string.total).concat(" ").concat(String.valueOf(notes.size())));
        return false;
    }

    private void openCreateNote(View view) {
        // Overwrites any index left on the shared Intent by openNote, so the next screen does not
        // get an old note's position.
        intent.putExtra("pos", "");
        intent.setClass(getApplicationContext(), CreateNoteActivity.class);
        startActivity(intent);
    }

    private void loadNotesOnCreate() {
        loadNotes();
    }

    /**
     * Replaces the layout manager each call. Any mode other than "list" gives two columns.
     */
    public void setLayoutMode(String mode) {
        if (mode.equals("list")) {
            // One column for list, two for grid.
            binding.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        } else {
            binding.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        }
    }

    public void loadNotes() {
        // Loads only when both keys hold data. If either is empty, the lists, adapter and
        // empty-view visibility keep their current state.
        if (!prefs.getString("title", "").equals("")
                && !prefs.getString("note", "").equals("")) {
            titles.clear();
            notes.clear();
            // Each key holds a JSON array of objects, which Gson turns into a list of string-keyed
            // maps.
            titles =
                    new Gson()
                            .fromJson(
                                    prefs.getString("title", ""),
                                    new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
            notes =
                    new Gson()
                            .fromJson(
                                    prefs.getString("note", ""),
                                    new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
            // Newest notes first
            Collections.reverse(titles);
            // Both lists are reversed, so display row i is stored index size - 1 - i. openNote
            // undoes this conversion.
            Collections.reverse(notes);
            binding.recyclerView.setAdapter(new NoteAdapter(titles));
            binding.recyclerView.setAdapter(new NoteAdapter(notes));
            // The list shows only when both lists are non-empty; otherwise the empty view takes
            // its place.
            if (titles.size() > 0 && notes.size() > 0) {
                binding.recyclerView.setVisibility(View.VISIBLE);
                binding.emptyView.setVisibility(View.GONE);
            } else {
                binding.recyclerView.setVisibility(View.GONE);
                binding.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
