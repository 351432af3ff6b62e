/*
 * Mirrors editLoan into loanAmount, recalculates through calculate and animates tvLoan on every
 * edit. Empty or unparsable text gives 0.
 */
package app.calculate.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.tools.ViewAnimations;
import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.calculate.LoanActivity;

/**
 * Keeps LoanActivity.loanAmount in step with editLoan and recalculates on each edit.
 */
public final class LoanAmountWatcher implements TextWatcher {
    public final LoanActivity activity;

    public LoanAmountWatcher(LoanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (((EditText) activity.binding.editLoan).getText().toString().length() > 0) {
            try {
                // The stored value is the raw amount, with no scaling.
                activity.loanAmount = Double.parseDouble(((EditText) activity.binding.editLoan).getText().toString());

                // The limit here is 999999999999, lower than the price limit on the tax and
                // discount screens. Going over it replaces the text with max_number; that
                // re-enters this method, which parses the new text and calculates again.
                if (Double.parseDouble(((EditText) activity.binding.editLoan).getText().toString()) > 999999999999D) {
                    ((EditText) activity.binding.editLoan).setText(activity.getString(R.string.max_number));
                }
            } catch (NumberFormatException e) {
                // Text such as "." or "-" leaves the amount at 0.
                activity.loanAmount = 0;
            }
        } else {
            activity.loanAmount = 0;
        }

        // Runs after each branch, including when the field is cleared.
        activity.calculate();

        ViewAnimations.slideInFromTop(activity, activity.binding.tvLoan);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
