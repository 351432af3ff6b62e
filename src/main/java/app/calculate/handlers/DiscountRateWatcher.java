/*
 * Mirrors editDiscount into discountRate as a fraction, recalculates through updateResult, and
 * animates tvDiscount. Empty or unparsable text gives 0.
 */
package app.calculate.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import app.tools.ViewAnimations;
import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.calculate.DiscountActivity;

/**
 * Keeps DiscountActivity.discountRate in step with editDiscount, the rate field on this screen.
 */
public final class DiscountRateWatcher implements TextWatcher {
    public final DiscountActivity activity;

    public DiscountRateWatcher(DiscountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.binding.editDiscount
                .getText()
                .toString()
                .length() > 0) {
            try {
                // The percentage is stored as a fraction: for example, "15" gives 0.15.
                activity.discountRate =
                        Double.parseDouble(
                                activity.binding.editDiscount
                                        .getText()
                                        .toString()
                        ) / 100;

                // The limit applies to the typed percentage, not the fraction. For example, "150"
                // first stores 1.5, then setText(text_100) re-enters this method, which reparses
                // the new text and recalculates.
                if (Double.parseDouble(
                        activity.binding.editDiscount
                                .getText()
                                .toString()
                ) > 100) {
                    activity.binding.editDiscount.setText(
                            R.string
                                    .text_100
                    );
                }
            } catch (NumberFormatException e) {
                // Unparsable text such as "." gives a rate of 0.
                activity.discountRate = 0;
            }
        } else {
            activity.discountRate = 0;
        }

        // Runs after each branch, so clearing the field also refreshes the result with a rate of
        // 0.
        activity.updateResult();
        ViewAnimations.slideInFromTop(activity, activity.binding.tvDiscount);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
