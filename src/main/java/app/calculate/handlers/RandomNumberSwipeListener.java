package app.calculate.handlers;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import app.tools.QrHelper;
import base.SwipeDetector;

import com.renvavio.toolspro.ui.calculate.RandomNumberActivity;

/**
 * A left swipe opens the QR colour editor with the displayed result, colorHex and the share text.
 */
public final class RandomNumberSwipeListener extends SwipeDetector {
    public final RandomNumberActivity activity;

    public RandomNumberSwipeListener(RandomNumberActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSwipeLeft() {
        // Get Min and Max
        String min = ((EditText) this.activity.binding.editMin).getText().toString();
        String max = ((EditText) this.activity.binding.editMax).getText().toString();

        // Check if either field is empty
        if (min.isEmpty() || max.isEmpty()) {
            // This is the same guard as the export menu: with either bound blank, the inputs shake
            // and no editor opens.
            this.activity.shakeInputs();
            return;
        }
        QrHelper.openQrColorEditor(this.activity, this.activity, ((TextView) this.activity.binding.toolbarView).getText().toString(), this.activity.colorHex, this.activity.buildShareText());
    }
}
