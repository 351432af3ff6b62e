/*
 * When the TextToSpeech engine finishes starting, sets the language of the shared static
 * ShareHelper.tts engine to the device's default locale. ShareHelper.tts must already be assigned
 * before onInit runs. Whatever engine it holds at that moment is the one configured.
 */
package app.calculate.handlers;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

import app.tools.ShareHelper;

/**
 * Unified TextToSpeech initializer for multiple activities.
 * Sets the TTS language to the default locale.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {

	/**
	 * Only selects a switch case. Every case, 0 to 11 and default, runs identical code, so the
	 * value does not change behaviour.
	 */
	public final int activityIndex;

	public TtsInitListener(int activityIndex) {
		this.activityIndex = activityIndex;
	}

	@Override
	public void onInit(int status) {
		switch (activityIndex) {
			case 0:
				// Any status other than ERROR, including SUCCESS, goes on to set the language.
				if (status != TextToSpeech.ERROR) {
					Locale defLocale = Locale.getDefault();
					// The result of setLanguage is ignored, so a locale the engine does not
					// support is not reported here.
					ShareHelper.tts.setLanguage(defLocale);
				}
				break;
			case 1:
				if (status != TextToSpeech.ERROR) {
					Locale defLocale = Locale.getDefault();
					ShareHelper.tts.setLanguage(defLocale);
				}
				break;
			case 2:
				if (status != TextToSpeech.ERROR) {
					Locale defLocale = Locale.getDefault();
					ShareHelper.tts.setLanguage(defLocale);
				}
				break;
			case 3:
				if (status != TextToSpeech.ERROR) {
					Locale defLocale = Locale.getDefault();
					ShareHelper.tts.setLanguage(defLocale);
				}
				break;
			case 4:
				if (status != TextToSpeech.ERROR) {
					Locale defLocale = Locale.getDefault();
					ShareHelper.tts.setLanguage(defLocale);
				}
				break;
			case 5:
				if (status != TextToSpeech.ERROR) {
					Locale defLocale = Locale.getDefault();
					ShareHelper.tts.setLanguage(defLocale);
				}
				break;
			case 6:
				if (status != TextToSpeech.ERROR) {
					Locale defLocale = Locale.getDefault();
					ShareHelper.tts.setLanguage(defLocale);
				}
				break;
			case 7:
				if (status != TextToSpeech.ERROR) {
					Locale defLocale = Locale.getDefault();
					ShareHelper.tts.setLanguage(defLocale);
				}
				break;
			case 8:
				if (status != TextToSpeech.ERROR) {
					Locale defLocale = Locale.getDefault();
					ShareHelper.tts.setLanguage(defLocale);
				}
				break;
			case 9:
				if (status != TextToSpeech.ERROR) {
					Locale defLocale = Locale.getDefault();
					ShareHelper.tts.setLanguage(defLocale);
				}
				break;
			case 10:
				if (status != TextToSpeech.ERROR) {
					Locale defLocale = Locale.getDefault();
					ShareHelper.tts.setLanguage(defLocale);
				}
				break;
			case 11:
				if (status != TextToSpeech.ERROR) {
					Locale defLocale = Locale.getDefault();
					ShareHelper.tts.setLanguage(defLocale);
				}
				break;
			// Indexes outside 0 to 11 get the same language setup as the listed ones.
			default:
				if (status != TextToSpeech.ERROR) {
					Locale defLocale = Locale.getDefault();
					ShareHelper.tts.setLanguage(defLocale);
				}
				break;
		}
	}
}
