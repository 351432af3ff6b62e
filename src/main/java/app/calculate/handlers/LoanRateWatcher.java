/*
 * Mirrors editInterest into interestRate, recalculates through calculate and animates tvInterest.
 * Empty or unparsable text gives 0.
 */
package app.calculate.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.tools.ViewAnimations;
import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.calculate.LoanActivity;

/**
 * Keeps LoanActivity.interestRate in step with editInterest.
 */
public final class LoanRateWatcher implements TextWatcher {
    public final LoanActivity activity;

    public LoanRateWatcher(LoanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (((EditText) activity.binding.editInterest).getText().toString().length() > 0) {
            try {
                // Unlike the tax and discount rates, the value is stored as typed, without
                // dividing by 100; for example, "5" stays 5.
                activity.interestRate = Double.parseDouble(((EditText) activity.binding.editInterest).getText().toString());

                // For example, "120" is stored briefly as 120. Then setText(text_100) re-enters
                // this method, which stores the parsed new text and recalculates.
                if (Double.parseDouble(((EditText) activity.binding.editInterest).getText().toString()) > 100) {
                    ((EditText) activity.binding.editInterest).setText(R.string.text_100);
                }
            } catch (NumberFormatException e) {
                // Unparsable input such as "." gives 0.
                activity.interestRate = 0;
            }
        } else {
            activity.interestRate = 0;
        }

        // Recalculates after every edit, including clearing the field.
        activity.calculate();

        ViewAnimations.slideInFromTop(activity, activity.binding.tvInterest);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
