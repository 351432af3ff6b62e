/*
 * Confirms a find-and-replace dialog for one of three screens. The mode picks the screen: 0 is the
 * note editor, 1 the encrypt screen, and any other value the text-to-speech screen. The owner must
 * be an instance of that activity, or the cast fails. When the find text is present, any earlier
 * pending task is handed to cancelPending, the matching replace task is stored in the shared
 * AppUtils.pendingTask and scheduled on AppUtils.timer 400 ms later, and the dialog closes.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.tools.AppUtils;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.text.CreateNoteActivity;
import com.renvavio.toolspro.ui.text.EncryptActivity;
import com.renvavio.toolspro.ui.text.TextSpeechActivity;

import androidx.appcompat.app.AppCompatActivity;

public final class ReplaceDialogClickListener implements View.OnClickListener {

	public final EditText input;
	public final EditText output;
	public final AlertDialog dialog;
	public final AppCompatActivity owner;
	public final int mode;

	public ReplaceDialogClickListener(
			AppCompatActivity owner,
			EditText input,
			EditText output,
			AlertDialog dialog,
			int mode
	) {
		this.mode = mode;
		this.owner = owner;
		this.input = input;
		this.output = output;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		boolean isValid = true;
		switch (mode) {
			case 0:
				final CreateNoteActivity activity = (CreateNoteActivity) owner;
				// A null Editable counts as an empty string. The replacement text is never
				// checked, so an empty replacement is accepted.
				String inputDataNote = input.getText() != null ? input.getText().toString() : "";
				String outputDataNote = output.getText() != null ? output.getText().toString() : "";
				if (inputDataNote.isEmpty()) {
					isValid = false;
					// A missing find text only marks the field with an error and vibrates; the
					// dialog stays open.
					input.setError(activity.getString(R.string.empty));
					AppUtils.vibrate(activity);
				}
				if (isValid) {
					// Any earlier task is given to cancelPending before the shared pendingTask
					// is overwritten. The new task runs 400 ms later on the timer thread. On
					// invalid input the dialog stays open so the field can be corrected.
					AppUtils.cancelPending(activity);
					AppUtils.pendingTask = new NoteReplaceTask(activity, inputDataNote, outputDataNote);
					AppUtils.timer.schedule(AppUtils.pendingTask, 400L);
					dialog.dismiss();
				}


				break;
			case 1:
				// This branch runs the same steps as mode 0 but schedules an EncryptReplaceTask
				// for the encrypt screen.
				final EncryptActivity encryptActivity = (EncryptActivity) owner;
				String inputData = input.getText() != null ? input.getText().toString() : "";
				String outputData = output.getText() != null ? output.getText().toString() : "";
				if (inputData.isEmpty()) {
					isValid = false;
					input.setError(encryptActivity.getString(R.string.empty));
					AppUtils.vibrate(encryptActivity);
				}
				if (isValid) {
					AppUtils.cancelPending(encryptActivity);
					AppUtils.pendingTask = new EncryptReplaceTask(encryptActivity, inputData, outputData);
					AppUtils.timer.schedule(AppUtils.pendingTask, 400L);
					dialog.dismiss();
				}

				break;
			default:
				// Every mode other than 0 and 1 lands here, so the owner has to be a
				// TextSpeechActivity.
				final TextSpeechActivity speechActivity = (TextSpeechActivity) owner;

				String inputSpeech = input.getText() != null ? input.getText().toString() : "";
				String outputSpeech = output.getText() != null ? output.getText().toString() : "";
				if (inputSpeech.isEmpty()) {
					isValid = false;
					input.setError(speechActivity.getString(R.string.empty));
					AppUtils.vibrate(speechActivity);
				}
				if (isValid) {
					AppUtils.cancelPending(speechActivity);
					AppUtils.pendingTask = new SpeechReplaceTask(speechActivity, inputSpeech, outputSpeech);
					AppUtils.timer.schedule(AppUtils.pendingTask, 400L);
					dialog.dismiss();
				}


				break;
		}
	}
}
