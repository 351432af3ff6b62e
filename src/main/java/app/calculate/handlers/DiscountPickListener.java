package app.calculate.handlers;

import com.renvavio.toolspro.ui.calculate.DiscountActivity;
import colorpicker.g_2;

/**
 * Receives the value chosen through g_2 for DiscountActivity.
 */
public final class DiscountPickListener implements g_2.a_2 {
    public final DiscountActivity activity;

    public DiscountPickListener(DiscountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(int color) {
        // Applied before level is stored, so applyColorLevel still sees the previous level.
        activity.applyColorLevel(color);
        activity.level = color;
    }

    /**
     * Cancelling keeps the current display and level.
     */
    @Override
    public final void onCancel() {
    }
}
