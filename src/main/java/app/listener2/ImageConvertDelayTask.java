/*
 * Timer task for the converter's continue action: when it fires on the timer's background thread,
 * it posts a UiTask with code 7 to the activity's UI thread.
 */
package app.listener2;

import com.renvavio.toolspro.ui.image.ImageConvertActivity;

import java.util.TimerTask;

public final class ImageConvertDelayTask extends TimerTask {

    public final ImageConvertActivity activity;

    public ImageConvertDelayTask(ImageConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        // Switch execution to UI thread
        activity.runOnUiThread(
                new androidx.activity.UiTask(
                        7,
                        this
                )
        );

    }
}
