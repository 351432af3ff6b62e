/*
 * Mirrors editPrice into price, recalculates through updateTotals and animates tvPrice on each
 * edit. Empty or unparsable text becomes 0, and values above the limit are replaced by max_number.
 */
package app.calculate.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import app.tools.ViewAnimations;
import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.calculate.TaxActivity;

/**
 * Keeps TaxActivity.price in step with editPrice on every edit.
 */
public final class TaxPriceWatcher implements TextWatcher {
    public final TaxActivity activity;

    public TaxPriceWatcher(TaxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The field is read again rather than using s, since setText below re-enters this method.
        if (activity.binding.editPrice.getText().toString().length() > 0) {
            try {
                activity.price =
                        Double.parseDouble(
                                activity.binding.editPrice.getText().toString()
                        );

                // For example, 1000000000000000 is stored, then replaced by max_number. The nested
                // call reparses and runs updateTotals, and the outer call runs it again.
                if (Double.parseDouble(activity.binding.editPrice.getText().toString()) > 999999999999999D) {
                    activity.binding.editPrice.setText(
                            R.string.max_number
                    );
                }
            } catch (NumberFormatException e) {
                // Input such as "." or "-" sets price to 0.
                activity.price = 0D;
            }
        } else {
            activity.price = 0D;
        }

        // Runs after both branches, so clearing the field also updates the totals.
        activity.updateTotals();

        ViewAnimations.slideInFromTop(activity, activity.binding.tvPrice);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
