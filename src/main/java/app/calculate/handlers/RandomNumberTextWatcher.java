/*
 * Text watcher for the minimum or maximum field of the random-number screen, chosen by isPrimary.
 * Accepted text is truncated to an int and stored in savedMax or savedMin with a counter
 * animation. Text failing the format check gets an error, a warning and vibration, and the stored
 * values stay as they were.
 */
package app.calculate.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.calculate.RandomNumberActivity;

import app.tools.AppUtils;
import app.tools.MessageHelper;
import app.tools.ViewAnimations;

public final class RandomNumberTextWatcher implements TextWatcher {

    public final RandomNumberActivity activity;
    /**
     * True for the max field, false for the min field.
     */
    public final boolean isPrimary;
    public final EditText input;

    public RandomNumberTextWatcher(RandomNumberActivity activity, EditText input, boolean isPrimary) {
        this.activity = activity;
        this.input=input;
        this.isPrimary = isPrimary;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString();
            // Allows up to nine digits and an optional dot with up to two decimals, so "12.5" and
            // "" pass but "1234567890" and "1.234" fail.
            if(text.matches("^\\d{0,9}(\\.\\d{0,2})?$")){
            // Empty input resets the values in the else branch
            if (text.length() > 0) {
                try {
                    double numericValue = Double.parseDouble(text);

                    // Nine digits plus decimals can still exceed the limit, e.g. "999999999.5";
                    // the field is reset to text_0, which fires this watcher again, and the cursor
                    // moves to the end.
                    if (numericValue > 999999999) {
                        this.input.setText(this.activity.getString(R.string.text_0));
                        this.input.setSelection(this.input.getText().length());
                        return;
                    }

                    // Store the whole-number part as max/min
                    int pVal = (int) numericValue;
                    if (isPrimary) {
                        activity.savedMax = pVal;
                        ViewAnimations.animateCounter(pVal, activity.binding.resultMax);
                    } else {
                        activity.savedMin = pVal;
                        ViewAnimations.animateCounter(pVal, activity.binding.resultMin);
                    }

                } catch (NumberFormatException e) {
                    // A lone "." passes the pattern but fails to parse, so it ends up here and the
                    // field is reset.
                    this.input.setText(this.activity.getString(R.string.text_0));
                    this.input.setSelection(this.input.getText().length());
                }
            } else {
                if (isPrimary) {
                    activity.savedMax = 0;
                    ViewAnimations.animateCounter(0, activity.binding.resultMax);
                } else {
                    activity.savedMin = 0;
                    ViewAnimations.animateCounter(0,activity.binding.resultMin);
                }
            }

            // Always sync results again
            activity.binding.resultMax
                    .setText(String.valueOf(activity.savedMax));
            activity.binding.resultMin
                    .setText(String.valueOf(activity.savedMin));
        } else {
                this.input.setError(this.activity.getString(R.string.invalid_number));
                MessageHelper.showWarningMessage(this.activity.getApplicationContext(),this.activity.getString(R.string.invalid_number));
                AppUtils.vibrate(this.activity.getApplicationContext());
            }
        }
    @Override
    public void afterTextChanged(Editable s) {}
}
