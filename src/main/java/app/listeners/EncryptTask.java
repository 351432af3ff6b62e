/*
 * A timer task that, when the timer fires, posts a UiTask built with code 10 and this task onto
 * the activity's UI thread.
 */
package app.listeners;

import com.renvavio.toolspro.ui.text.EncryptActivity;

import java.util.TimerTask;

public final class EncryptTask extends TimerTask {
    public final EncryptActivity activity; public EncryptTask(EncryptActivity activity) { this.activity = activity; }
    @Override public final void run() { activity.runOnUiThread(new androidx.activity.UiTask(10, this)); }
}
