/*
 * Handles a pick from a dialog list that exports text. Index 0 passes the text to
 * QrHelper.showColorQrCode along with the app name string and a fresh random hex colour, and index
 * 1 passes it to ShareHelper.shareText. Any other index does nothing.
 */
package app.tools;

import android.content.Context;
import android.content.DialogInterface;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.MainActivity;

public final class ExportDialogListener implements DialogInterface.OnClickListener {

    public final String content;
    public final Context context;

    /**
     * The first parameter is not stored; only the second becomes the context used by both actions.
     */
    public ExportDialogListener(MainActivity owner, MainActivity context, String content) {
        this.context = context;
        this.content = content;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        Context context = this.context;
        String content = this.content;

        switch (which) {

            case 0:
                QrHelper.showColorQrCode(
                        context,
                        context.getString(R.string.app_name),
                        false,
                        ColorUtils.randomHexColor(),
                        content
                );
                break;

            case 1:
                ShareHelper.shareText(context, content);
                break;
        }
    }
}
