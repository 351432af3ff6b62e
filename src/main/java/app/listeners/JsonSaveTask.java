package app.listeners;

import app.tools.AppUtils;

import com.renvavio.toolspro.ui.text.JsonConverterActivity;

import java.util.TimerTask;

public final class JsonSaveTask extends TimerTask {

	public final JsonConverterActivity activity;
	public final String fileName;
	public final String content;

	public JsonSaveTask(JsonConverterActivity activity, String fileName, String content) {
		this.activity = activity;
		this.fileName = fileName;
		this.content = content;
	}

	@Override
	public void run() {
		// TimerTask runs on the timer's background thread, so writing the file and its message
		// are posted to the UI thread.
		activity.runOnUiThread(() -> AppUtils.saveToDocuments(activity, fileName, content));
	}
}
