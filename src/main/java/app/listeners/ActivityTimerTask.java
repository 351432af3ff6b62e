package app.listeners;

import app.tools.AppUtils;

import com.renvavio.toolspro.ui.text.JsonConverterActivity;

import java.util.TimerTask;

public final class ActivityTimerTask extends TimerTask {

	public final JsonConverterActivity activity;
	public final String text;
	public final String label;

	public static final int DEFAULT_FLAG = 0;

	public ActivityTimerTask(JsonConverterActivity activity, String text, String label) {
		this.activity = activity;
		this.text = text;
		this.label = label;
	}

	@Override
	public void run() {
		// TimerTask runs on the timer's background thread, so the file save and its message
		// are posted to the UI thread.
		activity.runOnUiThread(() -> AppUtils.saveToDocuments(activity, text, label));
	}
}
