/*
 * Groups the views of the premium screen into one holder. The constructor takes seventeen views,
 * the root included, and assigns each to the field of the same name, with no inflation, lookup or
 * validation of its own. Every field is final, so a screen that needs other views has to build a
 * new holder.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/** View binding of layout/premium_renvavio; PremiumActivity looks the views up itself and hands them in. */
public final class PremiumViews {
    /**
     * Kept private, so callers get the root through getRoot rather than as a field.
     */
    private final LinearLayout rootView;
    public final ImageView back;
    public final LinearLayout bg;
    public final LinearLayout bgDesc;
    public final Button btnImage;
    public final Button btnPdf;
    public final Button btnPrint;
    public final Button btnShare;
    public final ImageView colorPremium;
    public final ImageView editPremium;
    public final ImageView iconPremium;
    public final TextView premiumDesc;
    public final ImageView premiumIcon;
    public final TextView premiumName;
    public final LinearLayout premiumTop;
    public final CardView result;
    public final TextView tvToolbar;

    /**
     * After the root, the parameters run in alphabetical order of the field names. Four are
     * Buttons and five are ImageViews, so an argument swapped with another of the same type
     * compiles and silently binds the wrong view.
     */
    public PremiumViews(LinearLayout rootView, ImageView back, LinearLayout bg, LinearLayout bgDesc, Button btnImage,
            Button btnPdf, Button btnPrint, Button btnShare, ImageView colorPremium, ImageView editPremium,
            ImageView iconPremium, TextView premiumDesc, ImageView premiumIcon, TextView premiumName,
            LinearLayout premiumTop, CardView result, TextView tvToolbar) {
        this.rootView = rootView;
        this.back = back;
        this.bg = bg;
        this.bgDesc = bgDesc;
        this.btnImage = btnImage;
        this.btnPdf = btnPdf;
        this.btnPrint = btnPrint;
        this.btnShare = btnShare;
        this.colorPremium = colorPremium;
        this.editPremium = editPremium;
        this.iconPremium = iconPremium;
        this.premiumDesc = premiumDesc;
        this.premiumIcon = premiumIcon;
        this.premiumName = premiumName;
        this.premiumTop = premiumTop;
        this.result = result;
        this.tvToolbar = tvToolbar;
    }

    /**
     * Returns the root as a plain View, although it is stored as a LinearLayout.
     */
    public View getRoot() {
        return rootView;
    }
}
