/*
 * Reads text aloud with a shared TextToSpeech engine. A popup menu loads a text file, exports the
 * text as MP3, PDF or plain text, shows text info, or replaces substrings. onCreate wires the
 * listeners, then runs loadInitialText at once when neither storage permission is denied, or
 * otherwise after the permission callback for request 1000. loadInitialText shuts down any earlier
 * engine and creates a new one whose init callback sets the default locale and enables the speak
 * button; it then fills the editor from a shared plain-text intent. Each action reads the file
 * name and text from the two edit fields at the moment it runs.
 */
package com.renvavio.toolspro;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import databinding.TextSpeechBinding;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.tools.AppUtils;
import app.tools.ShareHelper;
import utils.AlertHelper;
import utils.ClipboardUtils;
import base.EditTextActionCallback;
import utils.ExportHelper;
import utils.TextFieldHelper;

import java.util.Locale;

public class TextSpeechActivity extends AppCompatActivity {
    private TextSpeechBinding binding;

    /**
     * Last text handed to the engine by speakText.
     */
    private String speechText = "";

    private final String placeholder = "";

    private void setupListeners() {
        binding.back.setOnClickListener(this::closeActivity);

        binding.menu.setOnClickListener(this::showMenu);

        // Caps file names at 180 characters.
        binding.editFileName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(180)});

        // Static because it acts only on the engine held in ExportHelper.textToSpeech.
        binding.stop.setOnClickListener(TextSpeechActivity::stopSpeech);

        binding.speak.setOnClickListener(this::speakText);
    }

    private void loadInitialText() {
        // Releases the previous engine before the static field points at the new one.
        if (ExportHelper.textToSpeech != null) ExportHelper.textToSpeech.shutdown();
        ExportHelper.textToSpeech = new TextToSpeech(getApplicationContext(), this::onTtsInit);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Only ACTION_SEND with type "text/plain" fills the editor. EXTRA_TEXT wins over
        // EXTRA_STREAM when both are present.
        if (Intent.ACTION_SEND.equals(action) && "text/plain".equals(type)) {
            if (intent.hasExtra(Intent.EXTRA_TEXT)) {
                String extra = intent.getStringExtra(Intent.EXTRA_TEXT);

                if (extra != null)
                    binding.editText.setText(extra);
            } else if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                String loaded = ExportHelper.readText(TextSpeechActivity.this, uri);

                // The loaded text is applied only when the stream extra held a Uri.
                if (uri != null)
                    binding.editText.setText(loaded);
            }
        }

        TextFieldHelper.attach(TextSpeechActivity.this, binding.editText, binding.counter, binding.clear);

        // The default name is the text_speech string, "_" and the current epoch milliseconds, e.g.
        // "<name>_12345".
        binding.editFileName.setText(getString(R.string.text_speech).concat("_".concat(String.valueOf(System.currentTimeMillis()))));

        binding.editText.setCustomSelectionActionModeCallback(new EditTextActionCallback(binding.editText));
    }

    private void closeActivity(View v) {
        finish();
    }

    /**
     * Replaces every literal occurrence, so replacing "a" with "b" in "banana" gives "bbnbnb". An
     * empty search string marks the field with an error and keeps the dialog open.
     */
    private void replaceText(EditText replace, EditText result, AlertDialog dialog, View v) {
        if (replace.getText().toString().equals(""))
            replace.setError(getString(R.string.empty));
        else
            binding.editText.setText(binding.editText.getText().toString().replace(replace.getText().toString(), result.getText().toString()));

        if (!replace.getText().toString().equals(""))
            dialog.dismiss();
    }

    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    private boolean handleMenuItem(MenuItem item) {
        // Ids match those assigned in showMenu. Items 1 to 3 export only when validateInput
        // passes.
        switch (item.getItemId()) {
            case 0:
                ExportHelper.pickTextFile(this);
                return true;
            case 1:
                if (validateInput())
                    ExportHelper.saveAsMp3(this, this, binding.editFileName.getText().toString(), binding.editText.getText().toString());
                return true;
            case 2:
                if (validateInput())
                    ExportHelper.saveAsPdf(this, this, binding.content, getFileName());
                return true;
            case 3:
                if (validateInput())
                    ExportHelper.saveAsText(this, this, getFileName(), getInputText());
                return true;
            case 4:
                ClipboardUtils.showInfo(this, this, false, ClipboardUtils.getTextInfo(this, binding.editText.getText().toString()));
                return true;
            case 5:
                // A new dialog is built each time. The transparent window background leaves only
                // the dialog layout's own card visible.
                AlertDialog dialog = new AlertDialog.Builder(TextSpeechActivity.this).create();
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_replace, null);

                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setView(dialogView);

                CardView bg = dialogView.findViewById(R.id.bg);

                EditText replace = dialogView.findViewById(R.id.edit_replace);
                EditText result = dialogView.findViewById(R.id.edit_result);

                TextView ok = dialogView.findViewById(R.id.ok);
                TextView cancel = dialogView.findViewById(R.id.cancel);

                bg.setElevation(0);

                ok.setOnClickListener((v) -> replaceText(replace, result, dialog, v));

                cancel.setOnClickListener((v) -> dismissDialog(dialog, v));

                dialog.setCancelable(true);
                dialog.show();
                return true;
            default:
                return false;
        }
    }

    private void showMenu(View v) {
        PopupMenu popup = new PopupMenu(TextSpeechActivity.this, binding.menu);
        Menu menu = popup.getMenu();

        menu.add(0, 0, 0, R.string.add_text);
        menu.add(0, 1, 1, R.string.save_as_mp3);
        menu.add(0, 2, 2, R.string.save_as_pdf);
        menu.add(0, 3, 3, R.string.save_as_text);
        menu.add(0, 4, 4, R.string.info);
        menu.add(0, 5, 5, R.string.replace_text);
        popup.setOnMenuItemClickListener(this::handleMenuItem);
        popup.show();
    }

    private static void stopSpeech(View v) {
        ExportHelper.textToSpeech.stop();
    }

    private void speakText(View v) {
        // An empty editor shows an alert instead. QUEUE_FLUSH drops any speech still queued, so
        // pressing speak again restarts from the beginning.
        if (binding.editText.getText().toString().equals(""))
            AlertHelper.showNothingToSpeak(TextSpeechActivity.this);
        else {
            speechText = binding.editText.getText().toString();
            ExportHelper.textToSpeech.speak(speechText, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    private void onTtsInit(int status) {
        // Sets the language only when init did not fail. The speak button stays disabled after
        // ERROR.
        if (status != TextToSpeech.ERROR) {
            Locale locale = Locale.getDefault();
            ExportHelper.textToSpeech.setLanguage(locale);
        }

        binding.speak.setEnabled(status != TextToSpeech.ERROR);
    }

    private boolean validateInput() {
        // Checks the file name first, so when both fields are empty only the file-name alert
        // appears.
        if (binding.editFileName.getText().toString().equals(""))
            AlertHelper.showFileNameEmpty(TextSpeechActivity.this);
        else if (binding.editText.getText().toString().equals(""))
            AlertHelper.showTextEmpty(TextSpeechActivity.this);
        else
            return true;
        return false;
    }

    public String getInputText() {
        return binding.editText.getText().toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other outcome, including a cancelled pick or a different request code, shows the
        // no-file-selected alert.
        if (requestCode == 120 && resultCode == RESULT_OK) {
            Uri uri = data.getData();

            String fileName = ExportHelper.getFileName(this, uri);
            String text = ExportHelper.readText(this, uri);

            binding.editFileName.setText(fileName);
            binding.editText.setText(text);
        } else
            AlertHelper.showNoFileSelected(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = TextSpeechBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupListeners();

        // Compares against DENIED, so any other permission state for both storage permissions
        // loads right away.
        if (ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED &&
                ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED)
            loadInitialText();
        else
            ActivityCompat.requestPermissions(this, new String[]{
                    READ_EXTERNAL_STORAGE,
                    WRITE_EXTERNAL_STORAGE
            }, 1000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs loadInitialText for request 1000 whatever grantResults holds.
        if (requestCode == 1000) loadInitialText();
    }

    public String getFileName() {
        return binding.editFileName.getText().toString();
    }
}
