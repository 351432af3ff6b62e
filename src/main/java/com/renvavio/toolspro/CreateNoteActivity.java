/*
 * Edits a single note: a new one when the "pos" extra is empty, otherwise the stored note at that
 * index. Titles and note bodies are kept as two parallel lists of maps that share indexes, and are
 * saved with Gson as JSON strings under "title" and "note" in the "noteSave" preferences. onCreate
 * inflates the binding and runs setupListeners, which opens the preferences. It then runs
 * initViews, either at once or after the permission request; initViews loads the lists before it
 * reads the note they index. onStart reapplies the stored background and text colors, and saving,
 * deleting or pressing back writes the lists and finishes the screen.
 */
package com.renvavio.toolspro;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import databinding.ActivityCreateNoteBinding;

import base.EditTextActionCallback;
import base.UndoRedoHelper;
import com.shashank.sony.fancytoastlib.FancyToast;

import utils.ClipboardUtils;
import app.tools.ColorUtils;
import app.tools.AppUtils;
import app.tools.ShareHelper;
import utils.ExportHelper;
import utils.AlertHelper;

import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.TimerTask;

public class CreateNoteActivity extends AppCompatActivity {
    private ActivityCreateNoteBinding binding;
	/**
	 * Each entry holds the body under key "note". Index i matches index i in titles, and
	 * loadSavedNotes replaces the whole list with the decoded one.
	 */
	private ArrayList<HashMap<String, Object>> notes = new ArrayList<>();
	/**
	 * Each entry holds the title under key "title", at the same index as its body in notes.
	 */
	private ArrayList<HashMap<String, Object>> titles = new ArrayList<>();
	private String tempText = "";
	/**
	 * Snapshot of the note text, taken on each change of the search query and scanned for matches.
	 */
	private String noteText = "";
	/**
	 * Hex string such as "#RRGGBB" given to Color.parseColor. It is set by onStart,
	 * applyPickedColor and pickRandomColor.
	 */
	private String backgroundColor = "";

	/**
	 * Search scan state is kept as doubles and cast to int wherever it is used as an index.
	 * matchCount also feeds showMatchCount.
	 */
	private double matchLength = 0;
	private double matchCount = 0d;
	private double scanOffset = 0;

	/**
	 * Built once by createColorPicker and reused by each showColorPicker call.
	 */
	private AlertDialog colorPickerDialog;

	/**
	 * Last seek bar values, refreshed by any of the three bar listeners. If no bar has moved they
	 * stay 0, so applyPickedColor picks white text.
	 */
	private double red = 0d;
	private double green = 0d;
	private double blue = 0d;

	/**
	 * Assigned in setupListeners, and onStart and every handler that saves depend on that having
	 * run first.
	 */
	private SharedPreferences prefs;


