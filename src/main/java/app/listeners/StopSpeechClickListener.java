/*
 * Stops the shared ShareHelper.tts engine on click, which interrupts the current utterance and
 * drops any queued ones.
 */
package app.listeners;

import android.view.View;

import app.tools.ShareHelper;

public final class StopSpeechClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        ShareHelper.tts.stop();

    }
}
