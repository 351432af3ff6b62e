/*
 * Receives the color picker's result on the device info screen. A chosen color is applied first
 * and then saved to selectedColor, so the picker reopens at it. Cancel changes nothing.
 */
package app.listeners;

import com.renvavio.toolspro.ui.text.DeviceInfoActivity;
import colorpicker.ColorPickerDialog;

public final class DeviceInfoSelectionCallback implements ColorPickerDialog.OnColorListener {
	private final DeviceInfoActivity activity;

	public DeviceInfoSelectionCallback(DeviceInfoActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void onColorSelected(int color) {

		activity.applyColor(color);
		activity.selectedColor = color;
	}

	@Override
	public final void onCancel() {

	}
}
