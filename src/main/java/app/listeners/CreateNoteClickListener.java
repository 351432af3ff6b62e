/*
 * Handles the buttons of the note editor, with the action code given at construction choosing what
 * a tap does. The actions are: save; check the title and note, then open the tools popup whose
 * item ids CreateNoteMenuListener handles; close the search bar; show the match count; clear the
 * search; open the document picker; or start and stop text-to-speech. Any other code deletes the
 * current note from the activity's parallel titles and notes lists and saves both lists back to
 * preferences.
 */
package app.listeners;

import android.graphics.drawable.Drawable;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import app.tools.AppUtils;
import app.tools.MessageHelper;
import app.tools.ShareHelper;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.text.CreateNoteActivity;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import androidx.core.content.ContextCompat;


public final class CreateNoteClickListener implements View.OnClickListener {

	/**
	 * Codes 0 to 6 have their own cases. Every other value goes to the delete branch, including
	 * the 7 that CreateNoteMenuListener passes from its delete dialog.
	 */
	public final int action;
	public final CreateNoteActivity activity;

	public CreateNoteClickListener(CreateNoteActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (action) {
			case 0:
				activity.saveNote();
				break;
			case 1:
				// These strings are snapshots taken when the menu opens, and they are handed to
				// CreateNoteMenuListener. Some of its items use them, while others read the edit
				// fields again.
				String title = activity.binding.editTitle.getText().toString();
				String note = activity.binding.editNote.getText().toString();
				boolean emptyTitle = AppUtils.isEmpty(activity.binding.editTitle);
				boolean emptyNote = AppUtils.isEmpty(activity.binding.editNote);
				boolean valid = true;

				// Checks run in this order: both fields empty asks for the note, an empty title
				// alone asks for the title, and an empty note alone asks for the note. Every
				// failure vibrates and skips the menu.
				if (emptyTitle && emptyNote) {
					valid = false;
					MessageHelper.showWarningMessage(activity, activity.getString(R.string.enter_note));
					AppUtils.vibrate(activity);
				} else if (emptyTitle) {
					valid = false;
					MessageHelper.showWarningMessage(activity, activity.getString(R.string.enter_title));
					AppUtils.vibrate(activity);
				} else if (emptyNote) {
					valid = false;
					MessageHelper.showWarningMessage(activity, activity.getString(R.string.enter_note));
					AppUtils.vibrate(activity);
				}

				if (valid) {
					PopupMenu popupMenu = new PopupMenu(activity, activity.binding.menu);
					Menu menu = popupMenu.getMenu();
					TypedValue typedValue = new TypedValue();
					// Resolves the theme's colorPrimary into typedValue.data, which tints each
					// icon below. Any drawable that comes back null is left out of the tinting.
					activity.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
					int color = typedValue.data;

					Drawable searchIcon = ContextCompat.getDrawable(activity, R.drawable.ic_search_white);
					Drawable noteIcon = ContextCompat.getDrawable(activity, R.drawable.ic_note_white);
					Drawable pdfIcon = ContextCompat.getDrawable(activity, R.drawable.ic_pdf_white);
					Drawable audioIcon = ContextCompat.getDrawable(activity, R.drawable.ic_music_white);
					Drawable replaceIcon = ContextCompat.getDrawable(activity, R.drawable.ic_repeat_white);
					Drawable shareIcon = ContextCompat.getDrawable(activity, R.drawable.ic_share_white);
					Drawable copyIcon = ContextCompat.getDrawable(activity, R.drawable.ic_copy_white);
					Drawable infoIcon = ContextCompat.getDrawable(activity, R.drawable.ic_info_white);
					Drawable deleteIcon = ContextCompat.getDrawable(activity, R.drawable.ic_delete_white);

					Drawable[] icons = {searchIcon, noteIcon, pdfIcon, audioIcon, replaceIcon, shareIcon, copyIcon, infoIcon, deleteIcon};
					for (Drawable icon : icons) {
						if (icon != null) icon.setTint(color);
					}

					// Menu.NONE is 0, so these nine items get ids 0 to 8 in display order.
					// CreateNoteMenuListener's switch expects exactly these ids, so adding or
					// reordering items here means changing it too.
					menu.add(Menu.NONE, Menu.NONE, Menu.NONE,
							android.R.string.search_go).setIcon(searchIcon);
					menu.add(Menu.NONE, Menu.NONE + 1, 1,
							R.string.save_as_text).setIcon(noteIcon);
					menu.add(Menu.NONE, Menu.NONE + 2, 2,
							R.string.save_as_pdf).setIcon(pdfIcon);
					menu.add(Menu.NONE, Menu.NONE + 3, 3,
							R.string.save_as_mp3).setIcon(audioIcon);
					menu.add(Menu.NONE, Menu.NONE + 4, 4,
							R.string.replace_text).setIcon(replaceIcon);
					menu.add(Menu.NONE, Menu.NONE + 5, 5,
							R.string.share).setIcon(shareIcon);
					menu.add(Menu.NONE, Menu.NONE + 6, 6,
							android.R.string.copy).setIcon(copyIcon);
					menu.add(Menu.NONE, Menu.NONE + 7, 7,
							R.string.info).setIcon(infoIcon);
					menu.add(Menu.NONE, Menu.NONE + 8, 8,
							R.string.delete).setIcon(deleteIcon);

					// PopupMenu hides icons by default, so reflection finds its private mPopup
					// helper and calls setForceShowIcon(true) on it. Any failure is only printed,
					// and the menu is shown either way.
					try {
						Field[] fields = popupMenu.getClass().getDeclaredFields();
						for (Field field : fields) {
							if ("mPopup".equals(field.getName())) {
								field.setAccessible(true);
								Object menuPopupHelper = field.get(popupMenu);
								Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
								Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
								setForceIcons.invoke(menuPopupHelper, true);
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					popupMenu.setOnMenuItemClickListener(new CreateNoteMenuListener(activity, title, note));
					popupMenu.show();
				}
				break;
			case 2:
				activity.closeSearchOrHide();
				break;
			case 3:
				DecimalFormat decimalFormat = new DecimalFormat("#,###");
				// The grouping pattern formats matchCount with separators, e.g. 1234 becomes
				// "1,234" in an English locale.
				AppUtils.showTextDialog(activity, activity, false, activity.getString(R.string.find).concat(" ").concat(decimalFormat.format(activity.matchCount)));
				break;
			case 4:
				// Only the search text is cleared; the search bar itself stays open.
				activity.binding.editSearch.setText("");
				break;
			case 5:
				ShareHelper.openDocumentPicker(activity);
				break;
			case 6:
				// The text is read from the live field at tap time. No snapshot is used here.
				String text = activity.binding.editNote.getText().toString();
				boolean emptyText = AppUtils.isEmpty(activity.binding.editNote);
				boolean success = false;

				if (emptyText) {
					MessageHelper.showWarningMessage(activity, activity.getString(R.string.enter_note));
					AppUtils.vibrate(activity);

				} else if (text.length() >= 2000) {
					MessageHelper.showWarningMessage(activity, "Max 2.000");
					AppUtils.vibrate(activity);
				} else {
					success = true;
				}

				if (success) {
					// speaking works as a toggle. The first tap speaks and shows the
					// volume-off icon, and the next tap stops speech and restores the icon.
					if (!activity.speaking) {
						// QUEUE_FLUSH drops anything already queued on the shared ShareHelper.tts
						// engine. "TTS_UTTERANCE" is the utterance id that progress callbacks
						// receive.
						ShareHelper.tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "TTS_UTTERANCE");
						activity.binding.speech.setImageResource(R.drawable.ic_volume_off_white);
						activity.speaking = true;

					} else {
						ShareHelper.tts.stop();
						activity.speaking = false;
						activity.binding.speech.setImageResource(R.drawable.ic_volume_up_white);
					}
				}
				break;
			default:
				// The "pos" extra is parsed as a double and then cast, so "3" and "3.0" both
				// select index 3. The same index is removed from titles and notes so the two
				// parallel lists stay aligned.
				MessageHelper.showSuccessMessage(activity, activity.getString(R.string.note_deleted));
				activity.titles.remove((int) Double.parseDouble(activity.getIntent().getStringExtra("pos")));
				activity.notes.remove((int) Double.parseDouble(activity.getIntent().getStringExtra("pos")));

				// Both lists are stored as JSON under the keys "title" and "note", and then the
				// editor closes.
				activity.preferences.edit().putString("title", new Gson().toJson(activity.titles)).apply();
				activity.preferences.edit().putString("note", new Gson().toJson(activity.notes)).apply();
				activity.finish();
				break;
		}
	}
}
