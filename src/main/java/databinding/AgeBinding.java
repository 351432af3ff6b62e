/*
 * Groups the root and 25 views of the age layout into one immutable holder, and performs no
 * inflation or id lookup of its own. Every field is public and final, so the set of views is fixed
 * once constructed and callers read them directly.
 */
package databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** View binding of layout/age; the activity looks the views up and passes them in. */
public final class AgeBinding {
    private final LinearLayout rootView;
    public final ImageView back;
    public final Button btnImage;
    public final Button btnPdf;
    public final Button btnPrint;
    public final Button btnShare;
    public final ImageView color;
    public final ImageView from;
    public final TextView fromDay;
    public final TextView fromMonth;
    public final TextView fromYear;
    public final LinearLayout lineBg;
    public final ImageView menu;
    public final ImageView random;
    public final LinearLayout result;
    /**
     * The only refresh container here; nothing in this class sets a listener on it, so any refresh
     * listener must be set by the caller.
     */
    public final SwipeRefreshLayout swipeRefresh;
    public final TextView tvDay;
    public final TextView tvFrom;
    public final TextView tvMonth;
    public final TextView tvToolbar;
    public final TextView tvUntil;
    public final TextView tvYear;
    /**
     * until is an ImageView, separate from the tvUntil text and the untilDay, untilMonth and
     * untilYear texts.
     */
    public final ImageView until;
    public final TextView untilDay;
    public final TextView untilMonth;
    public final TextView untilYear;

    /**
     * Arguments are stored in declaration order without null checks. Twelve parameters are
     * TextViews and six are ImageViews, so swapping two of the same type still compiles and
     * silently binds the wrong view; keep the call site's argument order aligned with this list.
     */
    public AgeBinding(LinearLayout rootView, ImageView back, Button btnImage, Button btnPdf, Button btnPrint, Button btnShare, ImageView color, ImageView from, TextView fromDay, TextView fromMonth, TextView fromYear, LinearLayout lineBg, ImageView menu, ImageView random, LinearLayout result, SwipeRefreshLayout swipeRefresh, TextView tvDay, TextView tvFrom, TextView tvMonth, TextView tvToolbar, TextView tvUntil, TextView tvYear, ImageView until, TextView untilDay, TextView untilMonth, TextView untilYear) {
        this.rootView = rootView;
        this.back = back;
        this.btnImage = btnImage;
        this.btnPdf = btnPdf;
        this.btnPrint = btnPrint;
        this.btnShare = btnShare;
        this.color = color;
        this.from = from;
        this.fromDay = fromDay;
        this.fromMonth = fromMonth;
        this.fromYear = fromYear;
        this.lineBg = lineBg;
        this.menu = menu;
        this.random = random;
        this.result = result;
        this.swipeRefresh = swipeRefresh;
        this.tvDay = tvDay;
        this.tvFrom = tvFrom;
        this.tvMonth = tvMonth;
        this.tvToolbar = tvToolbar;
        this.tvUntil = tvUntil;
        this.tvYear = tvYear;
        this.until = until;
        this.untilDay = untilDay;
        this.untilMonth = untilMonth;
        this.untilYear = untilYear;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
