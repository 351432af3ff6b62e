/*
 * Turns the input text into Base64 of its UTF-8 bytes XORed with a repeating key, and back again,
 * and offers import, export, find-and-replace, copy and share for that text. onCreate inflates the
 * binding, wires the buttons and may prefill the input from a shared text or stream. The encrypt
 * and decrypt buttons defer their work on the shared ClipboardUtils timer behind a progress
 * dialog, then write the result to the output field. The save, copy and share menu actions test
 * the input for emptiness but export the output field's text.
 */
package com.renvavio.toolspro;

import utils.ClipboardUtils;
import databinding.ActivityEncryptBinding;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.tools.AppUtils;
import app.tools.ShareHelper;
import utils.AlertHelper;
import utils.ExportHelper;
import utils.TextFieldHelper;

import java.nio.charset.StandardCharsets;
import java.util.TimerTask;

public class EncryptActivity extends AppCompatActivity {
	
	/**
	 * Assigned in onCreate before any listener is set, so every handler can rely on it.
	 */
	private ActivityEncryptBinding binding;
	

    /**
     * An empty input shows the empty-input error and schedules nothing.
     */
    private void onDecodeClick(View v) {
		if (!binding.input.getText().toString().equals("")) {
			ClipboardUtils.showProgress(this);
			ClipboardUtils.progressTask = new TimerTask() {
				// Posted through runOnUiThread because TimerTask.run executes on the timer's own
				// thread, and views may only be touched on the UI thread. The input is read again
				// at run time, so edits made during the 400 ms delay are included.
				private void showResult() {
					binding.output.setText(decryptText(binding.input.getText().toString()));
					ClipboardUtils.progressDialog.dismiss();
				}
				@Override
				public void run() {
					runOnUiThread(this::showResult);
				}
			};
			ClipboardUtils.progressTimer.schedule(ClipboardUtils.progressTask, 400);
		} else {
			AlertHelper.showEmptyInputError(this);
		}
	}
	
	
	/**
	 * XORs each byte with the key's chars in turn and restarts at the first char when the key runs
	 * out: a 5-char key over 7 bytes uses key indexes 0,1,2,3,4,0,1. Applying it twice with the
	 * same key restores the bytes, which is how decrypt undoes encrypt. The result is written back
	 * into the array that was passed in, and the byte cast keeps only the low 8 bits of each char.
	 */
	private static byte[] xor(byte[] input, String key) {
		byte[] output = input;
		int len = input.length;
		int keyLen = key.length();
		int i = 0;
		int j = 0;
		
		for (i = 0; i < len; ++i) {
			if (j >= keyLen) {
				j = 0;
			}
			
			output[i] = (byte) (input[i] ^ key.charAt(j));
			++j;
		}
		
		return output;
	}
	

    private void setListeners() {
		binding.backButton.setOnClickListener(v -> onBackClick(v));
		binding.menuButton.setOnClickListener(v -> showMenu(v));
		binding.encryptButton.setOnClickListener(v -> onEncodeClick(v));
		binding.decryptButton.setOnClickListener(v -> onDecodeClick(v));
	}
	
	/**
	 * Reacts only to ACTION_SEND with type text/plain. EXTRA_TEXT wins when present; otherwise
	 * EXTRA_STREAM is read as text from its Uri. The text display setup at the end runs for every
	 * intent.
	 */
	private void handleIncomingIntent() {
		Intent currentIntent = getIntent();
		String action = currentIntent.getAction();
		String type = currentIntent.getType();
		if (Intent.ACTION_SEND.equals(action) && "text/plain".equals(type)) {
			if (currentIntent.hasExtra(Intent.EXTRA_TEXT)) {
				
				String text = currentIntent.getStringExtra(Intent.EXTRA_TEXT);
				if (text != null) {
					binding.input.setText(text);
				}
			} else if (currentIntent.hasExtra(Intent.EXTRA_STREAM)) {
				Uri data = currentIntent.getParcelableExtra(Intent.EXTRA_STREAM);
				String content = ExportHelper.readTextFromUri(this, data);
				if (data != null) {
					binding.input.setText(content);
				}
			}
		}
		TextFieldHelper.setupTextDisplay(this, binding.input, binding.inputStatus, binding.inputActions);
	}
	

    private void onBackClick(View view) {
		finish();
	}
	

    /**
     * Replaces every occurrence of the search text with the replacement, which may be empty so
     * that matches are deleted. An empty search text sets an error on that field and leaves the
     * dialog open.
     */
    private void onReplaceConfirm(EditText edReplace, EditText edResult, AlertDialog dialog, View view) {
		if (edReplace.getText().toString().equals("")) {
			edReplace.setError(getString(R.string.empty));
			return;
		} else {
			binding.input.setText(binding.input.getText().toString().replace(edReplace.getText().toString(), edResult.getText().toString()));
			
		}
		dialog.dismiss();
	}
	
	private static void onReplaceCancel(AlertDialog dialog, View view) {
		dialog.dismiss();
	}
	

