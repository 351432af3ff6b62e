package app.listeners;

import com.renvavio.toolspro.ui.text.TextSpeechActivity;

import java.util.TimerTask;

/**
 * TimerTask runs on the timer's background thread, so its message and title are handed to the UI
 * thread when it fires.
 */
public final class SpeechDelayedTask extends TimerTask {
    public final TextSpeechActivity activity;
    private final String message;
    private final String title;

    public SpeechDelayedTask(TextSpeechActivity activity, String message, String title) {

        this.activity = activity;
        this.message = message;
        this.title = title;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new androidx.emoji2.text.UiTaskWithArgs(this, message, title, 5));
    }
}
