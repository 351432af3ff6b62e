/*
 * Carries the random-number screen's views exactly as passed to the constructor, which stores each
 * one untouched and does no lookup or null check. Its field names differ from those of
 * RandomNumberBinding, so code cannot switch between the two classes by changing only the type.
 */
package databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** View binding of layout/random_number; the activity looks the views up and passes them in. */
public final class RandomNumberViews {
    private final LinearLayout rootView;
    public final ImageView backView;
    public final LinearLayout btnResult;
    public final ImageView colorView;
    /**
     * editMax comes before editMin here and in the constructor, so a caller that passes the min
     * field first swaps the two with no compile error, since both are EditTexts.
     */
    public final EditText editMax;
    public final EditText editMin;
    public final LinearLayout lineBg;
    public final ImageView menuView;
    public final ImageView randomView;
    public final LinearLayout resultLayout;
    public final TextView resultMax;
    public final TextView resultMin;
    public final TextView resultNumber;
    public final SwipeRefreshLayout swipeRefresh;
    /**
     * Both tvTitle and toolbarView are TextViews, and which view lands in each is set only by the
     * caller's argument order.
     */
    public final TextView tvTitle;
    public final TextView toolbarView;

    public RandomNumberViews(LinearLayout rootView, ImageView backView, LinearLayout btnResult, ImageView colorView, EditText editMax, EditText editMin, LinearLayout lineBg, ImageView menuView, ImageView randomView, LinearLayout resultLayout, TextView resultMax, TextView resultMin, TextView resultNumber, SwipeRefreshLayout swipeRefresh, TextView tvTitle, TextView toolbarView) {
        this.rootView = rootView;
        this.backView = backView;
        this.btnResult = btnResult;
        this.colorView = colorView;
        this.editMax = editMax;
        this.editMin = editMin;
        this.lineBg = lineBg;
        this.menuView = menuView;
        this.randomView = randomView;
        this.resultLayout = resultLayout;
        this.resultMax = resultMax;
        this.resultMin = resultMin;
        this.resultNumber = resultNumber;
        this.swipeRefresh = swipeRefresh;
        this.tvTitle = tvTitle;
        this.toolbarView = toolbarView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
