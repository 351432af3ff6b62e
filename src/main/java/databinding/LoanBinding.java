/*
 * Inflates the loan layout, whose root must be a LinearLayout, and resolves 21 child views by id
 * once in the private constructor. Its fields are renamed from short ids, such as gestureArea from
 * line_bg, refreshLayout from swipeRefresh and resultCard from result, so any layout id change
 * must be matched here.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renvavio.toolspro.R;

/** View binding of layout/loan. */
public final class LoanBinding {
    private final LinearLayout rootView;
    public final ImageView backButton;
    public final TextView titleText;
    public final ImageView randomButton;
    public final ImageView colorButton;
    public final ImageView menuButton;
    public final SwipeRefreshLayout refreshLayout;
    public final LinearLayout gestureArea;
    public final EditText loanInput;
    public final EditText interestInput;
    public final EditText yearInput;
    public final LinearLayout resultCard;
    public final TextView loanText;
    public final TextView interestText;
    public final TextView yearText;
    /**
     * totalText, ratesText and monthlyFeeText come from tv_total, tv_rates and tv_monthly, so the
     * field and id names do not line up word for word.
     */
    public final TextView totalText;
    public final TextView ratesText;
    public final TextView monthlyFeeText;
    /**
     * exportButton reads btn_pdf, imageButton btn_image, printButton btn_print and shareTextButton
     * btn_share.
     */
    public final Button exportButton;
    public final Button imageButton;
    public final Button printButton;
    public final Button shareTextButton;

    /**
     * findViewById casts to each field's type at assignment; a different view class under an id
     * throws ClassCastException, and an id missing from the tree leaves the field null.
     */
    private LoanBinding(LinearLayout root) {
        rootView = root;
        backButton = root.findViewById(R.id.back);
        titleText = root.findViewById(R.id.tv_toolbar);
        randomButton = root.findViewById(R.id.random);
        colorButton = root.findViewById(R.id.color);
        menuButton = root.findViewById(R.id.menu);
        refreshLayout = root.findViewById(R.id.swipeRefresh);
        gestureArea = root.findViewById(R.id.line_bg);
        loanInput = root.findViewById(R.id.edit_loan);
        interestInput = root.findViewById(R.id.edit_interest);
        yearInput = root.findViewById(R.id.edit_year);
        resultCard = root.findViewById(R.id.result);
        loanText = root.findViewById(R.id.tv_loan);
        interestText = root.findViewById(R.id.tv_interest);
        yearText = root.findViewById(R.id.tv_year);
        totalText = root.findViewById(R.id.tv_total);
        ratesText = root.findViewById(R.id.tv_rates);
        monthlyFeeText = root.findViewById(R.id.tv_monthly);
        exportButton = root.findViewById(R.id.btn_pdf);
        imageButton = root.findViewById(R.id.btn_image);
        printButton = root.findViewById(R.id.btn_print);
        shareTextButton = root.findViewById(R.id.btn_share);
    }

    public static LoanBinding inflate(LayoutInflater inflater) {
        // The cast throws ClassCastException if the loan layout's root is not a LinearLayout; the
        // tree is returned without a parent.
        return new LoanBinding((LinearLayout) inflater.inflate(R.layout.loan, null, false));
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
