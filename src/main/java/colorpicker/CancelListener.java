/*
 * When the picker dialog is cancelled, calls the callback's onCancel, doing nothing if no callback
 * was given.
 */
package colorpicker;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final ColorPickerDialog picker;

    public CancelListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (picker.callback != null)
            picker.callback.onCancel();
    }
}