	/**
	 * Both the start and end radius are 0 around the window center. finish runs only from
	 * onAnimationEnd, after the 500 ms duration.
	 */
	private void exitWithReveal() {
		final View decorView = getWindow().getDecorView();
		int cx = decorView.getWidth() / 2;
		int cy = decorView.getHeight() / 2;
		Animator anim;
		anim = ViewAnimationUtils.createCircularReveal(decorView, cx, cy, 0, 0); 
		anim.setDuration(500);
		anim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				finish();
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});       
		anim.start();
	}

	private void setupListeners() {
		// Opened before any listener is wired, because the handlers and onStart read it.
		prefs = getSharedPreferences("noteSave", Activity.MODE_PRIVATE);

		// The back arrow saves in the same way as the save button.
		binding.backButton.setOnClickListener(this::onSaveClick);

		binding.saveButton.setOnClickListener(new View.OnClickListener() {
			                @Override
			                public void onClick(View _view) {
				                saveNote();
			                }
		                });

		binding.moreButton.setOnClickListener(this::showPopupMenu);

		binding.closeSearchButton.setOnClickListener(this::hideSearchBar);

		binding.matchCountButton.setOnClickListener(this::showMatchCount);

		// Highlights every occurrence of the search text in the note
		binding.searchEdit.addTextChangedListener(new TextWatcher() {
			                @Override
			                public void onTextChanged(CharSequence s, int start, int before, int count) {
				                final String query = s.toString();
				                if (query.equals("")) {
					                binding.clearSearchButton.setVisibility(View.GONE);
				                }
				                else {
					                binding.clearSearchButton.setVisibility(View.VISIBLE);
				                }
				                // The spans are rebuilt from plain text on every change of the
				                // query, so the previous highlights are dropped before new ones
				                // are added.
				                noteText = binding.noteEdit.getText().toString();
				                SpannableString builder = new SpannableString(noteText);
				                ForegroundColorSpan colorHighlight = new ForegroundColorSpan(0xFF424242);
				                BackgroundColorSpan bgHighlight = new BackgroundColorSpan(0xFFFFEB3B);
				                matchLength = query.length();
				                matchCount = 0;
				                scanOffset = 0;
				                // The first pass counts overlapping matches by sliding a window of
				                // the query's length over every start position. For the note "aaa"
				                // and the query "aa", offsets 0 and 1 both match, so matchCount
				                // becomes 2.
				                if (noteText.contains(query) && (matchLength > 0)) {
					                for(int i = 0; i < (int)(noteText.length() - matchLength + 1); i++) {
						                if (noteText.substring((int)scanOffset, (int)(scanOffset + matchLength)).equals(query)) {
							                matchCount++;
						                }
						                scanOffset++;
					                }
					                // The second pass finds each match with indexOf, starting one
					                // character past the last one, so overlaps come out in the
					                // same order they were counted. For "aaa" and "aa" this gives
					                // spans 0–2 and 1–3.
					                int offset = 0;
					                for(int j = 0; j < (int)(matchCount); j++) {
						                int match = noteText.indexOf(query, offset);
						                // CharacterStyle.wrap makes a new span object for each
						                // range. Attaching the same span object again would only
						                // move it to the new range.
						                builder.setSpan(CharacterStyle.wrap(colorHighlight), match, match + query.length(), 0);
						                builder.setSpan(CharacterStyle.wrap(bgHighlight), match, match + query.length(), 0);
						                offset = match + 1;
					                }
				                }
				                // An empty query still reaches this line, so clearing the search
				                // puts back the note without spans.
				                binding.noteEdit.setText(builder);
			                }

			                @Override
			                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			                }

			                @Override
			                public void afterTextChanged(Editable s) {

			                }
		                });

		binding.clearSearchButton.setOnClickListener(this::clearSearch);

		// Caps the title at 100 characters.
		binding.titleEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });

		// Fills an empty title with the first word of the note
		binding.noteEdit.addTextChangedListener(new TextWatcher() {
			                @Override
			                public void onTextChanged(CharSequence s, int start, int before, int count) {
				                if (binding.titleEdit.getText().toString().equals("")) {
					                String wholeText = binding.noteEdit.getText().toString();
					                // Only text before the first space is used, so "hello world"
					                // gives "hello". A note with no space leaves the title empty,
					                // and a leading space yields an empty word.
					                if (wholeText.contains(" ")) {
						                String firstWord = wholeText.substring(0, wholeText.indexOf(" "));
						                binding.titleEdit.setText(firstWord);
					                }
				                }
			                }

			                @Override
			                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			                }

			                @Override
			                public void afterTextChanged(Editable s) {

			                }
		                });

		binding.importButton.setOnClickListener(this::onPickFileClick);

		binding.colorButton.setOnClickListener(this::onColorClick);
	}

	/**
	 * loadSavedNotes must run before loadNoteFromIntent, which indexes the loaded lists by "pos".
	 */
	private void initViews() {
		loadSavedNotes();
		loadNoteFromIntent();
		UndoRedoHelper.bindUndoRedo(binding.noteEdit, binding.undoButton, binding.redoButton);
		createColorPicker();
		binding.noteEdit.setCustomSelectionActionModeCallback(new EditTextActionCallback(binding.noteEdit));
	}

	/**
	 * ColorUtils.fromRgb leaves its result in the static ColorUtils.hex, which is read right
	 * after. Text contrast uses the red, green and blue fields rather than the bars passed in. For
	 * example, 200,10,10 gives 0xFF424242 text, and 100,100,100 gives white.
	 */
	private void applyPickedColor(SeekBar redSeekBar, SeekBar greenSeekBar, SeekBar blueSeekBar, View pickView) {
		ColorUtils.fromRgb(redSeekBar.getProgress(), greenSeekBar.getProgress(), blueSeekBar.getProgress());
		backgroundColor = ColorUtils.hex;
		prefs.edit().putString("bgNote", backgroundColor).apply();
		final int newColor;
		// Dark text once any channel is bright, white text otherwise
		if (red > 180 || blue > 180 || green > 180) {

			newColor = 0xFF424242 ;
			binding.noteEdit.setTextColor(newColor);
		} else {
			newColor = 0xFFFFFFFF ;
			binding.noteEdit.setTextColor(newColor);
		}
		// Stored so that onStart restores the same text color next time.
		prefs.edit().putInt("noteColor", newColor).apply();
		binding.noteLayout.setBackgroundColor(Color.parseColor(backgroundColor));
		colorPickerDialog.dismiss();
	}

	private void pickRandomColor(View resetView) {
		SecureRandom secureRandom = new SecureRandom();
		// The bound is exclusive, so the value covers 0 to 0xFFFFFF. "%06x" pads it to six
		// lowercase digits, so 255 becomes "#0000ff".
		int nextInt = secureRandom.nextInt(0xffffff + 1);
		String colorCode = String.format("#%06x", nextInt);
		prefs.edit().putString("bgNote", colorCode).apply();
		backgroundColor = prefs.getString("bgNote", "");

		int randomColor = Color.parseColor(backgroundColor);
		final int lighterColor;
		final int darkerColor;
		// Both variants are derived from the random background by ColorUtils with the same
		// argument.
		lighterColor = ColorUtils.lighten(randomColor, 5);
		darkerColor = ColorUtils.darken(randomColor, 5);

		int rgb = Color.parseColor(backgroundColor);
		int red = Color.red(rgb);
		int green = Color.green(rgb);
		int blue = Color.blue(rgb);

		// Picks a text color that stays readable on the random background
		if (red >= 180 || green >= 180 || blue >= 180 ) {
			binding.noteEdit.setTextColor(darkerColor);
			binding.noteLayout.setBackgroundColor(Color.parseColor(backgroundColor));
			prefs.edit().putInt("noteColor", darkerColor).apply();
		} else {
			// If no channel reaches 180, the lighter variant is used when all three channels
			// exceed 30, and white otherwise. For example, #203040 (32, 48, 64) gets the lighter
			// variant, and #102030 (red 16) gets white.
			if (red > 30 && green > 30 && blue > 30 ) {
				binding.noteEdit.setTextColor(lighterColor);
				binding.noteLayout.setBackgroundColor(Color.parseColor(backgroundColor));
				prefs.edit().putInt("noteColor", lighterColor).apply();
			} else {
				binding.noteEdit.setTextColor(0xffffffff);
				binding.noteLayout.setBackgroundColor(Color.parseColor(backgroundColor));
				prefs.edit().putInt("noteColor", 0xffffffff).apply();
			}
		}
		colorPickerDialog.dismiss();
	}

	private void onSaveClick(View saveView) {
		saveNote();
	}

	/**
	 * An empty search field shows an error and keeps the dialog open. Otherwise String.replace
	 * swaps every literal occurrence, not a regex, for the result text, which may be empty.
	 */
	private void replaceText(EditText replaceEt, EditText resultEt, AlertDialog replaceDialog, View okView) {
		if (replaceEt.getText().toString().equals("")) {
			replaceEt.setError(getString(R.string.empty));
			return;
		} else {
			binding.noteEdit.setText(binding.noteEdit.getText().toString().replace(replaceEt.getText().toString(), resultEt.getText().toString()));
		}
		replaceDialog.dismiss();
	}

	private void onPickFileClick(View importView) {
		// The chosen file comes back through onActivityResult.
		ExportHelper.pickTextFile(this);
	}

	private void onColorClick(View colorView) {
		showColorPicker();
	}

	/**
	 * Both static dismiss helpers ignore the view, which is taken only to fit the click listener
	 * lambdas.
	 */
	private static void dismissDialog(AlertDialog replaceDialog, View cancelTv) {
		replaceDialog.dismiss();
	}

	private static void dismissDeleteDialog(AlertDialog deleteDialog, View cancelView) {
		deleteDialog.dismiss();
	}

	/**
	 * The same index is removed from both lists so they stay aligned, and then both JSON strings
	 * are rewritten. "pos" is parsed as a double, so "2" and "2.0" both give index 2.
	 */
	private void deleteNote(View deleteView) {
		FancyToast.makeText(this, getString(R.string.note_deleted), FancyToast.LENGTH_SHORT, FancyToast.SUCCESS, false).show();
		titles.remove((int)(Double.parseDouble(getIntent().getStringExtra("pos"))));
		notes.remove((int)(Double.parseDouble(getIntent().getStringExtra("pos"))));
		prefs.edit().putString("title", new Gson().toJson(titles)).apply();
		prefs.edit().putString("note", new Gson().toJson(notes)).apply();
		finish();
	}

	private boolean onMenuItemClick(MenuItem item) {
		// Item ids 0–6 are those given in showPopupMenu. Handled ids return true, and any other id
		// returns false.
		switch (item.getItemId()) {
			case 0:
				binding.topBar.setVisibility(View.GONE);
				binding.searchBar.setVisibility(View.VISIBLE);
                return true;
			case 1:
				// Each export case needs both title and note to be filled in. When both are empty,
				// both alerts are shown.
				if (binding.titleEdit.getText().toString().equals("") || binding.noteEdit.getText().toString().equals("")) {
					if (binding.titleEdit.getText().toString().equals("")) {
						AlertHelper.showEmptyTitle(this);
					}
					if (binding.noteEdit.getText().toString().equals("")) {
						AlertHelper.showEmptyNote(this);
					}
		 		} else {
					ExportHelper.saveAsMp3(this, this, binding.titleEdit.getText().toString(), binding.noteEdit.getText().toString());
				}
                return true;
			case 2:
				if (binding.titleEdit.getText().toString().equals("") || binding.noteEdit.getText().toString().equals("")) {
					if (binding.titleEdit.getText().toString().equals("")) {
						AlertHelper.showEmptyTitle(this);
					}
					if (binding.noteEdit.getText().toString().equals("")) {
						AlertHelper.showEmptyNote(this);
					}
				} else {
					ExportHelper.saveAsPdf(this, this, binding.noteLayout, binding.titleEdit.getText().toString());
				}
                return true;
			case 3:
				if (binding.titleEdit.getText().toString().equals("") || binding.noteEdit.getText().toString().equals("")) {
					if (binding.titleEdit.getText().toString().equals("")) {
						AlertHelper.showEmptyTitle(this);
					}
					if (binding.noteEdit.getText().toString().equals("")) {
						AlertHelper.showEmptyNote(this);
					}
				} else {
					// ClipboardUtils holds the shared static timer, task and progress dialog. The
					// text export runs 400 ms later on the timer thread, and is posted back with
					// runOnUiThread because it reads a view and dismisses the dialog.
					ClipboardUtils.showProgress(CreateNoteActivity.this);
					ClipboardUtils.timerTask = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(this::exportAndDismiss);
						}
						private void exportAndDismiss() {
							ExportHelper.saveAsText(CreateNoteActivity.this, binding.noteEdit.getText().toString());
							ClipboardUtils.progressDialog.dismiss();
						}
					};
					ClipboardUtils.timer.schedule(ClipboardUtils.timerTask, 400);
				}
                return true;
			case 4:
				// A new replace dialog is inflated each time this item is chosen.
				final AlertDialog replaceDialog = new AlertDialog.Builder(this).create();
				View replaceView = getLayoutInflater().inflate(R.layout.dialog_replace, null);

				replaceDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				replaceDialog.setView(replaceView);

				FrameLayout bg = replaceView.findViewById(R.id.bg);
				EditText replaceEt = replaceView.findViewById(R.id.edit_replace);
				EditText resultEt = replaceView.findViewById(R.id.edit_result);
				TextView okTv = replaceView.findViewById(R.id.ok);
				TextView cancelTv = replaceView.findViewById(R.id.cancel);

				bg.setElevation(0);

				okTv.setOnClickListener(v -> replaceText(replaceEt, resultEt, replaceDialog, v));

				cancelTv.setOnClickListener(v -> dismissDialog(replaceDialog, v));
				replaceDialog.setCancelable(true);
				replaceDialog.show();
                return true;
			case 5:
				// Shows the text details that ClipboardUtils.getTextInfo builds from the current
				// note.
				ClipboardUtils.showMessage(this, this, false, ClipboardUtils.getTextInfo(this, binding.noteEdit.getText().toString()));
                return true;
			case 6:
				// Delete first asks for confirmation, and only the delete button calls deleteNote.
				final AlertDialog deleteDialog = new AlertDialog.Builder(this).create();
				View view = getLayoutInflater().inflate(R.layout.dialog_delete, null);

				deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				deleteDialog.setView(view);

				TextView cancelView = view.findViewById(R.id.cancel);
				TextView deleteView = view.findViewById(R.id.delete);

				cancelView.setOnClickListener(v -> dismissDeleteDialog(deleteDialog, v));
				deleteView.setOnClickListener(v -> deleteNote(v));
				deleteDialog.setCancelable(true);
				deleteDialog.show();
                return true;
		}
		return false;
	}

	private void showPopupMenu(View _view) {
		// Item ids and their order (search, mp3, pdf, text, replace, info, delete) must match the
		// cases in onMenuItemClick.
		final PopupMenu popupMenu = new PopupMenu(this, binding.moreButton);
        Menu menu = popupMenu.getMenu();
        menu.add(0, 0, 0, android.R.string.search_go);
        menu.add(0, 1, 1, R.string.save_as_mp3);
        menu.add(0, 2, 2, R.string.save_as_pdf);
        menu.add(0, 3, 3, R.string.save_as_text);
        menu.add(0, 4, 4, R.string.replace_text);
        menu.add(0, 5, 5, R.string.info);
        menu.add(0, 6, 6, R.string.delete);
        popupMenu.setOnMenuItemClickListener(item -> onMenuItemClick(item));
        popupMenu.show();
	}

	private void hideSearchBar(View _view) {
		binding.topBar.setVisibility(View.VISIBLE);
		binding.searchBar.setVisibility(View.GONE);
		// Clearing the query fires the search watcher, which puts back the note without
		// highlights.
		binding.searchEdit.setText("");
	}

	private void showMatchCount(View _view) {
		 // Grouped formatting turns 1234 into "1,234". The count comes from the last change of the
		 // query.
		 ClipboardUtils.showMessage(this, this, false, this.getString(R.string.found).concat(" ".concat(new DecimalFormat("#,###").format(matchCount))));
	}

	private void clearSearch(View _view) {
		binding.searchEdit.setText("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 120 with RESULT_OK loads a file. Any other result, including other
		// request codes, shows the cancelled alert. The file name becomes the title, and the file
		// text replaces the note.
		if (requestCode == 120 && resultCode == Activity.RESULT_OK) {
			Uri fileUri = data.getData();
			String titleFromFile = ExportHelper.getFileName(this, fileUri);
			String noteFromFile = ExportHelper.readText(this, fileUri);

			binding.titleEdit.setText(titleFromFile);
			binding.noteEdit.setText(noteFromFile);

		} else {
			 AlertHelper.showCancelled(this);
		}
	}

	@Override
	public void onBackPressed() {

		// While search is open, back only closes it. Otherwise the note is saved and the reveal
		// exit runs.
		if (binding.searchBar.getVisibility() == View.VISIBLE) {
			binding.topBar.setVisibility(View.VISIBLE);
			binding.searchBar.setVisibility(View.GONE);
			binding.searchEdit.setText("");
		} else {
			saveNote();
			exitWithReveal();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ActivityCreateNoteBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		setupListeners();

		// initViews runs at once only when neither storage permission is denied. Otherwise the
		// request uses code 1000 and initViews waits for the callback.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
			initViews();
		} else {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// initViews runs for code 1000 whatever the grant results are, so the lists and the color
		// picker get set up either way.
		if (requestCode == 1000) {
			initViews();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		 // With no saved background, the note is shown white with black text, and that text color
		 // is stored.
		 if (prefs.getString("bgNote", "").equals("")) {
			backgroundColor = "#FFFFFF";
			prefs.edit().putInt("noteColor", 0xFF000000).apply();
		} else {
			 backgroundColor = prefs.getString("bgNote", "");
		}
		binding.noteEdit.setTextColor(prefs.getInt("noteColor", 0));
		binding.noteLayout.setBackgroundColor(Color.parseColor(backgroundColor));
	}

	public void loadNoteFromIntent() {
		// An empty "pos" means a new note: the save button shows and the menu hides. Otherwise
		// "pos" indexes both lists, and the menu, with its delete item, replaces the save button.
		if (!getIntent().getStringExtra("pos").equals("")) {
			binding.titleEdit.setText(Objects.requireNonNull(titles.get((int)Double.parseDouble(getIntent().getStringExtra("pos"))).get("title")).toString());
			binding.noteEdit.setText(Objects.requireNonNull(notes.get((int)Double.parseDouble(getIntent().getStringExtra("pos"))).get("note")).toString());
			binding.moreButton.setVisibility(View.VISIBLE);
			binding.saveButton.setVisibility(View.GONE);
		} else {
			binding.moreButton.setVisibility(View.GONE);
			binding.saveButton.setVisibility(View.VISIBLE);
		}
	}

	public void createColorPicker() {
		// Built once. pick applies the bar color and reset picks a random one, and both dismiss
		// this dialog.
		colorPickerDialog = new AlertDialog.Builder(this).create();
		View colorPickerView = getLayoutInflater().inflate(R.layout.color_picker, null);

		colorPickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		colorPickerDialog.setView(colorPickerView);

		TextView pickBtn = colorPickerView.findViewById(R.id.pick);
		TextView resetBtn = colorPickerView.findViewById(R.id.reset);
		CardView bg = colorPickerView.findViewById(R.id.bg);
		LinearLayout preview = colorPickerView.findViewById(R.id.preview);
		SeekBar redSeekBar = colorPickerView.findViewById(R.id.sk_red);
		SeekBar greenSeekBar = colorPickerView.findViewById(R.id.sk_green);
		SeekBar blueSeekBar = colorPickerView.findViewById(R.id.sk_blue);
		TextView hexText = colorPickerView.findViewById(R.id.tv_hex);

		bg.setElevation(0);
		preview.setBackgroundColor(Color.parseColor("#000000"));
		redSeekBar.getProgressDrawable().setColorFilter(0xffff0000, PorterDuff.Mode.SRC_IN);
		redSeekBar.getThumb().setColorFilter(0xffff0000, PorterDuff.Mode.SRC_IN);
		greenSeekBar.getProgressDrawable().setColorFilter(0xff00FF00, PorterDuff.Mode.SRC_IN);
		greenSeekBar.getThumb().setColorFilter(0xff00FF00, PorterDuff.Mode.SRC_IN);
		blueSeekBar.getProgressDrawable().setColorFilter(0xff0000ff, PorterDuff.Mode.SRC_IN);
		blueSeekBar.getThumb().setColorFilter(0xff0000ff, PorterDuff.Mode.SRC_IN);
		hexText.setText(R.string.color_example);

		// Every listener rebuilds the hex from all three bars, so moving any bar updates the
		// preview, the hex label and the color fields.
		redSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onProgressChanged(SeekBar redSeekBar, int value, boolean fromUser) {
					ColorUtils.fromRgb(redSeekBar.getProgress(), greenSeekBar.getProgress(), blueSeekBar.getProgress());
					red = redSeekBar.getProgress();
					green = greenSeekBar.getProgress();
					blue = blueSeekBar.getProgress();
					preview.setBackgroundColor(Color.parseColor(ColorUtils.hex));
					hexText.setText(ColorUtils.hex);
				}
					public void onStartTrackingTouch(SeekBar redSeekBar) {
				}
					public void onStopTrackingTouch(SeekBar redSeekBar) {
				}
			});
		greenSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onProgressChanged(SeekBar greenSeekBar, int value, boolean fromUser) {
					ColorUtils.fromRgb(redSeekBar.getProgress(), greenSeekBar.getProgress(), blueSeekBar.getProgress());
					red = redSeekBar.getProgress();
					green = greenSeekBar.getProgress();
					blue = blueSeekBar.getProgress();
					preview.setBackgroundColor(Color.parseColor(ColorUtils.hex));
					hexText.setText(ColorUtils.hex);
				}
					public void onStartTrackingTouch(SeekBar greenSeekBar) {
				}
					public void onStopTrackingTouch(SeekBar greenSeekBar) {
				}
			});
		blueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onProgressChanged(SeekBar blueSeekBar, int value, boolean fromUser) {
					ColorUtils.fromRgb(redSeekBar.getProgress(), greenSeekBar.getProgress(), blueSeekBar.getProgress());
					red = redSeekBar.getProgress();
					green = greenSeekBar.getProgress();
					blue = blueSeekBar.getProgress();
					preview.setBackgroundColor(Color.parseColor(ColorUtils.hex));
					hexText.setText(ColorUtils.hex);
				}
				public void onStartTrackingTouch(SeekBar blueSeekBar) {
				}
					public void onStopTrackingTouch(SeekBar blueSeekBar) {
				}
			});
		pickBtn.setOnClickListener(v -> applyPickedColor(redSeekBar, greenSeekBar, blueSeekBar, v));
		// The reset button is relabelled and picks a random color instead of resetting the bars.
		resetBtn.setText(R.string.random_color);
		resetBtn.setOnClickListener(v -> pickRandomColor(v));
	}

	public void loadSavedNotes() {
		// The lists are replaced only when both stored strings are non-empty; otherwise they stay
		// empty. The TypeToken supplies the generic element type, which erasure would lose, so
		// Gson can decode to lists of maps.
		if (!prefs.getString("title", "").equals("") && !prefs.getString("note", "").equals("")) {
			titles.clear();
			notes.clear();
			titles = new Gson().fromJson(prefs.getString("title", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			notes = new Gson().fromJson(prefs.getString("note", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		}
	}

	public void showColorPicker() {
		colorPickerDialog.show();
	}

	public void saveNote() {
		// A new note appends one title map and one note map, keeping the indexes aligned. If both
		// fields are empty, the screen finishes with no save and no toast. An existing note is
		// updated in place at "pos".
		if (getIntent().getStringExtra("pos").equals("")) {
			if (!binding.titleEdit.getText().toString().equals("") || !binding.noteEdit.getText().toString().equals("")) {
				HashMap<String, Object> titleMap;
				HashMap<String, Object> noteMap;
				if (binding.titleEdit.getText().toString().equals("")) {
					// Without a title, the first word of the note is used
					String title = binding.noteEdit.getText().toString();
					// A note with no space becomes the whole title, for example "groceries", and
					// the title field is left unchanged.
					if (title.contains(" ")) {
						title = title.substring(0, title.indexOf(" "));
						binding.titleEdit.setText(title);
					}
					titleMap = new HashMap<>();
					titleMap.put("title", title);
					titles.add(titleMap);
					noteMap = new HashMap<>();
				} else {

					titleMap = new HashMap<>();
					titleMap.put("title", binding.titleEdit.getText().toString());
					titles.add(titleMap);
					noteMap = new HashMap<>();
				}
				noteMap.put("note", (binding.noteEdit.getText().toString()));
				notes.add(noteMap);
				prefs.edit().putString("title", new Gson().toJson(titles)).apply();
				prefs.edit().putString("note", new Gson().toJson(notes)).apply();
			} else {
				finish();
				return;
			}
		} else {
			titles.get((int)(Double.parseDouble(getIntent().getStringExtra("pos")))).put("title", binding.titleEdit.getText().toString()) ;
			notes.get((int)(Double.parseDouble(getIntent().getStringExtra("pos")))).put("note", binding.noteEdit.getText().toString());
			// Both lists are written again after every edit, so the stored JSON always reflects
			// both of them together.
			prefs.edit().putString("title", new Gson().toJson(titles)).apply();
			prefs.edit().putString("note", new Gson().toJson(notes)).apply();
		}
		FancyToast.makeText(this, getString(R.string.successfully), FancyToast.LENGTH_SHORT, FancyToast.SUCCESS, false).show();
		finish();
	}
}
