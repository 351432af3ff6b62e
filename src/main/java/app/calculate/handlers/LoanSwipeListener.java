/*
 * Turns a left swipe into one of two outcomes: a shake of the invalid loan fields, or the QR
 * colour editor.
 */
package app.calculate.handlers;

import android.content.Context;
import android.widget.EditText;

import app.tools.QrHelper;
import base.SwipeDetector;
import com.renvavio.toolspro.ui.calculate.LoanActivity;

/**
 * A left swipe on the loan screen opens the QR editor, after the same field check as the menu.
 */
public final class LoanSwipeListener extends SwipeDetector {
    public final LoanActivity activity;

    public LoanSwipeListener(LoanActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onSwipeLeft() {
        // The check only looks for empty text and parses no numbers. Any single empty field is
        // enough, so filled interest and loan with a blank year still shakes.
        if (((EditText) activity.binding.editInterest).getText().toString().isEmpty()
                || ((EditText) activity.binding.editLoan).getText().toString().isEmpty()
                || ((EditText) activity.binding.editYear).getText().toString().isEmpty()) {
            activity.shakeInvalidFields();
        } else {
            // The activity fills both context parameters. The editor gets the toolbar text,
            // colorHex and the text from buildShareText().
            QrHelper.openQrColorEditor(activity, activity, activity.binding.tvToolbar.getText().toString(), activity.colorHex, activity.buildShareText());
        }
    }
}
