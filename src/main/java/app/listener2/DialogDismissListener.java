/*
 * Click listener that closes the AlertDialog it was built with. Every case, including the default,
 * makes the same dismiss call, so the action code never changes the result and the clicked view is
 * ignored.
 */
package app.listener2;

import android.app.AlertDialog;
import android.view.View;

/*
 * ==========================================================
 * DIALOG DISMISS ACTION
 * ----------------------------------------------------------
 * Generic listener used for dismissing dialogs across
 * multiple activities/modules.
 * ==========================================================
 */
public final class DialogDismissListener implements View.OnClickListener {

    /*
     * ====================================================
     * DIALOG REFERENCE
     * ====================================================
     */
    private final AlertDialog dialog;
    /**
     * The action code passed by the caller. PremiumClickListener passes 0 for the rename dialog's
     * cancel button.
     */
    private final int action;

    /*
     * ====================================================
     * CONSTRUCTOR
     * ----------------------------------------------------
     * Initializes dialog reference.
     * ====================================================
     */
    public DialogDismissListener(AlertDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    /*
     * ====================================================
     * ON CLICK ACTION
     * ----------------------------------------------------
     * Dismisses current dialog.
     * ====================================================
     */
    @Override
    public final void onClick(View v) {
        // Cases 0, 1, 2 and the default all call dismiss, so any int value, negative ones
        // included, closes the dialog the same way.
        switch (action) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            case 2:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
