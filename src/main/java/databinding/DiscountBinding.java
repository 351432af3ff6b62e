/*
 * Holds the discount layout's root and 18 views in public final fields supplied through the
 * constructor, with no inflation or lookup of its own. It includes the price and discount inputs,
 * five TextViews, a SwipeRefreshLayout and four Buttons.
 */
package databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** View binding of layout/discount; the activity looks the views up and passes them in. */
public final class DiscountBinding {
    private final LinearLayout rootView;
    public final ImageView back;
    public final Button btnImage;
    public final Button btnPdf;
    public final Button btnPrint;
    public final Button btnShare;
    public final ImageView color;
    public final EditText editDiscount;
    public final EditText editPrice;
    public final LinearLayout lineBg;
    public final ImageView menu;
    public final ImageView random;
    public final LinearLayout result;
    /**
     * The refresh container is a child field, distinct from the root returned by getRoot.
     */
    public final SwipeRefreshLayout swipeRefresh;
    public final TextView tvDiscount;
    public final TextView tvPrice;
    public final TextView tvSave;
    public final TextView tvToolbar;
    public final TextView tvTotal;

    /**
     * Arguments are stored in declaration order without null checks; editDiscount comes before
     * editPrice, and because both are EditTexts a caller that swaps them still compiles but binds
     * each field to the other view.
     */
    public DiscountBinding(LinearLayout rootView, ImageView back, Button btnImage, Button btnPdf, Button btnPrint, Button btnShare, ImageView color, EditText editDiscount, EditText editPrice, LinearLayout lineBg, ImageView menu, ImageView random, LinearLayout result, SwipeRefreshLayout swipeRefresh, TextView tvDiscount, TextView tvPrice, TextView tvSave, TextView tvToolbar, TextView tvTotal) {
        this.rootView = rootView;
        this.back = back;
        this.btnImage = btnImage;
        this.btnPdf = btnPdf;
        this.btnPrint = btnPrint;
        this.btnShare = btnShare;
        this.color = color;
        this.editDiscount = editDiscount;
        this.editPrice = editPrice;
        this.lineBg = lineBg;
        this.menu = menu;
        this.random = random;
        this.result = result;
        this.swipeRefresh = swipeRefresh;
        this.tvDiscount = tvDiscount;
        this.tvPrice = tvPrice;
        this.tvSave = tvSave;
        this.tvToolbar = tvToolbar;
        this.tvTotal = tvTotal;
    }

    /**
     * Returns the root passed in; nothing here attaches it to a window.
     */
    public LinearLayout getRoot() {
        return rootView;
    }
}
