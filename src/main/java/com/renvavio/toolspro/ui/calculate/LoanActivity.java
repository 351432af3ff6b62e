/*
 * Runs a loan calculator screen using simple interest. onCreate inflates the layout, looks up each
 * required view, and throws if any is absent. It then builds the binding, attaches listeners and
 * text watchers, and checks storage permissions before initSpeechAndColors. calculate reads the
 * public fields loanAmount, interestRate and years and writes the total, yearly interest and
 * monthly figures into the result labels. The random methods and swipe refresh put new numbers
 * into the input fields and then call calculate. buildShareText reads those labels back, so it
 * reflects whatever calculate last displayed.
 */
package com.renvavio.toolspro.ui.calculate;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renvavio.toolspro.R;

import databinding.ActivityLoanBinding;

import app.calculate.handlers.LoanActivityClickListener;
import app.calculate.handlers.LoanAmountWatcher;
import app.calculate.handlers.LoanRateWatcher;
import app.calculate.handlers.LoanTermWatcher;
import app.calculate.handlers.TtsInitListener;
import app.calculate.handlers.LoanSwipeListener;

import app.tools.AppUtils;
import app.tools.ColorUtils;
import app.tools.MessageHelper;
import app.tools.ShareHelper;
import app.tools.ViewAnimations;

import androidx.appcompat.app.AppCompatActivity;

import androidx.viewbinding.ViewBindings;

