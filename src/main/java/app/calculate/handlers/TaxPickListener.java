package app.calculate.handlers;

import com.renvavio.toolspro.ui.calculate.TaxActivity;
import colorpicker.g_2;

/**
 * Receives the value chosen through g_2 for TaxActivity.
 */
public final class TaxPickListener implements g_2.a_2 {
    public final TaxActivity activity;

    public TaxPickListener(TaxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(int color) {
        // setTaxRate runs while taxPercent still holds the old value.
        activity.setTaxRate(color);
        activity.taxPercent = color;
    }

    /**
     * Cancelling changes nothing.
     */
    @Override
    public final void onCancel() {
    }
}
