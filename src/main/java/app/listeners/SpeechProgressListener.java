/*
 * Speech progress callback for the note screen. When an utterance finishes, it posts a UiTask with
 * code 9 to the activity's UI thread, because the speech engine calls these methods off the main
 * thread. Start and error events are ignored.
 */
package app.listeners;

import android.speech.tts.UtteranceProgressListener;

import com.renvavio.toolspro.ui.text.CreateNoteActivity;

public final class SpeechProgressListener extends UtteranceProgressListener {
    public final CreateNoteActivity activity;

    public SpeechProgressListener(CreateNoteActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onDone(String utteranceId) {
        activity.runOnUiThread(new androidx.activity.UiTask(9, this));
    }

    @Override
    public final void onError(String utteranceId) {

    }

    @Override
    public final void onStart(String utteranceId) {

    }
}
