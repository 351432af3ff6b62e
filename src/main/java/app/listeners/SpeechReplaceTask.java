package app.listeners;

import com.renvavio.toolspro.ui.text.TextSpeechActivity;

import java.util.TimerTask;

/**
 * TimerTask runs on the timer's background thread, so its search and replacement text are handed
 * to the UI thread when it fires.
 */
public final class SpeechReplaceTask extends TimerTask {
    public final TextSpeechActivity activity;
    private final String search;
    private final String replacement;

    public SpeechReplaceTask(TextSpeechActivity activity, String search, String replacement) {

        this.activity = activity;
        this.search = search;
        this.replacement = replacement;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new androidx.emoji2.text.UiTaskWithArgs(this, search, replacement, 5));
    }
}
