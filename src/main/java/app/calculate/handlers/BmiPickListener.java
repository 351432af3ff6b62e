package app.calculate.handlers;

import com.renvavio.toolspro.ui.calculate.BmiActivity;
import colorpicker.g_2;

/**
 * Receives the value chosen through g_2 for BmiActivity.
 */
public final class BmiPickListener implements g_2.a_2 {
    public final BmiActivity activity;

    public BmiPickListener(BmiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(int color) {
        // Applied before level is stored, so applyColorLevel still sees the old level.
        activity.applyColorLevel(color);
        activity.level = color;
    }

    /**
     * Cancelling leaves both the display and level unchanged.
     */
    @Override
    public final void onCancel() {
    }
}
