/*
 * On OK, reports toArgb(picker), which is read from hsv and alpha at click time, to the callback's
 * onColorSelected when a callback exists.
 */
package colorpicker;

import android.content.DialogInterface;

public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final ColorPickerDialog picker;

    public PositiveClickListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (picker.callback != null)
            picker.callback.onColorSelected(ColorPickerDialog.toArgb(picker));
    }
}
