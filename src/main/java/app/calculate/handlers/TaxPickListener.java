package app.calculate.handlers;

import com.renvavio.toolspro.ui.calculate.TaxActivity;
import colorpicker.ColorPickerDialog;

/**
 * Receives the value chosen through ColorPickerDialog for TaxActivity.
 */
public final class TaxPickListener implements ColorPickerDialog.OnColorListener {
    public final TaxActivity activity;

    public TaxPickListener(TaxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onColorSelected(int color) {
        // applyColor runs while selectedColor still holds the old value.
        activity.applyColor(color);
        activity.selectedColor = color;
    }

    /**
     * Cancelling changes nothing.
     */
    @Override
    public final void onCancel() {
    }
}
