/*
 * Mirrors editPrice into the activity's price field on each edit, then recalculates through
 * updateResult and animates tvPrice. Empty or unparsable text counts as 0, and values above the
 * limit replace the text with max_number.
 */
package app.calculate.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import app.tools.ViewAnimations;
import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.calculate.DiscountActivity;

/**
 * Keeps DiscountActivity.price in step with editPrice, the price field on this screen.
 */
public final class DiscountPriceWatcher implements TextWatcher {
    public final DiscountActivity activity;

    public DiscountPriceWatcher(DiscountActivity activity) {
        this.activity = activity;
    }

    /**
     * The field's current text is re-read instead of using s. A setText inside this method fires
     * it again, so it must cope with being re-entered.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.binding.editPrice
                .getText()
                .toString()
                .length() > 0) {
            try {
                activity.price =
                        Double.parseDouble(
                                activity.binding.editPrice
                                        .getText()
                                        .toString()
                        );

                // For example, 1000000000000000 is first stored as price and then replaced by
                // max_number. The nested call reparses that new text and calls updateResult
                // itself, and then the outer call calls it once more.
                if (Double.parseDouble(
                        activity.binding.editPrice
                                .getText()
                                .toString()
                ) > 999999999999999d) {
                    activity.binding.editPrice.setText(
                            R.string
                                    .max_number
                    );
                }
            } catch (NumberFormatException e) {
                // Text such as "." or "-" fails to parse and gives a price of 0 rather than an
                // exception.
                activity.price = 0;
            }
        } else {
            activity.price = 0;
        }

        // The recalculation and animation run on every edit, including clearing the field.
        activity.updateResult();
        ViewAnimations.slideInFromTop(activity, activity.binding.tvPrice);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
