/*
 * Picker callback for the age screen: a chosen colour goes to applyStyle and is then stored in
 * selectedColor, while onCancel leaves both the style and selectedColor unchanged.
 */
package app.calculate.handlers;

import com.renvavio.toolspro.ui.calculate.AgeActivity;
import colorpicker.ColorPickerDialog;

public final class AgeSelectionListener implements ColorPickerDialog.OnColorListener {

    public final AgeActivity activity;

    public AgeSelectionListener(AgeActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCancel() {}


    @Override
    public void onColorSelected(int color) {
        AgeActivity context = this.activity;
        context.applyStyle(color);
        // selectedColor changes only after applyStyle has returned.
        this.activity.selectedColor = color;
    }
}
