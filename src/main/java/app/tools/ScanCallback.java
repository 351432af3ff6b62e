package app.tools;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.renvavio.toolspro.ui.image.ScanCodeActivity;

/**
 * The Google code scanner's failure (modes 0 and 2: the message of the error) and cancellation
 * (mode 1: the same toast as a cancelled camera scan).
 */
public final class ScanCallback implements OnFailureListener, OnCanceledListener {

    public final ScanCodeActivity activity;
    public final int mode;

    public ScanCallback(ScanCodeActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onFailure(Exception e) {
        MessageHelper.showErrorMessage(activity, String.valueOf(e.getMessage()));
    }

    @Override
    public final void onCanceled() {
        MessageHelper.showToast(activity, "Failed Get Result.");
    }
}
