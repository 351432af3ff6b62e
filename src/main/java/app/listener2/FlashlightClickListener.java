/*
 * Serves three flashlight-screen buttons chosen by action: 0 closes the screen and turns the torch
 * off, 1 calls _revealColor on the on/off image, and any other value toggles SOS blinking. The SOS
 * toggle shares isTorchOn, handler and sosBlinker with TorchBlinkRunnable, which checks isTorchOn
 * at every step to decide whether to go on.
 */
package app.listener2;

import android.hardware.camera2.CameraAccessException;
import android.view.View;

import com.renvavio.toolspro.ui.image.FlashlightActivity;

public final class FlashlightClickListener implements View.OnClickListener {
    public final FlashlightActivity activity;
    public final int action;

    public FlashlightClickListener(FlashlightActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                FlashlightActivity flashlightActivity = activity;

                // finish() does not end this method, so the torch flag and the torch itself are
                // still switched off afterwards in the same click.
                flashlightActivity.finish();
                flashlightActivity.isTorchOn = false;
                flashlightActivity.setTorch(false);
                return;
            case 1:
                FlashlightActivity flashlightActivity2 = activity;
                flashlightActivity2._revealColor(flashlightActivity2.binding.imgOnOff);
                return;
            default:
                FlashlightActivity flashlightActivity3 = activity;
                // Stopping SOS removes the pending blink step, which would otherwise leave the
                // torch in whatever state the last step set, and then switches the torch off
                // directly.
                if (flashlightActivity3.isTorchOn) {
                    flashlightActivity3.isTorchOn = false;
                    flashlightActivity3.binding.imgOnOff.setEnabled(true);
                    flashlightActivity3.binding.imgOnOff.setAlpha(1.0f);
                    flashlightActivity3.binding.sos.setAlpha(1.0f);
                    flashlightActivity3.handler.removeCallbacks(flashlightActivity3.sosBlinker);
                    try {
                        flashlightActivity3.cameraManager.setTorchMode(flashlightActivity3.cameraId, false);
                        return;
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    // isTorchOn must be true before posting, because the runnable exits at once when
                    // it is false.
                    flashlightActivity3.isTorchOn = true;
                    // While SOS runs, the on/off button is dimmed to half opacity and disabled.
                    flashlightActivity3.binding.imgOnOff.setAlpha(0.5F);
                    flashlightActivity3.binding.sos.setAlpha(0.5F);
                    flashlightActivity3.binding.imgOnOff.setEnabled(false);
                    // A fresh runnable starts its step at 0, and keeping it in sosBlinker lets the
                    // stop branch remove exactly this callback.
                    TorchBlinkRunnable blinkRunnable = new TorchBlinkRunnable(flashlightActivity3);

                    flashlightActivity3.sosBlinker = blinkRunnable;
                    flashlightActivity3.handler.post(blinkRunnable);
                    return;
                }
        }
    }
}
