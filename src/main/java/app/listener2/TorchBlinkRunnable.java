/*
 * Steps the torch through activity.sosPattern on the activity's handler: even steps switch it on,
 * odd steps switch it off, and each step waits its own pattern entry before the next one.
 */
package app.listener2;

import android.hardware.camera2.CameraAccessException;

import com.renvavio.toolspro.ui.image.FlashlightActivity;

public final class TorchBlinkRunnable implements Runnable {
    public final FlashlightActivity activity;
    /**
     * Index into sosPattern; it starts at 0 for each new instance.
     */
    public int step = 0;

    public TorchBlinkRunnable(FlashlightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Rescheduling stops once isTorchOn is cleared.
        if (!activity.isTorchOn) return;
        boolean on = step % 2 == 0;
        try {
            activity.cameraManager.setTorchMode(activity.cameraId, on);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        // With a three-entry pattern, steps 0 and 1 wait p[0] and p[1]; after step 2 the step
        // wraps to 0 and the wait is 1000 ms instead of p[2].
        long delay = activity.sosPattern[step];
        step++;
        if (step >= activity.sosPattern.length) {
            step = 0;
            activity.handler.postDelayed(this, 1000);
        } else {
            activity.handler.postDelayed(this, delay);
        }
    }
}
