/*
 * Forwards a Cancel button click to the callback's onCancel when a callback exists, as
 * CancelListener does for a cancelled dialog.
 */
package colorpicker;

import android.content.DialogInterface;

public final class NegativeClickListener implements DialogInterface.OnClickListener {
    public final ColorPickerDialog picker;

    public NegativeClickListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (picker.callback != null)
            picker.callback.onCancel();
    }
}
