/*
 * Edits one note, a title and a body, kept with all other notes as two parallel JSON lists in the
 * private "file" preferences under the keys "title" and "note". onCreate styles the system bars,
 * builds the view binding by hand, attaches listeners, reads both lists with Gson and, when the
 * "pos" extra names an existing index, loads that note after a 400 ms timer delay. Back either
 * handles the search bar or calls saveNote, which appends a new note or overwrites the one at
 * "pos", writes both lists and finishes. Text files picked under request 120 are imported through
 * NoteImportTask, and a shared static text-to-speech engine is stopped on pause and shut down on
 * destroy.
 */
package com.renvavio.toolspro.ui.text;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvavio.toolspro.R;

import base.UndoRedoHelper;
import databinding.CreateNoteBinding;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBindings;
import app.support.DispatchRunnable;
import app.listeners.CreateNoteClickListener;
import app.listeners.HashMapListTypeToken;
import app.listeners.NoteAutoFillWatcher;
import app.listeners.NoteLoadTask;
import app.listeners.NoteSearchHighlightWatcher;
import app.listeners.TtsInitListener;
import app.tools.AppUtils;
import app.tools.MessageHelper;
import app.tools.ShareHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimerTask;
import com.google.gson.Gson;

public class CreateNoteActivity extends AppCompatActivity {
    public CreateNoteBinding binding;
    /**
     * Parallel to notes: index i here pairs with index i there, and each map holds a single entry,
     * "title" here and "note" there.
     */
    public ArrayList<HashMap<String, Object>> titles = new ArrayList<>();
    public ArrayList<HashMap<String, Object>> notes = new ArrayList<>();
    /**
     * Set up in onCreate for any text type with multiple selection allowed.
     */
    public final Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
    public int matchCount = 0;
    public boolean speaking = false;
    public SharedPreferences preferences;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        Window window = getWindow();
        int flags;
        window.setNavigationBarColor(getResources().getColor(android.R.color.white));
        window.setStatusBarColor(getResources().getColor(android.R.color.white));
        flags = window.getDecorView().getSystemUiVisibility();
        // A light status bar gets dark icons so they show on the white bar; the matching
        // navigation bar flag is only added on API 26 and up.
        flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        // This first engine uses TtsInitListener case 0; the end of onCreate shuts it down and
        // replaces it.
        if (ShareHelper.tts != null) ShareHelper.tts.shutdown();
        ShareHelper.tts = new TextToSpeech(this, new TtsInitListener(this, 0));
        View view = getLayoutInflater().inflate(R.layout.create_note, null, false);
        int missingId;
        // Look up every view of the layout; stop at the first one that is missing.
        missingView: {
            missingId = R.id.add;
            ImageView add = (ImageView) ViewBindings.findChildViewById(view, R.id.add);
            if (add == null) break missingView;
            missingId = R.id.back;
            ImageView back = (ImageView) ViewBindings.findChildViewById(view, R.id.back);
            if (back == null) break missingView;
            missingId = R.id.back_search;
            ImageView backSearch = (ImageView) ViewBindings.findChildViewById(view, R.id.back_search);
            if (backSearch == null) break missingView;
            missingId = R.id.clear;
            ImageView clear = (ImageView) ViewBindings.findChildViewById(view, R.id.clear);
            if (clear == null) break missingView;
            missingId = R.id.edit_note;
            EditText editNote = (EditText) ViewBindings.findChildViewById(view, R.id.edit_note);
            if (editNote == null) break missingView;
            missingId = R.id.edit_search;
            EditText editSearch = (EditText) ViewBindings.findChildViewById(view, R.id.edit_search);
            if (editSearch == null) break missingView;
            missingId = R.id.edit_title;
            EditText editTitle = (EditText) ViewBindings.findChildViewById(view, R.id.edit_title);
            if (editTitle == null) break missingView;
            missingId = R.id.info;
            ImageView info = (ImageView) ViewBindings.findChildViewById(view, R.id.info);
            if (info == null) break missingView;
            missingId = R.id.line_bg;
            LinearLayout lineBg = (LinearLayout) ViewBindings.findChildViewById(view, R.id.line_bg);
            if (lineBg == null) break missingView;
            missingId = R.id.line_nav;
            // line_nav, line_note and scroll_note are only checked for presence; the binding
            // doesn't receive them.
            if (ViewBindings.findChildViewById(view, R.id.line_nav) == null) break missingView;
            missingId = R.id.line_note;
            if (ViewBindings.findChildViewById(view, R.id.line_note) == null) break missingView;
            missingId = R.id.line_search;
            LinearLayout lineSearch = (LinearLayout) ViewBindings.findChildViewById(view, R.id.line_search);
            if (lineSearch == null) break missingView;
            missingId = R.id.line_toolbar;
            LinearLayout lineToolbar = (LinearLayout) ViewBindings.findChildViewById(view, R.id.line_toolbar);
            if (lineToolbar == null) break missingView;
            missingId = R.id.menu;
            ImageView menu = (ImageView) ViewBindings.findChildViewById(view, R.id.menu);
            if (menu == null) break missingView;
            missingId = R.id.redo;
            ImageView redo = (ImageView) ViewBindings.findChildViewById(view, R.id.redo);
            if (redo == null) break missingView;
            missingId = R.id.scroll_note;
            if (ViewBindings.findChildViewById(view, R.id.scroll_note) == null) break missingView;
            missingId = R.id.speech;
            ImageView speech = (ImageView) ViewBindings.findChildViewById(view, R.id.speech);
            if (speech == null) break missingView;
            missingId = R.id.undo;
            ImageView undo = (ImageView) ViewBindings.findChildViewById(view, R.id.undo);
            if (undo == null) break missingView;

            this.binding = new CreateNoteBinding((LinearLayout) view, add, back, backSearch, clear, editNote,
                    editSearch, editTitle, info, lineBg, lineSearch, lineToolbar, menu, redo, speech, undo);
            setContentView(this.binding.getRoot());
            preferences = getSharedPreferences("file", MODE_PRIVATE);
            contentIntent.setType("text/*");
            // EXTRA_ALLOW_MULTIPLE lets the picker return several files at once.
            contentIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            // The hint is the platform's search string followed by four dots.
            binding.editSearch.setHint(getString(android.R.string.search_go).concat("...."));
            binding.back.setOnClickListener(new CreateNoteClickListener(this, 0));
            binding.speech.setOnClickListener(new CreateNoteClickListener(this, 6));
            binding.info.setOnClickListener(new CreateNoteClickListener(this, 3));
            binding.menu.setOnClickListener(new CreateNoteClickListener(this, 1));
            binding.editSearch.addTextChangedListener(new NoteSearchHighlightWatcher(this));
            binding.backSearch.setOnClickListener(new CreateNoteClickListener(this, 2));
            binding.editNote.addTextChangedListener(new NoteAutoFillWatcher(this));
            binding.clear.setOnClickListener(new CreateNoteClickListener(this, 4));
            binding.add.setOnClickListener(new CreateNoteClickListener(this, 5));
            // Both lists start empty, so a failed or null parse below leaves no stale entries.
            titles.clear();
            notes.clear();
            try {
                String jsonTitle = preferences.getString("title", "[]");
                String jsonNote = preferences.getString("note", "[]");
                // Gson needs the TypeToken's full generic type to build a list of maps; a missing
                // key yields "[]" and so an empty list.
                Type type = new HashMapListTypeToken().getType();
                ArrayList<HashMap<String, Object>> tempTitle =
                        new Gson().fromJson(jsonTitle, type);
                ArrayList<HashMap<String, Object>> tempNote =
                        new Gson().fromJson(jsonNote, type);
                // A stored JSON null makes fromJson return null; the emptied list is kept then.
                if (tempTitle != null) {
                    titles = tempTitle;
                }
                if (tempNote != null) {
                    notes = tempNote;
                }
            } catch (Exception e) {
                MessageHelper.showErrorMessage(CreateNoteActivity.this, e.getMessage());
            }
            // Stores "" when no position was given, so saveNote can read the extra without a null
            // check; "" marks a new note.
            if (!getIntent().hasExtra("pos")) getIntent().putExtra("pos", "");
            String posString = getIntent().getStringExtra("pos");
            if (posString != null && !posString.isEmpty()) {
                try {
                    int index = Integer.parseInt(posString);
                    // The index is checked against titles only; e.g. "2" with two titles is out of
                    // range, and no load is scheduled.
                    if (index >= 0 && index < titles.size()) {
                        AppUtils.showLoading(CreateNoteActivity.this);
                        // NoteLoadTask receives the index and fills the editor once the 400 ms
                        // delay ends.
                        AppUtils.task = new NoteLoadTask(this, index);
                        AppUtils.timer.schedule(AppUtils.task, 400L);
                    }
                } catch (NumberFormatException e) {
                    MessageHelper.showErrorMessage(CreateNoteActivity.this, e.getMessage());
                }
            }
            // Undo and redo act on the note body only, not on the title.
            UndoRedoHelper.bindUndoRedo(binding.editNote,
                    binding.undo,
                    binding.redo);
            if (ShareHelper.tts != null) ShareHelper.tts.shutdown();
            // Replaces the engine created at the top of onCreate with one built on the application
            // context, using listener case 1.
            ShareHelper.tts = new TextToSpeech(getApplicationContext(), new TtsInitListener(this, 1));
            return;
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result, including a cancelled pick, shows the access-denied
        // warning.
        if (requestCode == 120 && resultCode == RESULT_OK) {
            AppUtils.showLoading(CreateNoteActivity.this);
            AppUtils.task = new NoteImportTask(this, data);
            AppUtils.timer.schedule(AppUtils.task, 400L);
        } else {
            MessageHelper.showWarningMessage(this, getString(R.string.access_denied));
        }
    }

