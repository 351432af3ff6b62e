/*
 * Click listener that dismisses the given dialog. Both branches of the switch on kind call
 * dismiss, so kind does not change the outcome.
 */
package app.tools;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DialogDismissListener implements View.OnClickListener {

    public final int kind;
    public final AlertDialog dialog;

    public DialogDismissListener(AlertDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
        }
    }
}
