/*
 * Mirrors editTax into taxRatio as a fraction, recalculates through updateTotals and animates
 * tvDiscount. Empty or unparsable text gives 0.
 */
package app.calculate.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import app.tools.ViewAnimations;
import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.calculate.TaxActivity;

/**
 * Keeps TaxActivity.taxRatio in step with editTax.
 */
public final class TaxRateWatcher implements TextWatcher {
    public final TaxActivity activity;

    public TaxRateWatcher(TaxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.binding.editTax.getText().toString().length() > 0) {
            try {
                // For example, "8" is stored as 0.08.
                activity.taxRatio =
                        Double.parseDouble(
                                activity.binding.editTax.getText().toString()
                        ) / 100;

                // The check uses the typed percentage. For example, "150" stores 1.5, then
                // setText(text_100) re-enters this method, which stores the parsed new value and
                // updates the totals.
                if (Double.parseDouble(activity.binding.editTax.getText().toString()) > 100) {
                    activity.binding.editTax.setText(
                            R.string.text_100
                    );
                }
            } catch (NumberFormatException e) {
                // Unparsable input such as "." gives 0.
                activity.taxRatio = 0D;
            }
        } else {
            activity.taxRatio = 0D;
        }

        activity.updateTotals();

        // The view animated here is tvDiscount.
        ViewAnimations.slideInFromTop(activity, activity.binding.tvDiscount);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
