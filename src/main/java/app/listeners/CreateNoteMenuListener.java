/*
 * Runs the item picked from the note editor's tools popup, built by CreateNoteClickListener with
 * ids 0 to 8. The actions are: open search, save as text, PDF or audio, find and replace, share,
 * copy, show info, and delete. The title and content fields are snapshots from when the menu
 * opened. Handled ids return true and any other id returns false.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.listener2.DialogDismissListener;
import app.tools.AppUtils;
import app.tools.MessageHelper;
import app.tools.ShareHelper;
import app.tools.ViewAnimations;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.text.CreateNoteActivity;


public final class CreateNoteMenuListener implements PopupMenu.OnMenuItemClickListener {

	public final CreateNoteActivity activity;
	public final String title;
	public final String content;

	public CreateNoteMenuListener(CreateNoteActivity activity, String title, String content) {
		this.activity = activity;
		this.title = title;
		this.content = content;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Each case matches an item id set in CreateNoteClickListener's popup: 0 is search, 1
		// text, 2 PDF, 3 audio, 4 replace, 5 share, 6 copy, 7 info and 8 delete.
		switch (item.getItemId()) {
			case 0:
				// Hides the toolbar and shows the search bar, with the toolbar sliding out while
				// the search bar slides in.
				activity.binding.lineToolbar.setVisibility(View.GONE);
				activity.binding.lineSearch.setVisibility(View.VISIBLE);
				activity.binding.lineToolbar.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_out_left));
				activity.binding.lineSearch.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_left));
				return true;
			case 1:
				ShareHelper.scheduleSaveText(activity, activity, title, content);
				return true;
			case 2:
				// The PDF is built from the live editNote view and the current title text, not
				// from the snapshots.
				ShareHelper.saveAsPdf(activity, activity, activity.binding.editNote, activity.binding.editTitle.getText().toString());
				return true;
			case 3:
				// Counts characters of the content snapshot: 1999 goes on to scheduleSaveAudio,
				// while 2000 or more only warns and vibrates.
				if (content.length() >= 2000) {
					String message = "Max 2.000 ".concat(activity.getString(R.string.word));
					MessageHelper.showWarningMessage(activity, message);
					AppUtils.vibrate(activity);
				} else {
					ShareHelper.scheduleSaveAudio(activity, activity, title, content);
				}
				return true;
			case 4:
				// An empty string is used when nothing is selected. Min and max are taken because
				// a selection dragged backwards has a start after its end.
				String selectedText = "";
				if (activity.binding.editNote.getSelectionStart() != activity.binding.editNote.getSelectionEnd()) {
					int start = Math.min(activity.binding.editNote.getSelectionStart(), activity.binding.editNote.getSelectionEnd());
					int end = Math.max(activity.binding.editNote.getSelectionStart(), activity.binding.editNote.getSelectionEnd());
					selectedText = activity.binding.editNote.getText().toString().substring(start, end);
				}

				AlertDialog dialog = new AlertDialog.Builder(activity).create();
				View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_replace, null);
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				dialog.setView(dialogView);

				CardView bgCard = dialogView.findViewById(R.id.bg);
				TextView totalText = dialogView.findViewById(R.id.tv_num);
				EditText inputEdit = dialogView.findViewById(R.id.edit_replace);
				EditText outputEdit = dialogView.findViewById(R.id.edit_result);
				TextView saveBtn = dialogView.findViewById(R.id.ok);
				TextView cancelBtn = dialogView.findViewById(R.id.cancel);

				bgCard.setElevation(0);
				inputEdit.setSelected(true);
				outputEdit.setSelected(true);
				inputEdit.setText(selectedText);

				// A one-element array acts as a mutable int cell, handed with totalText to
				// NoteSearchWatcher, which reacts as the search text changes.
				int[] totalMatches = new int[1];
				inputEdit.addTextChangedListener(new NoteSearchWatcher(activity, totalText, totalMatches));
				// Mode 0 makes ReplaceDialogClickListener cast the owner to CreateNoteActivity and
				// schedule a NoteReplaceTask.
				saveBtn.setOnClickListener(new ReplaceDialogClickListener(activity, inputEdit, outputEdit, dialog, 0));
				cancelBtn.setOnClickListener(new DialogDismissListener(dialog, 1));

				dialog.setCancelable(true);
				dialog.show();
				return true;
			case 5:
				ShareHelper.shareText(activity, content);
				return true;
			case 6:
				// Copies the live note text rather than the content snapshot, then animates the
				// note view.
				AppUtils.copyText(activity, activity.binding.editNote.getText().toString());
				ViewAnimations.animateAppear(activity, activity.binding.editNote);
				return true;
			case 7:
				AppUtils.showTextDialog(
						activity,
						activity,
						false,
						AppUtils.buildInfoText(activity, content)
				);
				return true;
			case 8:
				// A missing or empty "pos" means the note has no stored index.
				// NoteActionClickListener opens new notes with an empty "pos", so this item does
				// nothing for them.
				String pos = activity.getIntent().getStringExtra("pos");
				if (pos == null || pos.isEmpty()) {
					return true;
				}

				String message = activity.getString(android.R.string.dialog_alert_title);
				// Action code 7 falls into the default branch of CreateNoteClickListener. That
				// branch removes the note at "pos", saves the lists and finishes the activity.
				CreateNoteClickListener listener = new CreateNoteClickListener(activity, 7);

				androidx.appcompat.app.AlertDialog dialogDelete = new androidx.appcompat.app.AlertDialog.Builder(activity).create();
				View dialogViewDelete = LayoutInflater.from(activity).inflate(R.layout.dialog_delete, null);

				dialogDelete.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				dialogDelete.setView(dialogViewDelete);

				TextView header = dialogViewDelete.findViewById(R.id.tv_header);
				TextView cancel = dialogViewDelete.findViewById(R.id.cancel);
				TextView delete = dialogViewDelete.findViewById(R.id.delete);
				header.setText(message);
				header.setSelected(true);

				cancel.setOnClickListener(new app.tools.DialogDismissListener(dialogDelete, 1));

				// The delete button is wired to the deleting listener through
				// DialogActionClickListener, built with code 1 and the dialog.
				delete.setOnClickListener(new DialogActionClickListener(1, listener, dialogDelete));
				dialogDelete.setCancelable(true);
				dialogDelete.show();
				// The call comes after show() because the window layout is applied while showing.
				dialogDelete.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				return true;
		}
		// Ids not listed above are reported as not handled.
		return false;
	}
}