import java.text.DecimalFormat;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public class LoanActivity extends AppCompatActivity {

    /**
     * These inputs are read by calculate, but nothing in this class assigns them, so they stay 0
     * until set from outside.
     */
    public double loanAmount = 0;
    public double interestRate = 0;
    public double years = 0;
    /**
     * Written together with colorHex only in applyTextColor, so the two stay in step.
     */
    public int selectedColor = 0;
    public String colorHex = "";
    public ActivityLoanBinding binding;

    /**
     * Draws an interest value and puts it in the field before calling calculate, because calculate
     * builds the percent label from the field's text.
     */
    public void _randomInterest(View v) {
        int n = ColorUtils.randomInt(1, 100);
        binding.editInterest.setText(String.valueOf(n));
        calculate();
        ViewAnimations.slideInFromTop(this, binding.tvInterest);
    }

    /**
     * Same sequence as _randomInterest, with a loan amount drawn between 10 and 100000000 (whether
     * the bounds are inclusive depends on ColorUtils.randomInt).
     */
    public void _randomLoan(View v) {
        int n = ColorUtils.randomInt(10, 100000000);
        binding.editLoan.setText(String.valueOf(n));
        calculate();
        ViewAnimations.slideInFromTop(this, binding.tvLoan);
    }

    /**
     * Same sequence with a term drawn between 1 and 10 years.
     */
    public void _randomYear(View v) {
        int n = ColorUtils.randomInt(1, 10);
        binding.editYear.setText(String.valueOf(n));
        calculate();
        ViewAnimations.slideInFromTop(this, binding.tvYear);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only defers to the superclass; no request codes are handled here.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1000 is the request code passed to requestPermissions in onCreate. The grant results are
        // not inspected, so initSpeechAndColors runs even if the user denies storage access.
        switch (requestCode) {
            case 1000:
                initSpeechAndColors();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.applyTheme(this);

        // Inflate the layout and look up every required view
        View root = getLayoutInflater().inflate(R.layout.loan, null, false);
        // missingId always holds the ID of the view currently being looked up. Any failed lookup
        // breaks out of the labeled block, and the exception below then names that view.
        int missingId = R.id.back;
        // The labeled block has two exits: break on a missing view, which falls through to the
        // throw, or the return at its end after successful setup.
        bind:
        {
            ImageView back = (ImageView) ViewBindings.findChildViewById(root, R.id.back);
            if (back == null) break bind;
            missingId = R.id.btn_image;
            Button btnImage = (Button) ViewBindings.findChildViewById(root, R.id.btn_image);
            if (btnImage == null) break bind;
            missingId = R.id.btn_pdf;
            Button btnPdf = (Button) ViewBindings.findChildViewById(root, R.id.btn_pdf);
            if (btnPdf == null) break bind;
            missingId = R.id.btn_print;
            Button btnPrint = (Button) ViewBindings.findChildViewById(root, R.id.btn_print);
            if (btnPrint == null) break bind;
            missingId = R.id.btn_share;
            Button btnShare = (Button) ViewBindings.findChildViewById(root, R.id.btn_share);
            if (btnShare == null) break bind;
            missingId = R.id.color;
            ImageView color = (ImageView) ViewBindings.findChildViewById(root, R.id.color);
            if (color == null) break bind;
            missingId = R.id.edit_interest;
            EditText editInterest = (EditText) ViewBindings.findChildViewById(root, R.id.edit_interest);
            if (editInterest == null) break bind;
            missingId = R.id.edit_loan;
            EditText editLoan = (EditText) ViewBindings.findChildViewById(root, R.id.edit_loan);
            if (editLoan == null) break bind;
            missingId = R.id.edit_year;
            EditText editYear = (EditText) ViewBindings.findChildViewById(root, R.id.edit_year);
            if (editYear == null) break bind;
            missingId = R.id.line_bg;
            LinearLayout lineBg = (LinearLayout) ViewBindings.findChildViewById(root, R.id.line_bg);
            if (lineBg == null) break bind;
            missingId = R.id.line_interest;
            // line_interest, line_loan, line_menu and scroll_nav must be present, but they are not
            // passed to the binding.
            if (ViewBindings.findChildViewById(root, R.id.line_interest) == null) break bind;
            missingId = R.id.line_loan;
            if (ViewBindings.findChildViewById(root, R.id.line_loan) == null) break bind;
            missingId = R.id.line_menu;
            if (ViewBindings.findChildViewById(root, R.id.line_menu) == null) break bind;
            missingId = R.id.line_toolbar;
            LinearLayout lineToolbar = (LinearLayout) ViewBindings.findChildViewById(root, R.id.line_toolbar);
            if (lineToolbar == null) break bind;
            missingId = R.id.line_year;
            LinearLayout lineYear = (LinearLayout) ViewBindings.findChildViewById(root, R.id.line_year);
            if (lineYear == null) break bind;
            missingId = R.id.menu;
            ImageView menu = (ImageView) ViewBindings.findChildViewById(root, R.id.menu);
            if (menu == null) break bind;
            missingId = R.id.random;
            ImageView random = (ImageView) ViewBindings.findChildViewById(root, R.id.random);
            if (random == null) break bind;
            missingId = R.id.result;
            LinearLayout result = (LinearLayout) ViewBindings.findChildViewById(root, R.id.result);
            if (result == null) break bind;
            missingId = R.id.scroll_bg;
            ScrollView scrollBg = (ScrollView) ViewBindings.findChildViewById(root, R.id.scroll_bg);
            if (scrollBg == null) break bind;
            missingId = R.id.scroll_nav;
            if (ViewBindings.findChildViewById(root, R.id.scroll_nav) == null) break bind;
            missingId = R.id.swipeRefresh;
            SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(root, R.id.swipeRefresh);
            if (swipeRefresh == null) break bind;
            missingId = R.id.tv_interest;
            TextView tvInterest = (TextView) ViewBindings.findChildViewById(root, R.id.tv_interest);
            if (tvInterest == null) break bind;
            missingId = R.id.tv_loan;
            TextView tvLoan = (TextView) ViewBindings.findChildViewById(root, R.id.tv_loan);
            if (tvLoan == null) break bind;
            missingId = R.id.tv_monthly;
            TextView tvMonthly = (TextView) ViewBindings.findChildViewById(root, R.id.tv_monthly);
            if (tvMonthly == null) break bind;
            missingId = R.id.tv_rates;
            TextView tvRates = (TextView) ViewBindings.findChildViewById(root, R.id.tv_rates);
            if (tvRates == null) break bind;
            missingId = R.id.tv_toolbar;
            TextView tvToolbar = (TextView) ViewBindings.findChildViewById(root, R.id.tv_toolbar);
            if (tvToolbar == null) break bind;
            missingId = R.id.tv_total;
            TextView tvTotal = (TextView) ViewBindings.findChildViewById(root, R.id.tv_total);
            if (tvTotal == null) break bind;
            missingId = R.id.tv_year;
            TextView tvYear = (TextView) ViewBindings.findChildViewById(root, R.id.tv_year);
            if (tvYear == null) break bind;

            // The binding and content view are set only after every lookup has succeeded, so later
            // code can dereference binding fields without null checks.
            binding = new ActivityLoanBinding((LinearLayout) root, back, btnImage, btnPdf, btnPrint, btnShare,
                    color, editInterest, editLoan, editYear, lineBg, lineToolbar, lineYear, menu, random,
                    result, scrollBg, swipeRefresh, tvInterest, tvLoan, tvMonthly, tvRates, tvToolbar,
                    tvTotal, tvYear);
            // setContentView must come before the listener setup because later code assumes the
            // inflated tree is attached.
            setContentView(root);

            // Selected so the toolbar title can scroll
            binding.tvToolbar.setSelected(true);

            // --- Button listeners ---
            binding.back.setOnClickListener(new LoanActivityClickListener(this, 0));
            // One listener class serves many views; the integer selects the action. Codes 0 to 8
            // are each used exactly once in this method.
            binding.random.setOnClickListener(new LoanActivityClickListener(this, 1));
            binding.color.setOnClickListener(new LoanActivityClickListener(this, 2));
            binding.menu.setOnClickListener(new LoanActivityClickListener(this, 3));

            // --- TextWatchers for input fields ---
            binding.editLoan.addTextChangedListener(new LoanAmountWatcher(this));
            // Each input field gets its own watcher class. Calling setText on these fields, as the
            // random methods do, fires the watchers.
            binding.editInterest.addTextChangedListener(new LoanRateWatcher(this));
            binding.editYear.addTextChangedListener(new LoanTermWatcher(this));

            // --- Result click ---
            binding.result.setOnClickListener(new LoanActivityClickListener(this, 4));

            // --- Touch listener ---
            binding.lineBg.setOnTouchListener(new LoanSwipeListener(this, this));

            // --- Swipe Refresh ---
            binding.swipeRefresh.setOnRefreshListener(() -> {
                // The spinner is switched on and off within the same callback, so randomizeAll
                // runs synchronously between the two calls.
                binding.swipeRefresh.setRefreshing(true);
                randomizeAll();
                binding.swipeRefresh.setRefreshing(false);
            });

            // --- Export and share buttons ---
            binding.btnPdf.setOnClickListener(new LoanActivityClickListener(this, 5));
            binding.btnImage.setOnClickListener(new LoanActivityClickListener(this, 6));
            binding.btnPrint.setOnClickListener(new LoanActivityClickListener(this, 7));
            binding.btnShare.setOnClickListener(new LoanActivityClickListener(this, 8));

            // --- Permissions check ---
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                // If either storage permission is denied, both are requested together. The answer
                // arrives in onRequestPermissionsResult with code 1000, which calls
                // initSpeechAndColors. Otherwise the else branch calls it directly.
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 1000);
            } else {
                initSpeechAndColors();
            }
            return;
        }
        // Reached only through a break. getResourceName returns the full resource name, such as
        // package:id/name, for the missing view.
        throw new NullPointerException("Missing required view with ID: "
                .concat(root.getResources().getResourceName(missingId)));
    }

