package app.calculate.handlers;

import com.renvavio.toolspro.ui.calculate.BmiActivity;
import colorpicker.ColorPickerDialog;

/**
 * Receives the value chosen through ColorPickerDialog for BmiActivity.
 */
public final class BmiPickListener implements ColorPickerDialog.OnColorListener {
    public final BmiActivity activity;

    public BmiPickListener(BmiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onColorSelected(int color) {
        // Applied before selectedColor is stored, so applyColorLevel still sees the old selectedColor.
        activity.applyColorLevel(color);
        activity.selectedColor = color;
    }

    /**
     * Cancelling leaves both the display and selectedColor unchanged.
     */
    @Override
    public final void onCancel() {
    }
}
