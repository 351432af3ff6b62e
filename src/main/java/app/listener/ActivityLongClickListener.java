/*
 * Handles long presses for two screens, choosing what to do from the mode fixed at construction.
 * Mode 0 treats the held activity as the QR colour screen and shows its "content" intent extra in
 * a text dialog. Any other mode treats it as the premium screen and opens its icon picker. The
 * activity's class must match the mode, or the cast throws ClassCastException on the first long
 * press.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.renvavio.toolspro.control.QRColorActivity;
import com.renvavio.toolspro.ui.image.PremiumActivity;

import androidx.appcompat.app.AppCompatActivity;

import app.tools.AppUtils;

public final class ActivityLongClickListener implements View.OnLongClickListener {
    public final AppCompatActivity target;
    public final int mode;

    public ActivityLongClickListener(AppCompatActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (mode) {
            case 0:
                QRColorActivity qrColorActivity = (QRColorActivity) target;
                Intent intent = qrColorActivity.getIntent();
                // getStringExtra returns null when the intent has no "content" extra, and that
                // null is passed straight to the dialog.
                String content = intent.getStringExtra("content");
                AppUtils.showTextDialog(qrColorActivity, qrColorActivity, true, content);
                break;
            default:
                PremiumActivity premiumActivity = (PremiumActivity) target;
                premiumActivity.showIconPicker();
                break;
        }
        // Returning true consumes the long click, so the view's click does not also fire.
        return true;
    }
}