// ---------------- Helper Methods ----------------

    /**
     * Change text color of all result fields
     */
    public final void applyTextColor(int newColor) {
        // Animates all six result and input labels to the new color before recording it.
        ViewAnimations.animateAppearWithColor(this, binding.tvTotal, newColor);
        ViewAnimations.animateAppearWithColor(this, binding.tvRates, newColor);
        ViewAnimations.animateAppearWithColor(this, binding.tvMonthly, newColor);
        ViewAnimations.animateAppearWithColor(this, binding.tvLoan, newColor);
        ViewAnimations.animateAppearWithColor(this, binding.tvInterest, newColor);
        ViewAnimations.animateAppearWithColor(this, binding.tvYear, newColor);
        // The chosen color value is stored in selectedColor, and its hex string in colorHex.
        selectedColor = newColor;
        colorHex = ColorUtils.toHex(newColor);
    }


    /**
     * Perform calculation and update UI
     */
    public final void calculate() {
        // An empty interest field leaves the previous label unchanged; for example, "5" becomes
        // "5%".
        if (!binding.editInterest.getText().toString().equals("")) {
            binding.tvInterest.setText(binding.editInterest.getText().toString() + "%");
        }

        binding.tvLoan.setText(AppUtils.formatNumber(loanAmount));
        // DecimalFormat("#") shows no fraction digits and rounds half-even by default. For
        // example, 2.5 years is shown as "2".
        binding.tvYear.setText(new DecimalFormat("#").format(years));

        // Simple interest over the whole term: 1000 at 5% for 2 years gives 1000 * (5 * 2 / 100 +
        // 1) = 1100.
        double totalPayment = (loanAmount * (((interestRate * years) / 100.0) + 1));
        binding.tvTotal.setText(AppUtils.formatNumber(totalPayment));

        // This figure covers a single year and is not multiplied by years; 5% of 1000 gives 50.
        double yearlyInterest = ((interestRate / 100.0) * loanAmount);
        binding.tvRates.setText(AppUtils.formatNumber(yearlyInterest));

        // The monthly figure divides the total with interest by the number of months: 1000 at 5%
        // over 2 years gives 1100 / 24 ≈ 45.83. With years at 0 the double division
        // gives Infinity, or NaN when the loan is also 0, rather than throwing.
        double monthlyFee = (totalPayment / (years * 12f));
        binding.tvMonthly.setText(AppUtils.formatNumber(monthlyFee));

        ViewAnimations.slideInFromTop(this, binding.tvTotal);
        ViewAnimations.slideInFromTop(this, binding.tvRates);
        ViewAnimations.slideInFromTop(this, binding.tvMonthly);
    }

    /**
     * Shake all input fields and show a warning
     */
    public final void shakeInvalidFields() {
        // Each field loads its own Animation instance, so the three shakes run independently.
        binding.editInterest.startAnimation(AnimationUtils.loadAnimation(this, com.renvavio.toolspro.R.anim.shake));
        binding.editLoan.startAnimation(AnimationUtils.loadAnimation(this, com.renvavio.toolspro.R.anim.shake));
        binding.editYear.startAnimation(AnimationUtils.loadAnimation(this, com.renvavio.toolspro.R.anim.shake));
        // Vibration and the warning message come after the animations start, so all feedback
        // appears together.
        AppUtils.vibrate(this);
        MessageHelper.showTextEmptyWarning(this);
    }

    /**
     * Randomize all inputs and recalc
     */
    public final void randomizeAll() {
        // All three values are drawn first. Then all three fields are set and calculate runs once,
        // instead of once per field as in the single-field random methods.
        int n1 = ColorUtils.randomInt(10, 100000000);
        int n2 = ColorUtils.randomInt(1, 100);
        int n3 = ColorUtils.randomInt(1, 10);

        binding.editLoan.setText(String.valueOf(n1));
        binding.editInterest.setText(String.valueOf(n2));
        binding.editYear.setText(String.valueOf(n3));

        calculate();
        ViewAnimations.slideInFromTop(this, binding.tvLoan);
        ViewAnimations.slideInFromTop(this, binding.tvInterest);
        ViewAnimations.slideInFromTop(this, binding.tvYear);
    }

    /**
     * Reads the displayed labels rather than the numeric fields, so the text keeps the screen's
     * formatting and the "%" suffix. Labels that calculate has not yet filled show their layout
     * text.
     */
    public final String buildShareText() {
        String res = "";
        res += getString(com.renvavio.toolspro.R.string.loan)+
                " : "+binding.tvLoan.getText().toString();
        res += "\n" + getString(com.renvavio.toolspro.R.string.interest)+
                " : "+binding.tvInterest.getText().toString();
        res += "\n" + getString(com.renvavio.toolspro.R.string.year)+
                " : "+binding.tvYear.getText().toString();
        res += "\n" + getString(com.renvavio.toolspro.R.string.total_payment)+
                " : "+binding.tvTotal.getText().toString();
        res += "\n" + getString(com.renvavio.toolspro.R.string.rates)+
                " : "+binding.tvRates.getText().toString();
        res += "\n" + getString(com.renvavio.toolspro.R.string.monthly_fee)+
                " : "+binding.tvMonthly.getText().toString();
        return res;
    }

    public final void initSpeechAndColors() {
        // Resolves colorPrimary from the current theme, which AppUtils.applyTheme set in onCreate.
        // With resolveRefs true, value.data holds the final color int when the attribute is a
        // color.
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        int color = value.data;
        // The swipe spinner uses only the theme's primary color.
        binding.swipeRefresh.setColorSchemeColors(new int[]{
                color,
        });
        // The speech engine lives in the shared static field ShareHelper.tts, so any earlier
        // engine is shut down before being replaced; this keeps a single instance.
        if (ShareHelper.tts != null) ShareHelper.tts.shutdown();
        // Built on the application context, so the static field holds no reference to this
        // activity after it is destroyed.
        ShareHelper.tts=new TextToSpeech(getApplicationContext(), new TtsInitListener(3));
    }
}
