/*
 * Holds the feedback root and seven views passed in by the caller: an EditText, a TextView, four
 * ImageView icons and a LinearLayout named btnResult.
 */
package databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** View binding of layout/feedback; the activity looks the views up and passes them in. */
public final class FeedbackBinding {
    private final LinearLayout rootView;
    public final ImageView back;
    public final LinearLayout btnResult;
    public final EditText editCreate;
    public final ImageView info;
    public final ImageView redo;
    public final TextView tvToolbar;
    public final ImageView undo;

    /**
     * Fields take the arguments in order without checks; btnResult is typed LinearLayout, so
     * passing a Button there does not compile.
     */
    public FeedbackBinding(LinearLayout rootView, ImageView back, LinearLayout btnResult, EditText editCreate, ImageView info, ImageView redo, TextView tvToolbar, ImageView undo) {
        this.rootView = rootView;
        this.back = back;
        this.btnResult = btnResult;
        this.editCreate = editCreate;
        this.info = info;
        this.redo = redo;
        this.tvToolbar = tvToolbar;
        this.undo = undo;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
