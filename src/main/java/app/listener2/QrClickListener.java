/*
 * Routes clicks on the QR code screen by an action code fixed at construction: 0 closes the
 * screen, 1 opens the document picker through ShareHelper, and any other value calls createQrCode.
 */
package app.listener2;

import android.view.View;

import app.tools.ShareHelper;

import com.renvavio.toolspro.ui.image.QrCodeActivity;

public final class QrClickListener implements View.OnClickListener {

    /**
     * Any code other than 0 or 1, negative ones included, creates a QR code.
     */
    private final int action;
    private final QrCodeActivity activity;

    public QrClickListener(QrCodeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {

            // ================= EXIT =================
            case 0: {
                activity.finish();
                break;
            }

            // ================= PICK IMAGE =================
            case 1: {
                ShareHelper.openDocumentPicker(activity);
                break;
            }

            // ================= CREATE QR =================
            default: {
                activity.createQrCode();
                break;
            }
        }
    }
}
