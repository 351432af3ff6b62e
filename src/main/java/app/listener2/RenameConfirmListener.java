/*
 * Confirm button of the rename dialog opened by PremiumClickListener. Non-empty text is copied
 * into the premium title and the dialog closes. Empty input shows a warning and hides the
 * keyboard, but leaves the dialog open so another name can be entered.
 */
package app.listener2;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.tools.AppUtils;
import app.tools.MessageHelper;

import com.renvavio.toolspro.ui.image.PremiumActivity;

public final class RenameConfirmListener
        implements View.OnClickListener {

    private final PremiumActivity activity;
    private final EditText nameField;
    private final AlertDialog dialog;

    public RenameConfirmListener(
            PremiumActivity activity,
            EditText nameField,
            AlertDialog dialog
    ) {
        this.activity = activity;
        this.nameField = nameField;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String input = nameField.getText().toString();

        // Only an exactly empty string is refused; a name made only of spaces is accepted as it
        // is.
        if (input.equals("")) {
            MessageHelper.showEmptyWarning(
                    activity
            );
            AppUtils.hideKeyboard(
                    activity
            );
        } else {
            String newName = nameField.getText().toString();
            activity.views.premiumName.setText(newName);
            dialog.dismiss();
        }
    }

}
