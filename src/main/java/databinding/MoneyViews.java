/*
 * Holds the money_change root and 19 views in public final fields supplied by the caller, with no
 * inflation or lookup of its own. Fields come in from and to pairs: countryFrom/countryTo texts,
 * flagsFrom/flagsTo CircularImageViews, spinFrom/spinTo containers and tvFrom/tvTo texts, beside
 * one amountInput EditText.
 */
package databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;

/** View binding of layout/money_change; the activity looks the views up and passes them in. */
public final class MoneyViews {
    private final LinearLayout rootView;
    public final ImageView backView;
    public final Button imageButton;
    public final Button pdfButton;
    public final Button printButton;
    public final Button shareButton;
    public final ImageView colorView;
    public final TextView countryFrom;
    public final TextView countryTo;
    public final EditText amountInput;
    /**
     * CircularImageView comes from a third-party library, so this class compiles only with that
     * dependency present.
     */
    public final CircularImageView flagsFrom;
    public final CircularImageView flagsTo;
    public final LinearLayout lineBg;
    public final ImageView menuView;
    public final LinearLayout resultLayout;
    public final LinearLayout spinFrom;
    public final LinearLayout spinTo;
    public final TextView tvFrom;
    public final TextView tvTo;
    public final TextView tvToolbar;

    /**
     * Arguments are stored in order without null checks; each from and to pair has the same type,
     * so swapping the two sides compiles and binds the from-fields to the to-side views.
     */
    public MoneyViews(LinearLayout rootView, ImageView backView, Button imageButton, Button pdfButton, Button printButton, Button shareButton, ImageView colorView, TextView countryFrom, TextView countryTo, EditText amountInput, CircularImageView flagsFrom, CircularImageView flagsTo, LinearLayout lineBg, ImageView menuView, LinearLayout resultLayout, LinearLayout spinFrom, LinearLayout spinTo, TextView tvFrom, TextView tvTo, TextView tvToolbar) {
        this.rootView = rootView;
        this.backView = backView;
        this.imageButton = imageButton;
        this.pdfButton = pdfButton;
        this.printButton = printButton;
        this.shareButton = shareButton;
        this.colorView = colorView;
        this.countryFrom = countryFrom;
        this.countryTo = countryTo;
        this.amountInput = amountInput;
        this.flagsFrom = flagsFrom;
        this.flagsTo = flagsTo;
        this.lineBg = lineBg;
        this.menuView = menuView;
        this.resultLayout = resultLayout;
        this.spinFrom = spinFrom;
        this.spinTo = spinTo;
        this.tvFrom = tvFrom;
        this.tvTo = tvTo;
        this.tvToolbar = tvToolbar;
    }

    /**
     * Returns the root object exactly as passed in.
     */
    public LinearLayout getRoot() {
        return rootView;
    }
}
