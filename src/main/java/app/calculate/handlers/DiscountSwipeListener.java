/*
 * Turns a left swipe on the discount screen into opening QrHelper's QR colour editor for the
 * current report. If either input is empty, it instead shakes both fields, vibrates and shows the
 * empty-text warning, as the options button does.
 */
package app.calculate.handlers;

import android.content.Context;
import android.view.animation.AnimationUtils;

import app.tools.AppUtils;
import app.tools.MessageHelper;
import app.tools.QrHelper;
import base.SwipeDetector;
import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.calculate.DiscountActivity;

/**
 * Only onSwipeLeft is overridden, and SwipeDetector decides when it is called.
 */
public final class DiscountSwipeListener extends SwipeDetector {
    public final DiscountActivity activity;

    /**
     * The context goes to SwipeDetector, while activity supplies the views and data read when the
     * swipe happens.
     */
    public DiscountSwipeListener(DiscountActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onSwipeLeft() {
        // The fields are swapped here as on the rest of this screen: editPrice is the price and
        // editDiscount the rate.
        String price =
                activity.binding.editPrice.getText().toString();

        String discountRate =
                activity.binding.editDiscount.getText().toString();

        // Only emptiness is checked, so any non-empty text lets the editor open.
        if (price.isEmpty() || discountRate.isEmpty()) {
            activity.binding.editPrice.startAnimation(
                    AnimationUtils.loadAnimation(
                            activity,
                            R.anim.shake
                    )
            );

            activity.binding.editDiscount.startAnimation(
                    AnimationUtils.loadAnimation(
                            activity,
                            R.anim.shake
                    )
            );

            AppUtils.vibrate(activity);

            MessageHelper.showTextEmptyWarning(
                    activity
            );

        } else {
            // The editor receives the toolbar title, the activity's colorHex and the text built by
            // buildReport.
            QrHelper.openQrColorEditor(
                    activity,
                    activity,
                    activity.binding.tvToolbar.getText().toString(),
                    activity.colorHex,
                    activity.buildReport()
            );
        }
    }
}
