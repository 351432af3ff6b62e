package app.listener;

import android.view.View;

import com.renvavio.toolspro.control.SettingsActivity;

/**
 * Click listener of the settings screen. Mode 0 is the back button and closes the screen.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final int mode;

    public SettingsClickListener(SettingsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.finish();
                break;
        }
    }
}
