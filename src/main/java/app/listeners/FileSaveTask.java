package app.listeners;

import com.renvavio.toolspro.ui.text.EncryptActivity;

import java.util.TimerTask;

/**
 * Timer task that hands its file name and content to the UI thread when it fires.
 */
public final class FileSaveTask extends TimerTask {
    public final EncryptActivity activity; public final String fileName, content;
    public FileSaveTask(EncryptActivity activity, String fileName, String content) { this.activity = activity; this.fileName = fileName; this.content = content; }
    @Override public final void run() {
        activity.runOnUiThread(new androidx.emoji2.text.UiTaskWithArgs(this, this.fileName, this.content, 3));
    }
}
