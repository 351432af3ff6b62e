package app.calculate.handlers;

import com.renvavio.toolspro.ui.calculate.DiscountActivity;
import colorpicker.ColorPickerDialog;

/**
 * Receives the value chosen through ColorPickerDialog for DiscountActivity.
 */
public final class DiscountPickListener implements ColorPickerDialog.OnColorListener {
    public final DiscountActivity activity;

    public DiscountPickListener(DiscountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onColorSelected(int color) {
        // Applied before selectedColor is stored, so applyColorLevel still sees the previous selectedColor.
        activity.applyColorLevel(color);
        activity.selectedColor = color;
    }

    /**
     * Cancelling keeps the current display and selectedColor.
     */
    @Override
    public final void onCancel() {
    }
}
