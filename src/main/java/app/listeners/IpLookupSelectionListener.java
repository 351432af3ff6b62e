package app.listeners;

import colorpicker.ColorPickerDialog;

import com.renvavio.toolspro.ui.text.IPLookupActivity;

public final class IpLookupSelectionListener implements ColorPickerDialog.OnColorListener {
    public final IPLookupActivity activity; public IpLookupSelectionListener(IPLookupActivity activity) { this.activity = activity; }
    @Override public final void onCancel() {}
    /**
     * The colour is applied and then stored as selectedColor, so the picker reopens on it.
     * Cancelling changes nothing.
     */
    @Override public final void onColorSelected(int color) { activity.applyColor(color); activity.selectedColor = color; }
}
