/*
 * Mirrors editYear into years, recalculates through calculate and animates tvYear on each edit.
 * The field is then trimmed to its first two characters.
 */
package app.calculate.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.tools.ViewAnimations;
import com.renvavio.toolspro.ui.calculate.LoanActivity;

/**
 * Keeps LoanActivity.years in step with editYear. An empty field counts as 0.
 */
public final class LoanTermWatcher implements TextWatcher {
    public final LoanActivity activity;

    public LoanTermWatcher(LoanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is parsed without a try block, so parse errors are not turned into 0 here as in
        // the other watchers.
        activity.years =
                (
                        ((EditText) activity.binding.editYear)
                                .getText()
                                .toString()
                                .length() > 0
                ) ? Double.parseDouble(
                        ((EditText) activity.binding.editYear)
                                .getText()
                                .toString()
                ) : 0;

        // calculate runs before the length trim, so the untrimmed value is used first.
        activity.calculate();

        ViewAnimations.slideInFromTop(activity, activity.binding.tvYear);

        // Keep at most two digits
        if (((EditText) activity.binding.editYear)
                .getText()
                .toString()
                .length() > 2) {
            EditText loanTerm = ((EditText) activity.binding.editYear);
            loanTerm.setText(loanTerm.getText().toString().substring(0,2));
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
