/*
 * Hosts a text-to-speech editor. onCreate checks that every view in the text_speech layout exists
 * and builds the binding, then wires the click listeners and either asks for storage permissions
 * or goes straight to initContent. initContent replaces the TextToSpeech engine held in
 * ShareHelper.tts, fills the note from a plain-text share intent if one launched the screen,
 * attaches undo/redo and seeds a timestamped title. A file picked under request 120 comes back
 * through onActivityResult, which hands the data to SpeechImportTask after a 400 ms timer so it is
 * processed on the UI thread. validateInput is the gate that rejects an empty title or note.
 */
package com.renvavio.toolspro.ui.text;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvavio.toolspro.R;

import base.BaseActivity;

import androidx.viewbinding.ViewBindings;

import java.util.TimerTask;

import app.databinding.TextSpeechBinding;

import base.UndoRedoHelper;
import base.EditTextActionCallback;

import app.listeners.SpeechClickListener;
import app.listeners.StopSpeechClickListener;
import app.listeners.TtsInitListener;

import app.tools.AppUtils;
import app.tools.MessageHelper;
import app.tools.ShareHelper;
import app.tools.ViewAnimations;

import app.support.DispatchRunnable;

import com.sdsmdg.tastytoast.TastyToast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;


public class TextSpeechActivity extends BaseActivity{
    /**
     * Set once in onCreate, and only after every view lookup has succeeded; it is null before
     * that.
     */
    public TextSpeechBinding binding;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 120 starts the import; a cancelled pick, or any other
        // request code that reaches this method, shows the access-denied message instead.
        if (requestCode == 120 && resultCode == RESULT_OK) {
            // The loading dialog shows until the import (kind 5) dismisses it.
            AppUtils.showLoading(this);
            // The task is kept in the static AppUtils.timerTask field and run once by the shared
            // AppUtils.timer after a 400 ms delay.
            AppUtils.timerTask = new SpeechImportTask(this, data);
            AppUtils.timer.schedule(AppUtils.timerTask, 400);
        } else {
            MessageHelper.showAccessDenied(this);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        // Inflated without a parent so the root can be cast to LinearLayout and passed to
        // setContentView once every child is confirmed.
        View rootView = getLayoutInflater().inflate(R.layout.text_speech, null, false);
        // Look up every required view; missingId holds the first one that is not found
        int missingId = R.id.back;
        ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, R.id.back);
        if (back != null) {
            missingId = R.id.bg_toolbar;
            LinearLayout bgToolbar = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.bg_toolbar);
            if (bgToolbar != null) {
                missingId = R.id.edit_note;
                EditText editNote = (EditText) ViewBindings.findChildViewById(rootView, R.id.edit_note);
                if (editNote != null) {
                    missingId = R.id.edit_title;
                    EditText editTitle = (EditText) ViewBindings.findChildViewById(rootView, R.id.edit_title);
                    if (editTitle != null) {
                        missingId = R.id.line_bg;
                        LinearLayout lineBg = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.line_bg);
                        if (lineBg != null) {
                            missingId = R.id.line_nav;
                            // line_nav and scroll_bg are checked only for presence; neither is
                            // kept in the binding.
                            if ((LinearLayout) ViewBindings.findChildViewById(rootView, R.id.line_nav) != null) {
                                missingId = R.id.menu;
                                ImageView menu = (ImageView) ViewBindings.findChildViewById(rootView, R.id.menu);
                                if (menu != null) {
                                    missingId = R.id.redo;
                                    ImageView redo = (ImageView) ViewBindings.findChildViewById(rootView, R.id.redo);
                                    if (redo != null) {
                                        missingId = R.id.scroll_bg;
                                        if ((ScrollView) ViewBindings.findChildViewById(rootView, R.id.scroll_bg) != null) {
                                            missingId = R.id.speak;
                                            TextView speak = (TextView) ViewBindings.findChildViewById(rootView, R.id.speak);
                                            if (speak != null) {
                                                missingId = R.id.stop;
                                                TextView stop = (TextView) ViewBindings.findChildViewById(rootView, R.id.stop);
                                                if (stop != null) {
                                                    missingId = R.id.undo;
                                                    ImageView undo = (ImageView) ViewBindings.findChildViewById(rootView, R.id.undo);
                                                    if (undo != null) {
                                                        LinearLayout root = (LinearLayout) rootView;
                                                        // Reached only when every lookup above returned a
                                                        // view, so no field of the binding is null.
                                                        binding = new TextSpeechBinding(root, back, bgToolbar, editNote, editTitle,
                                                                lineBg, menu, redo, speak, stop, undo);
                                                        setContentView(root);

                                                        binding.back.setOnClickListener(new SpeechClickListener(this, 0));
                                                        binding.menu.setOnClickListener(new SpeechClickListener(this, 1));
                                                        // Caps the title at 180 characters; the length
                                                        // filter truncates a longer paste.
                                                        binding.editTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(180)});
                                                        binding.stop.setOnClickListener(new StopSpeechClickListener());
                                                        binding.speak.setOnClickListener(new SpeechClickListener(this, 2));
                                                        // A result of -1 is
                                                        // PackageManager.PERMISSION_DENIED; if either
                                                        // storage permission is missing, both are requested
                                                        // under code 1000 and initContent waits for the
                                                        // permission callback.
                                                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == -1 || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == -1) {
                                                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                                                        } else {
                                                            initContent();
                                                        }
                                                        // Returning here skips the exception below, which is
                                                        // reached only when some lookup returned null.
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId names the first view whose lookup failed; for example, if edit_title is absent
        // the message carries the resource name of R.id.edit_title.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // initContent runs on any answer to request 1000, granted or refused, so the editor still
        // opens when storage access is denied.
        if (requestCode == 1000) {
            initContent();
        }
    }
    /**
     * Reads the note editor afresh on each call, so callers get whatever the user has typed or
     * imported up to that moment.
     */
    public final String getNoteText() {
        return binding.editNote.getText().toString();
    }
    /**
     * Must run after binding is set, since every step writes into its views; it is called either
     * from onCreate or from the permission callback.
     */
    public final void initContent() {
        // Init TTS ENGINE
        if (ShareHelper.tts != null) ShareHelper.tts.shutdown();
        // The line above shuts down any previous engine, so the static ShareHelper.tts holds one
        // instance; the new engine is set up through TtsInitListener's init callback.
        ShareHelper.tts = new TextToSpeech(getApplicationContext(), new TtsInitListener(this, 2));
        // Cek if come from share
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // Only ACTION_SEND with type text/plain fills the note; inline EXTRA_TEXT wins over
        // EXTRA_STREAM when both are present, and a null EXTRA_TEXT leaves the note empty.
        if (Intent.ACTION_SEND.equals(action) && "text/plain".equals(type)) {
            if (intent.hasExtra(Intent.EXTRA_TEXT)) {
                String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (sharedText != null) {
                    binding.editNote.setText(sharedText);
                }
            } else if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                Uri fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                // The stream is read into text through ShareHelper before the URI is checked; the
                // note is filled only when the URI is not null.
                String textFile = ShareHelper.readTextFromUri(this, fileUri);
                {
                    if (fileUri != null) {
                        binding.editNote.setText(textFile);
                    }
                }
            }
        }
        // INIT UNDO REDO
        UndoRedoHelper.bindUndoRedo(binding.editNote, binding.undo, binding.redo);
        // TITTLE EDIT TEXT
        String newValue = getString(R.string.text_speech).concat("_".concat(String.valueOf(System.currentTimeMillis())));
        // The title is the text_speech string plus an underscore and the current epoch
        // milliseconds, so a clock reading of 123456 gives "<text_speech>_123456", and titles made
        // at different moments differ.
        binding.editTitle.setText(newValue);
        ViewAnimations.typeText(binding.editTitle, newValue);
        // CONTENT EDIT TEXT
        binding.editNote.setCustomSelectionActionModeCallback(new EditTextActionCallback(binding.editNote));
        }
    /**
     * Checks the title before the note, so with both empty only the title toast appears; only an
     * exactly empty string fails, and whitespace-only input passes.
     */
    public final boolean validateInput() {
            String inTitle = binding.editTitle.getText().toString();
            if (inTitle.equals("")) {
                TastyToast.makeText(this, getString(R.string.enter_title), 0, 2).show();
                return false;
            } else if (binding.editNote.getText().toString().equals("")) {
                TastyToast.makeText(this, getString(R.string.enter_note), 1, 2).show();
                return false;
            }
            return true;
        }

    /**
     * Imports the text file picked under request 120 (DispatchRunnable kind 5) on the UI thread.
     */
    public static final class SpeechImportTask extends TimerTask {
        /**
         * Activity whose runOnUiThread receives the dispatch.
         */
        public final TextSpeechActivity owner;
        /**
         * Result intent from the picker, passed on unchanged.
         */
        public final Intent data;

        public SpeechImportTask(TextSpeechActivity owner, Intent data) {
            this.owner = owner;
            this.data = data;
        }

        @Override
        public void run() {
            // TimerTask.run executes on the Timer's background thread, so the work is posted to
            // the UI thread as kind 5 of DispatchRunnable, with this task and the result data.
            owner.runOnUiThread(new DispatchRunnable(5, this, data));
        }
    }
    }
