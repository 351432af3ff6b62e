package app.calculate.handlers;

import colorpicker.ColorDialog;
import app.tools.ColorUtils;
import app.tools.ViewAnimations;
import com.renvavio.toolspro.ui.calculate.MoneyActivity;

/**
 * Colour-picker callback for MoneyActivity that recolours q and r and records the chosen colour.
 */
public final class MoneyCurrencyListener implements ColorDialog.OnColorListener {

	public final MoneyActivity activity;

	public MoneyCurrencyListener(MoneyActivity activity) {
		this.activity = activity;
	}

	/**
	 * Cancelling leaves the views and the stored colour unchanged.
	 */
	@Override
	public void onCancel() {}

	@Override
	public void onColorSelected(int color) {
		ViewAnimations.animateAppearWithColor(activity, activity.binding.q, color);
		ViewAnimations.animateAppearWithColor(activity, activity.binding.r, color);

		activity.selectedPosition = color;
		// The hex form is kept alongside the raw int colour.
		activity.exportPath = ColorUtils.toHex(color);

		activity.selectedPosition = color;
	}
}
