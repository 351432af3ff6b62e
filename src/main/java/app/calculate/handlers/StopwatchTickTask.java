/*
 * Runs on the Timer's background thread and hands each tick to the activity's UI thread as a
 * UiTask with code 6.
 */
package app.calculate.handlers;

import com.renvavio.toolspro.ui.calculate.StopwatchActivity;

import java.util.TimerTask;

public final class StopwatchTickTask extends TimerTask {

    public final StopwatchActivity activity;

    public StopwatchTickTask(StopwatchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new androidx.activity.UiTask(6, this));
    }
}
