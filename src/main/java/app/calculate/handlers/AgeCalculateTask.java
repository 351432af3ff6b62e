package app.calculate.handlers;

import android.content.Context;

import app.tools.QrHelper;
import base.SwipeDetector;

import com.renvavio.toolspro.ui.calculate.AgeActivity;

/**
 * A left swipe on the age screen opens the QR colour editor with the current result text,
 * colorHex and share text.
 */
public final class AgeCalculateTask extends SwipeDetector {
    public final AgeActivity activity;

    public AgeCalculateTask(AgeActivity context, Context context2) {
        super(context2);
        this.activity = context;
    }

    @Override
    public void onSwipeLeft() {
        AgeActivity ageActivity = this.activity;
        AgeActivity context = ageActivity;
        String str = ageActivity.viewBinding.tvToolbar.getText().toString();
        AgeActivity ageActivity2 = this.activity;
        // The activity fills both context parameters.
        QrHelper.openQrColorEditor(context, context, str, ageActivity2.colorHex, ageActivity2.buildShareText());
    }
}
