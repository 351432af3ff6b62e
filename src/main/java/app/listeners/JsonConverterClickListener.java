/*
 * Handles the buttons of the JSON converter screen, with the action number from construction
 * choosing one branch. The conversion mode is kept in the activity as selectedMode, an index into
 * conversionOptions: the mode dialog shows it as the checked item, DialogClickListener with code 5
 * handles the choice, and JsonDialogShowListener highlights it once shown. Saving uses the same
 * mode to build a file name and queues a JsonSaveTask in AppUtils' shared pending slot.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.listener.DialogClickListener;
import app.tools.AppUtils;
import app.tools.MessageHelper;
import app.tools.ShareHelper;
import app.tools.ViewAnimations;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.text.JsonConverterActivity;

public final class JsonConverterClickListener implements View.OnClickListener {
    public final int action; public final JsonConverterActivity activity;
    public JsonConverterClickListener(JsonConverterActivity activity, int action) { this.action = action; this.activity = activity; }
    @Override public final void onClick(View view) {
        switch (action) {
        case 0:
            {
                activity.finish();
                return;
            }
        case 1:
            {
                // While autoFormat is on, opening the dialog first drops back to mode 0 and clears
                // the flag, so the list opens with the first option checked and the label matching
                // it.
                if (activity.autoFormat) {
                    activity.selectedMode = 0;
                    activity.binding.tvSelectFeature.setText(activity.conversionOptions[0]);
                    activity.autoFormat = false;
                }
                TypedValue typedValue = new TypedValue();
                activity.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                int color = typedValue.data;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                String title = activity.getString(R.string.please_select);
                builder.setTitle(title);
                DialogInterface.OnClickListener listener = new DialogClickListener(5, activity);
                builder.setSingleChoiceItems(activity.conversionOptions, activity.selectedMode, listener);
                AlertDialog dialog = builder.create();
                dialog.setOnShowListener(new JsonDialogShowListener(activity, dialog, color));
                // The window background is set before show, so the rounded background is already
                // in place when the dialog first appears.
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_round_white);
                dialog.show();
                return;
            }
        case 2:
            {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                String[] mimeTypes = {"text/plain", "application/json", "text/csv"};
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.select_file)), 123);
                return;
            }
        case 3:
            {
                // Saving needs currentInput: null and empty are both refused with a warning, and
                // nothing is queued.
                if (activity.currentInput == null || activity.currentInput.isEmpty()) {
                    MessageHelper.showEmptyWarning(activity);
                    return;
                }
                String extension = ".txt";
                // Modes 1 and 3 save as .json, mode 2 as .csv, and any other mode, including 0,
                // keeps .txt.
                switch (activity.selectedMode) {
                    case 1: extension = ".json"; break;
                    case 2: extension = ".csv"; break;
                    case 3: extension = ".json"; break;
                }
                // Spaces in the option label become underscores and the current time in
                // milliseconds keeps names apart, e.g. a label "To CSV" in mode 2 at time 12345
                // gives "To_CSV_12345.csv".
                String fileName = activity.conversionOptions[activity.selectedMode].replace(" ", "_") + "_" + System.currentTimeMillis() + extension;
                String content = activity.currentInput;
                AppUtils.cancelPending(activity);
                AppUtils.pendingTask = new JsonSaveTask(activity, fileName, content);
                AppUtils.timer.schedule(AppUtils.pendingTask, 400L);
                return;
            }
        case 4:
            {
                AppUtils.showTextDialog(activity, activity, false, AppUtils.buildInfoText(activity, activity.binding.tvResult.getText().toString()));
                return;
            }
        case 5:
            {
                AppUtils.copyText(activity, activity.binding.tvResult.getText().toString());
                ViewAnimations.animateAppear(activity, activity.binding.tvResult);
                return;
            }
        default:
            {
                ShareHelper.shareText(activity, activity.binding.tvResult.getText().toString());
                return;
            }
        }
    }
}
