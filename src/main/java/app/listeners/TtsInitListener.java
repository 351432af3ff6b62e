/*
 * Receives the result of starting the shared ShareHelper.tts engine. The kind code picks which
 * activity owns the engine and what happens next.
 */
package app.listeners;

import android.speech.tts.TextToSpeech;

import app.tools.ShareHelper;

import com.renvavio.toolspro.ui.text.CreateNoteActivity;
import com.renvavio.toolspro.ui.text.TextSpeechActivity;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public final class TtsInitListener implements TextToSpeech.OnInitListener {

	public final int kind;
	public final AppCompatActivity owner;

	public TtsInitListener(AppCompatActivity owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public void onInit(int status) {
		switch (kind) {
			case 0:
				CreateNoteActivity createNoteActivity = (CreateNoteActivity) owner;
				// Kind 0 acts only on SUCCESS, setting the device's default language and attaching
				// a SpeechProgressListener for this editor.
				if (status == TextToSpeech.SUCCESS) {
					ShareHelper.tts.setLanguage(Locale.getDefault());
					ShareHelper.tts.setOnUtteranceProgressListener(new SpeechProgressListener(createNoteActivity));
				}
				break;
			case 1:
				CreateNoteActivity noteActivity = (CreateNoteActivity) owner;
				// Kinds 1 and 2 treat every status except ERROR as usable. They set the language
				// and enable the speak button, which stays disabled on ERROR.
				if (status != TextToSpeech.ERROR) {
					ShareHelper.tts.setLanguage(Locale.getDefault());
				}
				noteActivity.binding.speech.setEnabled(status != TextToSpeech.ERROR);
				break;
			default:
				TextSpeechActivity speechActivity = (TextSpeechActivity) owner;
				if (status != TextToSpeech.ERROR) {
					ShareHelper.tts.setLanguage(Locale.getDefault());
				}
				speechActivity.binding.speak.setEnabled(status != TextToSpeech.ERROR);
				break;
		}
	}
}
