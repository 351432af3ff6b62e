package app.calculate.handlers;

import com.renvavio.toolspro.ui.calculate.AgeActivity;

/**
 * Picker callback for the age screen. onCancel leaves the current style untouched.
 */
public final class AgeSelectionListener implements s9.g_2.a_2 {

    public final AgeActivity activity;

    public AgeSelectionListener(AgeActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCancel() {}


    @Override
    public void a(int color) {
        AgeActivity context = this.activity;
        int defaultMode = AgeActivity.DEFAULT_MODE;
        context.applyStyle(color);
        // textStyle changes only after applyStyle has returned.
        this.activity.textStyle = color;
    }
}
