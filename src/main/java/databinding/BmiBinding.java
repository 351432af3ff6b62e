/*
 * Holds the root and 19 views of the bmi layout in public final fields, all supplied through the
 * constructor; nothing is inflated or looked up here. It covers two EditText inputs, a
 * ProgressBar, a SwipeRefreshLayout, five TextViews, four Buttons, four ImageView icons and two
 * LinearLayouts.
 */
package databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** View binding of layout/bmi; the activity looks the views up and passes them in. */
public final class BmiBinding {
    private final LinearLayout rootView;
    public final ImageView back;
    public final Button btnImage;
    public final Button btnPdf;
    public final Button btnPrint;
    public final Button btnShare;
    public final ImageView color;
    /**
     * editHeight and editWeight are the only input fields; tvHeight and tvWeight are separate
     * TextViews.
     */
    public final EditText editHeight;
    public final EditText editWeight;
    public final LinearLayout lineBg;
    public final ImageView menu;
    public final ProgressBar progressbar;
    public final ImageView random;
    public final LinearLayout result;
    public final SwipeRefreshLayout swipeRefresh;
    public final TextView tvBody;
    public final TextView tvHeight;
    public final TextView tvResult;
    public final TextView tvToolbar;
    public final TextView tvWeight;

    /**
     * Values are stored exactly as passed, in declaration order and with no null checks;
     * editHeight and editWeight are adjacent EditText parameters, so swapping them compiles and
     * binds each field to the other view.
     */
    public BmiBinding(LinearLayout rootView, ImageView back, Button btnImage, Button btnPdf, Button btnPrint, Button btnShare, ImageView color, EditText editHeight, EditText editWeight, LinearLayout lineBg, ImageView menu, ProgressBar progressbar, ImageView random, LinearLayout result, SwipeRefreshLayout swipeRefresh, TextView tvBody, TextView tvHeight, TextView tvResult, TextView tvToolbar, TextView tvWeight) {
        this.rootView = rootView;
        this.back = back;
        this.btnImage = btnImage;
        this.btnPdf = btnPdf;
        this.btnPrint = btnPrint;
        this.btnShare = btnShare;
        this.color = color;
        this.editHeight = editHeight;
        this.editWeight = editWeight;
        this.lineBg = lineBg;
        this.menu = menu;
        this.progressbar = progressbar;
        this.random = random;
        this.result = result;
        this.swipeRefresh = swipeRefresh;
        this.tvBody = tvBody;
        this.tvHeight = tvHeight;
        this.tvResult = tvResult;
        this.tvToolbar = tvToolbar;
        this.tvWeight = tvWeight;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
