package app.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Confirm button of a dialog: dismisses the dialog, then runs the given action listener.
 */
public final class DialogActionClickListener implements View.OnClickListener {

    public final int kind;
    public final View.OnClickListener action;
    public final AlertDialog dialog;

    public DialogActionClickListener(int kind, View.OnClickListener action, AlertDialog dialog) {
        this.kind = kind;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        action.onClick(view);
    }
}
