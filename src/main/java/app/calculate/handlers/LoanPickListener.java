/*
 * Hands a colour picked in the dialog to LoanActivity: the colour is applied to the text first and
 * then stored as selectedColor. Cancelling changes neither.
 */
package app.calculate.handlers;

import com.renvavio.toolspro.ui.calculate.LoanActivity;
import colorpicker.ColorPickerDialog;

/**
 * Receives the colour chosen through ColorPickerDialog for LoanActivity.
 */
public final class LoanPickListener implements ColorPickerDialog.OnColorListener {
    public final LoanActivity activity;

    public LoanPickListener(LoanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onColorSelected(int color) {
        activity.applyTextColor(color);
        // Stored after it is applied, so applyTextColor still sees the previous selectedColor
        // while it runs.
        activity.selectedColor = color;
    }

    /**
     * Nothing happens on cancel, so the text colour and selectedColor stay as they were.
     */
    @Override
    public final void onCancel() {
    }
}
