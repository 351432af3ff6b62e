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
        // Applied before level is stored, so applyColorLevel still sees the old level.
        activity.applyColorLevel(color);
        activity.selectedColor = color;
    }

    /**
     * Cancelling leaves both the display and level unchanged.
     */
    @Override
    public final void onCancel() {
    }
}