    @Override
    public final void onDestroy() {
        if (ShareHelper.tts != null) {
            // stop() ends speech at once; shutdown() then frees the engine.
            ShareHelper.tts.stop();
            ShareHelper.tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only speech is stopped on pause; the engine stays alive for when the screen returns.
        if (ShareHelper.tts != null) {
            ShareHelper.tts.stop();
        }
    }

    @Override
    public final void onBackPressed() {
        // While search is open, back only deals with search; the note is saved and the screen
        // closed only when search is hidden.
        if (binding.lineSearch.getVisibility() == View.VISIBLE) {
            closeSearchOrHide();
        } else {
            saveNote();
        }
    }

    public final void closeSearchOrHide() {
        // First back press clears a non-empty query; the next one hides the search bar and slides
        // the toolbar back in.
        if (!AppUtils.isEmpty(binding.editSearch)) {
            binding.editSearch.setText("");
        } else {
            binding.lineToolbar.setVisibility(View.VISIBLE);
            binding.lineSearch.setVisibility(View.GONE);
            binding.lineToolbar.setAnimation(AnimationUtils.loadAnimation(CreateNoteActivity.this, R.anim.slide_out_right));
            binding.lineSearch.setAnimation(AnimationUtils.loadAnimation(CreateNoteActivity.this, R.anim.slide_in_right));
        }
    }

    public final void saveNote() {
        // "" means a new note, which is stored only if both title and body are non-empty;
        // otherwise nothing is written but the screen still finishes.
        if (getIntent().getStringExtra("pos").equals("")) {
            if (!binding.editTitle.getText().toString().equals("")
                    && !binding.editNote.getText().toString().equals("")) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("title", binding.editTitle.getText().toString());
                titles.add(map);
                HashMap<String, Object> map1 = new HashMap<>();
                map1.put("note", binding.editNote.getText().toString());
                notes.add(map1);
                preferences.edit().putString("title", new Gson().toJson(titles)).apply();
                preferences.edit().putString("note", new Gson().toJson(notes)).apply();
            }
        } else {
            // The position is parsed as a double and truncated, e.g. "3" gives 3.0 and then index
            // 3; the existing maps are updated in place before both lists are written back.
            titles.get((int) Double.parseDouble(getIntent().getStringExtra("pos"))).put("title", binding.editTitle.getText().toString());
            notes.get((int) Double.parseDouble(getIntent().getStringExtra("pos"))).put("note", binding.editNote.getText().toString());
            preferences.edit().putString("title", new Gson().toJson(titles)).apply();
            preferences.edit().putString("note", new Gson().toJson(notes)).apply();
        }
        // Speech is stopped before finish so it doesn't go on after the screen closes.
        ShareHelper.tts.stop();
        finish();
    }

    /**
     * Imports the text file picked under request 120: the timer fires off the UI thread, so the
     * import (DispatchRunnable kind 2) is posted back to it.
     */
    public static final class NoteImportTask extends TimerTask {
        /**
         * The class is static, so it holds the activity explicitly in this field rather than as an
         * outer instance.
         */
        public final CreateNoteActivity owner;
        public final Intent data;

        public NoteImportTask(CreateNoteActivity owner, Intent data) {
            this.owner = owner;
            this.data = data;
        }

        @Override
        public void run() {
            owner.runOnUiThread(new DispatchRunnable(2, this, data));
        }
    }
}
