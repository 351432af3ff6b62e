/*
 * Drives a tax calculator screen. onCreate inflates the layout, checks the required views, builds
 * a TaxBinding, and wires clicks through TaxActivityClickListener codes, plus watchers on the
 * price and rate fields. updateTotals reads the price and taxRatio fields and writes the price,
 * rate, total and tax labels. buildShareText reads those labels back, so shared text reflects the
 * last updateTotals run. shareResult needs both inputs filled and then hands the text and colorHex
 * to the QR colour editor. setupResultView resets the result labels and recreates the shared
 * text-to-speech engine, and it runs only once storage permission is settled.
 */
package com.renvavio.toolspro.ui.calculate;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renvavio.toolspro.R;

import androidx.appcompat.app.AppCompatActivity;

import androidx.viewbinding.ViewBindings;

import databinding.TaxBinding;

import app.calculate.handlers.TaxActivityClickListener;
import app.calculate.handlers.TaxPriceWatcher;
import app.calculate.handlers.TaxRateWatcher;
import app.calculate.handlers.TaxSwipeListener;
import app.calculate.handlers.TtsInitListener;

import refresh.RefreshListener;

import app.tools.ViewAnimations;
import app.tools.ColorUtils;
import app.tools.QrHelper;
import app.tools.MessageHelper;
import app.tools.AppUtils;
import app.tools.ShareHelper;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public class TaxActivity extends AppCompatActivity {
    /**
     * Base amount read by updateTotals; no method of this class assigns it, so it holds whatever
     * the activity's helpers last stored.
     */
    public double price = 0;

    /**
     * updateTotals multiplies it straight into price, so it acts as a fraction: 0.15 with a price
     * of 200 gives a tax of 30 and a total of 230.
     */
    public double taxRatio = 0;
    public String colorHex = "";
    /**
     * applyColor sets both fields. colorHex is the hex string of that value and is passed to the QR
     * editor when sharing.
     */
    public int selectedColor = 0;

    /**
     * Assigned in onCreate; every view access below depends on it.
     */
    public TaxBinding binding;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.applyTheme(this);
        // The root is cast to LinearLayout further down, so the layout's top element must be one.
        View root = getLayoutInflater().inflate(R.layout.tax, null, false);
        ImageView back = (ImageView) ViewBindings.findChildViewById(root, R.id.back);
        LinearLayout bgToolbar = (LinearLayout) ViewBindings.findChildViewById(root, R.id.bg_toolbar);
        Button btnImage = (Button) ViewBindings.findChildViewById(root, R.id.btn_image);
        Button btnPdf = (Button) ViewBindings.findChildViewById(root, R.id.btn_pdf);
        Button btnPrint = (Button) ViewBindings.findChildViewById(root, R.id.btn_print);
        Button btnShare = (Button) ViewBindings.findChildViewById(root, R.id.btn_share);
        ImageView color = (ImageView) ViewBindings.findChildViewById(root, R.id.color);
        EditText editPrice = (EditText) ViewBindings.findChildViewById(root, R.id.edit_price);
        EditText editTax = (EditText) ViewBindings.findChildViewById(root, R.id.edit_tax);
        LinearLayout lineBg = (LinearLayout) ViewBindings.findChildViewById(root, R.id.line_bg);
        LinearLayout lineMenu = (LinearLayout) ViewBindings.findChildViewById(root, R.id.line_menu);
        LinearLayout linePrice = (LinearLayout) ViewBindings.findChildViewById(root, R.id.line_price);
        LinearLayout lineTax = (LinearLayout) ViewBindings.findChildViewById(root, R.id.line_tax);
        ImageView menu = (ImageView) ViewBindings.findChildViewById(root, R.id.menu);
        ImageView random = (ImageView) ViewBindings.findChildViewById(root, R.id.random);
        LinearLayout result = (LinearLayout) ViewBindings.findChildViewById(root, R.id.result);
        HorizontalScrollView scrollNav =
                (HorizontalScrollView) ViewBindings.findChildViewById(root, R.id.scroll_nav);
        SwipeRefreshLayout swipeRefresh =
                (SwipeRefreshLayout) ViewBindings.findChildViewById(root, R.id.swipeRefresh);
        TextView tvDiscount = (TextView) ViewBindings.findChildViewById(root, R.id.tv_discount);
        TextView tvPrice = (TextView) ViewBindings.findChildViewById(root, R.id.tv_price);
        TextView tvTax = (TextView) ViewBindings.findChildViewById(root, R.id.tv_tax);
        TextView tvToolbar = (TextView) ViewBindings.findChildViewById(root, R.id.tv_toolbar);
        TextView tvTotal = (TextView) ViewBindings.findChildViewById(root, R.id.tv_total);

        // Report the first required view that the layout lacks
        int missingId = 0;
        // Only the first absent view in this order is reported, even if several are missing.
        if (back == null) {
            missingId = R.id.back;
        } else if (bgToolbar == null) {
            missingId = R.id.bg_toolbar;
        } else if (btnImage == null) {
            missingId = R.id.btn_image;
        } else if (btnPdf == null) {
            missingId = R.id.btn_pdf;
        } else if (btnPrint == null) {
            missingId = R.id.btn_print;
        } else if (btnShare == null) {
            missingId = R.id.btn_share;
        } else if (color == null) {
            missingId = R.id.color;
        } else if (editPrice == null) {
            missingId = R.id.edit_price;
        } else if (editTax == null) {
            missingId = R.id.edit_tax;
        } else if (lineBg == null) {
            missingId = R.id.line_bg;
        } else if (lineMenu == null) {
            missingId = R.id.line_menu;
        } else if (linePrice == null) {
            missingId = R.id.line_price;
        } else if (lineTax == null) {
            missingId = R.id.line_tax;
        } else if (menu == null) {
            missingId = R.id.menu;
        } else if (random == null) {
            missingId = R.id.random;
        } else if (result == null) {
            missingId = R.id.result;
        } else if (scrollNav == null) {
            missingId = R.id.scroll_nav;
        } else if (swipeRefresh == null) {
            missingId = R.id.swipeRefresh;
        } else if (tvDiscount == null) {
            missingId = R.id.tv_discount;
        } else if (tvPrice == null) {
            missingId = R.id.tv_price;
        } else if (tvTax == null) {
            missingId = R.id.tv_tax;
        } else if (tvToolbar == null) {
            missingId = R.id.tv_toolbar;
        } else if (tvTotal == null) {
            missingId = R.id.tv_total;
        }
        if (missingId != 0) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        }

        LinearLayout rootLayout = (LinearLayout) root;
        binding = new TaxBinding(rootLayout, back, btnImage, btnPdf, btnPrint, btnShare, color,
                editPrice, editTax, lineBg, menu, random, result, swipeRefresh, tvDiscount, tvPrice,
                tvTax, tvToolbar, tvTotal);
        setContentView(rootLayout);
        binding.tvToolbar.setSelected(true);

        // One listener class serves the back, random, colour, menu, result and four action
        // buttons; codes 0 to 8 tell each instance which one it is attached to.
        binding.back.setOnClickListener(new TaxActivityClickListener(this, 0));
        binding.random.setOnClickListener(new TaxActivityClickListener(this, 1));
        binding.color.setOnClickListener(new TaxActivityClickListener(this, 2));
        binding.menu.setOnClickListener(new TaxActivityClickListener(this, 3));
        binding.editPrice.addTextChangedListener(new TaxPriceWatcher(this));
        binding.editTax.addTextChangedListener(new TaxRateWatcher(this));
        binding.result.setOnClickListener(new TaxActivityClickListener(this, 4));
        binding.lineBg.setOnTouchListener(new TaxSwipeListener(this, this));
        // The refresh listener receives the code 7 as its second argument.
        binding.swipeRefresh.setOnRefreshListener(new RefreshListener(this, 7));
        binding.btnPdf.setOnClickListener(new TaxActivityClickListener(this, 5));
        binding.btnImage.setOnClickListener(new TaxActivityClickListener(this, 6));
        binding.btnPrint.setOnClickListener(new TaxActivityClickListener(this, 7));
        binding.btnShare.setOnClickListener(new TaxActivityClickListener(this, 8));

        // setupResultView runs now only when neither storage permission is denied. Otherwise the
        // permissions are requested with code 1000, and the callback below runs setupResultView
        // afterwards.
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_DENIED) {
            setupResultView();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1000);
        }
    }

    /**
     * Puts a random price between 10 and 100000000 into the field. setText notifies the attached
     * text watchers synchronously, so anything they store is in place before updateTotals reads
     * the fields.
     */
    public void _randomPrice(final View _view) {
        int min = 10, max = 100000000;
        int random = ColorUtils.randomInt(min, max);
        binding.editPrice.setText(String.valueOf(random));
        updateTotals();
        ViewAnimations.slideInFromTop(this, binding.tvPrice);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs for request 1000 whatever grantResults hold, so the result view is set up even when
        // permission is refused.
        if (requestCode == 1000) {
            setupResultView();
        }
    }


    /**
     * Puts a random rate between 1 and 100 into the tax field, then refreshes the totals and
     * animates the rate label.
     */
    public void _randomTax(final View _view) {
        int min = 1, max = 100;
        int random = ColorUtils.randomInt(min, max);
        binding.editTax.setText(String.valueOf(random));
        updateTotals();
        ViewAnimations.slideInFromTop(this, binding.tvDiscount);
    }

    /**
     * Animates the three result labels into the chosen colour, then records it in both colour
     * fields for sharing.
     */
    public final void applyColor(int color) {
        ViewAnimations.animateAppearWithColor(this, binding.tvPrice, color);
        ViewAnimations.animateAppearWithColor(this, binding.tvDiscount, color);
        ViewAnimations.animateAppearWithColor(this, binding.tvTotal, color);

        selectedColor = color;
        colorHex = ColorUtils.toHex(color);
    }

    public final void updateTotals() {
        // AppUtils.formatNumber renders the price label from the field, not from the edit text.
        binding.tvPrice.setText(AppUtils.formatNumber(price));

        double taxAmount;

        // With an empty rate field the percentage label keeps its previous text instead of being
        // cleared.
        if (!binding.editTax.getText().toString().equals("")) {
            binding.tvDiscount.setText(binding.editTax.getText().toString().concat("%"));
        }

        // Example: price 1000 and taxRatio 0.2 give a tax of 200, so the total label shows the
        // formatted 1200.
        taxAmount = price * taxRatio;

        binding.tvTotal.setText(
                getString(R.string.total).concat(" ").concat(AppUtils.formatNumber(price + taxAmount)));
        binding.tvTax.setText(
                getString(R.string.tax).concat(" ").concat(AppUtils.formatNumber(taxAmount)));

        // The total and tax labels slide in on every recalculation, including ones started by the
        // random buttons.
        ViewAnimations.slideInFromTop(this, binding.tvTotal);
        ViewAnimations.slideInFromTop(this, binding.tvTax);
    }

    public final void shareResult() {
        String price_str = binding.editPrice.getText().toString();
        String tax_str = binding.editTax.getText().toString();

        // Both fields shake together whichever of them is empty; the warning replaces sharing, and
        // nothing else happens.
        if (price_str.isEmpty() || tax_str.isEmpty()) {
            binding.editPrice.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            binding.editTax.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            AppUtils.vibrate(this);
            MessageHelper.showTextEmptyWarning(this);
            return;
        }

        // colorHex stays an empty string until applyColor has run at least once.
        QrHelper.openQrColorEditor(
                this,
                this,
                binding.tvToolbar.getText().toString(),
                colorHex,
                buildShareText()
        );
    }

    /**
     * Unlike _randomPrice, the price here is capped at 1000000; both random values go into the
     * fields before a single updateTotals call.
     */
    public final void randomizeValues() {

        int taxMin = 1;
        int priceMin = 10;
        int priceMax = 1000000;
        int taxMax = 100;

        int randomPrice = ColorUtils.randomInt(priceMin, priceMax);
        int randomTax = ColorUtils.randomInt(taxMin, taxMax);

        binding.editPrice.setText(String.valueOf(randomPrice));
        binding.editTax.setText(String.valueOf(randomTax));

        updateTotals();

        ViewAnimations.slideInFromTop(this, binding.tvPrice);
        ViewAnimations.slideInFromTop(this, binding.tvDiscount);
    }


    /**
     * Variable names aside, the result has four lines: the price label, the rate label with its
     * percent sign, then the tvTotal text and the tvTax text, which each already carry their own
     * label prefix.
     */
    public final String buildShareText() {
        String prefix = getString(R.string.price).concat(" : ");
        String totalPrice = prefix + binding.tvPrice.getText().toString();

        String prefixTax = getString(R.string.tax).concat(" : ");
        String totalTax = prefixTax + binding.tvDiscount.getText().toString();

        String separatorLine = "\n";
        String taxLine = totalPrice + separatorLine + totalTax;


        String taxAmount = binding.tvTotal.getText().toString();
        String totalAmount = binding.tvTax.getText().toString();

        return taxLine + separatorLine + taxAmount + separatorLine + totalAmount;
    }

    /**
     * Resets the total and tax labels to the text_0 string and colours the refresh spinner with
     * the theme's primary colour.
     */
    public final void setupResultView() {
        binding.tvTotal.setText(getString(R.string.total).concat(" ").concat(getString(R.string.text_0)));
        binding.tvTax.setText(getString(R.string.tax).concat(" ").concat(getString(R.string.text_0)));

        TypedValue typedValue = new TypedValue();
        // This looks up the app's own colorPrimary attribute; typedValue.data is the colour once
        // the reference is resolved.
        this.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        int primaryColor = typedValue.data;

        binding.swipeRefresh.setColorSchemeColors(primaryColor);

        // The text-to-speech engine is a single static shared through ShareHelper, so any earlier
        // engine is shut down to release it before it is replaced.
        if (ShareHelper.tts != null) ShareHelper.tts.shutdown();
        ShareHelper.tts = new TextToSpeech(getApplicationContext(), new TtsInitListener(6));
    }
}
