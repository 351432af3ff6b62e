package app.listeners;

import com.renvavio.toolspro.ui.text.EncryptActivity;

import java.util.TimerTask;

/**
 * Timer task that hands its search and replacement text to the UI thread when it fires.
 */
public final class EncryptReplaceTask extends TimerTask {
    public final EncryptActivity activity; public final String search, replacement;
    public EncryptReplaceTask(EncryptActivity activity, String search, String replacement) { this.activity = activity; this.search = search; this.replacement = replacement; }
    @Override public final void run() {
        activity.runOnUiThread(new androidx.emoji2.text.UiTaskWithArgs(this, this.search, this.replacement, 3));
    }
}
