/*
 * Timer task that, when fired on the timer's thread, hands work to the splash activity's UI thread
 * through a UiTask built with 5 and itself.
 */
package app.report;

import com.renvavio.toolspro.local.SplashActivity;

import java.util.TimerTask;

public final class SplashTimerTask extends TimerTask {

    public final SplashActivity activity;

    public SplashTimerTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.runOnUiThread(new androidx.activity.UiTask(5, this));
    }
}
