/*
 * Passes a picked colour with tvFrom and tvTo of the money page to
 * ViewAnimations.animateAppearWithColor, then stores that colour on the page as an int and as the
 * string from ColorUtils.toHex.
 */
package app.calculate.handlers;

import colorpicker.ColorPickerDialog;
import app.tools.ColorUtils;
import app.tools.ViewAnimations;
import com.renvavio.toolspro.ui.calculate.MoneyActivity;

/**
 * Colour-picker callback for MoneyActivity that recolours tvFrom and tvTo and records the chosen colour.
 */
public final class MoneyPickListener implements ColorPickerDialog.OnColorListener {

	public final MoneyActivity activity;

	public MoneyPickListener(MoneyActivity activity) {
		this.activity = activity;
	}

	/**
	 * Cancelling does nothing, so the page keeps its earlier colour values.
	 */
	@Override
	public void onCancel() {}

	@Override
	public void onColorSelected(int color) {
		ViewAnimations.animateAppearWithColor(activity, activity.binding.tvFrom, color);
		ViewAnimations.animateAppearWithColor(activity, activity.binding.tvTo, color);

		// Both forms are written together so selectedColor and colorHex describe the same pick.
		activity.selectedColor = color;
		activity.colorHex = ColorUtils.toHex(color);
	}
}
