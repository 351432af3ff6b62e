package app.listeners;

import com.renvavio.toolspro.ui.text.EncryptActivity;

import java.util.TimerTask;

/**
 * This works like EncryptTask but passes code 11 to the UI-thread runnable.
 */
public final class DecryptTask extends TimerTask {
    public final EncryptActivity activity; public DecryptTask(EncryptActivity activity) { this.activity = activity; }
    @Override public final void run() { activity.runOnUiThread(new androidx.activity.UiTask(11, this)); }
}
