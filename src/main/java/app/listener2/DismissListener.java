/*
 * Dialog button handler that closes the dialog whatever button index was pressed.
 */
package app.listener2;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
