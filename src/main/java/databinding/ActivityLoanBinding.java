/*
 * Holds the views of the loan screen as public final fields. Unlike the other holders in this
 * package, it has no inflate method: the constructor is public and takes all twenty-five views,
 * the root first, then the rest in alphabetical order of the field names. Nothing here looks up or
 * checks a view, so any argument given as null stays null.
 */
package databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** View binding of layout/loan; the activity looks the views up and passes them in. */
public final class ActivityLoanBinding {
    private final LinearLayout rootView;
    public final ImageView back;
    public final Button btnImage;
    public final Button btnPdf;
    public final Button btnPrint;
    public final Button btnShare;
    public final ImageView color;
    /**
     * The three EditTexts and seven TextViews are separate fields with similar names. Only the
     * edit prefix marks an input and the tv prefix a display.
     */
    public final EditText editInterest;
    public final EditText editLoan;
    public final EditText editYear;
    public final LinearLayout lineBg;
    public final LinearLayout lineToolbar;
    public final LinearLayout lineYear;
    public final ImageView menu;
    public final ImageView random;
    public final LinearLayout result;
    public final ScrollView scrollBg;
    public final SwipeRefreshLayout swipeRefresh;
    public final TextView tvInterest;
    public final TextView tvLoan;
    public final TextView tvMonthly;
    public final TextView tvRates;
    public final TextView tvToolbar;
    public final TextView tvTotal;
    public final TextView tvYear;

    /**
     * Arguments must follow the alphabetical parameter order. Seven TextViews, four ImageViews,
     * four Buttons and three EditTexts share types, so a swapped argument compiles and silently
     * binds the wrong view.
     */
    public ActivityLoanBinding(LinearLayout rootView, ImageView back, Button btnImage, Button btnPdf, Button btnPrint, Button btnShare, ImageView color, EditText editInterest, EditText editLoan, EditText editYear, LinearLayout lineBg, LinearLayout lineToolbar, LinearLayout lineYear, ImageView menu, ImageView random, LinearLayout result, ScrollView scrollBg, SwipeRefreshLayout swipeRefresh, TextView tvInterest, TextView tvLoan, TextView tvMonthly, TextView tvRates, TextView tvToolbar, TextView tvTotal, TextView tvYear) {
        this.rootView = rootView;
        this.back = back;
        this.btnImage = btnImage;
        this.btnPdf = btnPdf;
        this.btnPrint = btnPrint;
        this.btnShare = btnShare;
        this.color = color;
        this.editInterest = editInterest;
        this.editLoan = editLoan;
        this.editYear = editYear;
        this.lineBg = lineBg;
        this.lineToolbar = lineToolbar;
        this.lineYear = lineYear;
        this.menu = menu;
        this.random = random;
        this.result = result;
        this.scrollBg = scrollBg;
        this.swipeRefresh = swipeRefresh;
        this.tvInterest = tvInterest;
        this.tvLoan = tvLoan;
        this.tvMonthly = tvMonthly;
        this.tvRates = tvRates;
        this.tvToolbar = tvToolbar;
        this.tvTotal = tvTotal;
        this.tvYear = tvYear;
    }

    /**
     * Returns the stored root, typed as LinearLayout.
     */
    public LinearLayout getRoot() {
        return rootView;
    }
}