    /**
     * Ids 0 to 5 match the items added in showMenu. An unknown id returns false, so the click is
     * not consumed.
     */
    private boolean onMenuItemClick(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case 0:
				ExportHelper.openFilePicker(this);
				return true;
				
			case 1:
				if (binding.input.getText().toString().equals("")) {
					AlertHelper.showEmptyOutputError(this);
				} else {
					String text = binding.input.getText().toString();
					// the first word of the input names the file
					ExportHelper.saveAsText(this, this, text.contains(" ") ? text.substring(0, text.indexOf(" ")) : text, getOutputText());
				}
				return true;
				
			case 2:
				if (binding.input.getText().toString().equals("")) {
					AlertHelper.showEmptyOutputError(this);
				} else {
					ExportHelper.saveAsPdf(this, this, binding.outputCard, buildFileName());
				}
				return true;
				
			case 3:
				AlertDialog dialog = new AlertDialog.Builder(this).create();
				View layout = getLayoutInflater().inflate(R.layout.dialog_replace, null);
				
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				
				dialog.setView(layout);
				
				CardView main = layout.findViewById(R.id.bg);
				
				EditText edReplace = layout.findViewById(R.id.edit_replace);
				
				EditText edResult = layout.findViewById(R.id.edit_result);
				final TextView ok = layout.findViewById(R.id.ok);
				
				final TextView cancel = layout.findViewById(R.id.cancel);
				
				main.setElevation(0); //change this value if necessary
				
				ok.setOnClickListener(v -> onReplaceConfirm(edReplace, edResult, dialog, v));
				
				
				cancel.setOnClickListener(v -> onReplaceCancel(dialog, v));
				
				dialog.setCancelable(true);
				dialog.show();
				return true;
				
			case 4:
				if (binding.input.getText().toString().equals("")) {
					AlertHelper.showEmptyOutputError(this);
				} else {
					ClipboardUtils.copyText(this, getOutputText());
				}
				return true;
				
			case 5:
				if (binding.input.getText().toString().equals("")) {
					AlertHelper.showEmptyOutputError(this);
				} else {
					ExportHelper.shareText(this, getOutputText());
				}
				return true;
		}
		return false;
	}
	

    private void showMenu(View view) {
		PopupMenu popupMenu = new PopupMenu(this, binding.menuButton);
		Menu menu = popupMenu.getMenu();
		menu.add(0, 0, 0, R.string.add_text);
		menu.add(0, 1, 1, R.string.save_as_text);
		menu.add(0, 2, 2, R.string.save_as_pdf);
		menu.add(0, 3, 3, R.string.replace_text);
		menu.add(0, 4, 4, android.R.string.copy);
		menu.add(0, 5, 5, R.string.share);
		popupMenu.setOnMenuItemClickListener(item -> onMenuItemClick(item));
		popupMenu.show();
	}
	

    private void onEncodeClick(View v) {
		if (!binding.input.getText().toString().equals("")) {
			ClipboardUtils.showProgress(this);
			ClipboardUtils.progressTask = new TimerTask() {
				private void showResult() {
					binding.output.setText(encryptText(binding.input.getText().toString()));
					ClipboardUtils.progressDialog.dismiss();
				}
				@Override
				public void run() {
					runOnUiThread(this::showResult);
				}
			};
			ClipboardUtils.progressTimer.schedule(ClipboardUtils.progressTask, 400);
		} else {
			AlertHelper.showEmptyInputError(this);
		}
	}
	
	/**
	 * Appends "_" and the current epoch milliseconds to the title, so each PDF export gets a new
	 * name; a title "Encrypt" gives "Encrypt_" followed by the millisecond count.
	 */
	public String buildFileName() {
		String text = binding.titleText.getText().toString();
		String secondText = "_";
		secondText = secondText.concat(String.valueOf(System.currentTimeMillis()));
		text = text.concat(secondText);
		return text;
	}
	
	
	/**
	 * Any exception, such as input that is not valid Base64, becomes the text "Error". The output
	 * field is set here, and the caller then sets it again to the same value.
	 */
	public String decryptText(String txt) {
		String result = "";
		try {
			result = decrypt(txt, "UTF-8");
		} catch(Exception e) {
			binding.output.setText("Error");
			result = "Error";
		}
		return result;
	}
	
	
	/**
	 * Returns "Error :" plus the exception message instead of throwing, so the caller always has
	 * text to show.
	 */
	public String encryptText(String text) {
		String result = "";
		try {
			result = encrypt(text, "UTF-8");
		} catch(Exception e) {
			result = "Error :" + e.getMessage();
		}
		return result;
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		// The picked file's text is loaded only for request code 120 with RESULT_OK. Any other
		// result, a cancelled pick included, shows the file-pick error.
		if (requestCode == 120 && resultCode == RESULT_OK) {
			String content = ExportHelper.readTextFromUri(this, data.getData());
			binding.input.setText(content);
		} else {
			AlertHelper.showFilePickError(this);
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		binding = ActivityEncryptBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        
        setListeners();
		handleIncomingIntent();
	}
	
	public String getOutputText() {
		return binding.output.getText().toString();
	}
	
	
	/**
	 * The key is used as XOR chars, so decryptText's "UTF-8" argument acts as a key and not as a
	 * charset name. Bytes that do not form valid UTF-8 after the XOR come out as replacement
	 * characters.
	 */
	public String decrypt(String str, String mkey) {
		return new String(xor(Base64.decode(str, Base64.NO_WRAP), mkey), StandardCharsets.UTF_8);
	}
	
	
	/**
	 * Mirrors decrypt in the reverse order. The Base64 output is ASCII, so building the String
	 * with the default charset leaves it unchanged.
	 */
	public String encrypt(String str, String mkey) {
		return new String(Base64.encode(xor(str.getBytes(StandardCharsets.UTF_8), mkey), Base64.NO_WRAP));
	}
}
