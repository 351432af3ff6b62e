package app.listeners;

import android.content.Context;
import android.widget.TextView;

import app.tools.QrHelper;
import com.renvavio.toolspro.ui.text.DeviceInfoActivity;
import base.SwipeDetector;

/**
 * A left swipe opens the QR color editor with the title text, the current colorHex and the share
 * text.
 */
public final class DeviceInfoSwipeListener extends SwipeDetector {
	private final DeviceInfoActivity activity;

	public DeviceInfoSwipeListener(DeviceInfoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public final void onSwipeLeft() {
		// The title is read at swipe time, so recent edits are included.
		var currentText = ((TextView) activity.binding.tvToolbar).getText().toString();
		QrHelper.openQrColorEditor(activity, activity, currentText, activity.colorHex,
				activity.buildShareText());
	}
}
