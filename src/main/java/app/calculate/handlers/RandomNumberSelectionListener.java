/*
 * Colour picker callback for the random-number screen: a chosen colour is applied with applyColor
 * and then saved in selectedColor, the value offered as the starting colour next time.
 */
package app.calculate.handlers;

import com.renvavio.toolspro.ui.calculate.RandomNumberActivity;
import colorpicker.ColorPickerDialog;

/**
 * Picker callback for the random-number screen. Cancelling keeps selectedColor and the current
 * colours.
 */
public final class RandomNumberSelectionListener implements ColorPickerDialog.OnColorListener {

    public final RandomNumberActivity activity;

    public RandomNumberSelectionListener(RandomNumberActivity activity) {
        this.activity=activity;
    }


    @Override
    public void  onCancel () {

    }


    @Override
    public void onColorSelected(int color) {
    RandomNumberActivity context = this.activity;
    context.applyColor(color);
    this.activity.selectedColor=color;
    }
}
