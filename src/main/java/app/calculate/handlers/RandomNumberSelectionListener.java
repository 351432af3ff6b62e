package app.calculate.handlers;

import com.renvavio.toolspro.ui.calculate.RandomNumberActivity;

/**
 * Picker callback for the random-number screen. Cancelling keeps colorIndex and the current
 * colours.
 */
public final class RandomNumberSelectionListener implements s9.g_2.a_2 {

    public final RandomNumberActivity activity;

    public RandomNumberSelectionListener(RandomNumberActivity activity) {
        this.activity=activity;
    }


    @Override
    public void  onCancel () {

    }


    @Override
    public void a(int color) {
    RandomNumberActivity context = this.activity;
    int initialResult = RandomNumberActivity.INITIAL_RESULT;
    context.applyColor(color);
    // This value is stored so RandomNumberClickListener hands it to the picker the next time it
    // opens.
    this.activity.colorIndex=color;
    }
}
