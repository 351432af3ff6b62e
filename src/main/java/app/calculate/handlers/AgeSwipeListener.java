package app.calculate.handlers;

import android.content.Context;

import app.tools.QrHelper;
import base.SwipeDetector;

import com.renvavio.toolspro.ui.calculate.AgeActivity;

/**
 * A left swipe on the age screen opens the QR colour editor with the current result text,
 * colorHex and share text.
 */
public final class AgeSwipeListener extends SwipeDetector {
    public final AgeActivity activity;

    public AgeSwipeListener(AgeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSwipeLeft() {
        String str = activity.viewBinding.tvToolbar.getText().toString();
        // The activity fills both context parameters.
        QrHelper.openQrColorEditor(activity, activity, str, activity.colorHex, activity.buildShareText());
    }
}
