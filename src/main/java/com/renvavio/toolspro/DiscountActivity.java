/*
 * Computes a discounted price and the amount saved from a price and a percentage typed by the
 * user, and lets the result be recolored and exported. Two text watchers parse the inputs into
 * price and discountRate and call recalculate, which rewrites the price, discount, total and
 * savings labels. randomizeInputs, pull-to-refresh and the two random helpers drive the same path
 * by setting the inputs. buildSummaryText reads the labels back into four lines used by share,
 * save-as-text, copy and the QR export, and exportIfValid guards the QR path against empty inputs.
 * applyColor keeps color and colorHex in step for the picker and the QR export.
 */
package com.renvavio.toolspro;

import com.renvavio.toolspro.databinding.DiscountBinding;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import utils.AlertHelper;
import utils.ClipboardUtils;
import app.tools.ColorUtils;
import app.tools.AppUtils;
import app.tools.QrHelper;
import utils.ExportHelper;
import utils.GestureTouchListener;
import app.tools.ViewAnimations;

import yuku.ambilwarna.AmbilWarnaDialog;

import java.text.DecimalFormat;

public class DiscountActivity extends AppCompatActivity {

    private DiscountBinding binding;

    /**
     * Last parsed price; 0 whenever the price field is empty.
     */
    private double price = 0;
    /**
     * Discount as a fraction: an input of 25 is stored as 0.25, and an empty field gives 0.
     */
    private double discountRate = 0;
    /**
     * Thousands-grouped whole-number forms of the total and the savings, rewritten by each
     * recalculate.
     */
    private String totalText = "";
    private String savingsText = "";
    /**
     * Hex form of the current text color, set only by applyColor and passed to the QR export.
     */
    private String colorHex = "";
    private int color = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DiscountBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupListeners();

        // The labels start at zero only once neither storage permission is denied, or once request
        // 1000 returns with any answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
            initLabels();
        } else {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1000
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            initLabels();
        }
    }

    private void setupListeners() {
        binding.backButton.setOnClickListener(this::onBackClick);
        binding.randomizeButton.setOnClickListener(this::onRandomizeClick);
        binding.colorButton.setOnClickListener(this::onColorClick);
        binding.menuButton.setOnClickListener(this::showPopupMenu);

        binding.priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke reparses the whole field; an empty field resets price to 0, so
                // the totals fall back to zero.
                if (binding.priceInput.getText().toString().length() > 0) {
                    price = Double.parseDouble(binding.priceInput.getText().toString());
                    // A value above 999999999999999 is replaced with the max_number string
                    // resource. That setText fires this watcher again, which reparses the
                    // replacement.
                    if (Double.parseDouble(binding.priceInput.getText().toString()) > 999999999999999d) {
                        binding.priceInput.setText(R.string.max_number);
                    }
                } else {
                    price = 0;
                }
                recalculate();
                ViewAnimations.animateAppear(DiscountActivity.this, binding.priceText);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        binding.discountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (binding.discountInput.getText().toString().length() > 0) {
                    // The percentage is divided by 100 here, so 25 in the field gives a rate of
                    // 0.25.
                    discountRate = Double.parseDouble(binding.discountInput.getText().toString()) / 100.0;
                    // A percentage above 100 is replaced by the text_100 string resource, which
                    // fires this watcher again with the new text.
                    if (Double.parseDouble(binding.discountInput.getText().toString()) > 100) {
                        binding.discountInput.setText(R.string.text_100);
                    }
                } else {
                    discountRate = 0.0;
                }
                recalculate();
                ViewAnimations.animateAppear(DiscountActivity.this, binding.discountText);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        binding.contentLayout.setOnClickListener(this::onRandomColorClick);

        // A recognized gesture runs the same guarded QR export as menu item 1.
        binding.gestureArea.setOnTouchListener(new GestureTouchListener(this) {
            @Override
            public void onGesture() {
                exportIfValid();
                super.onGesture();
            }
        });

        binding.refreshLayout.setOnRefreshListener(this::onRefresh);

        binding.saveButton.setOnClickListener(this::onSaveClick);
        binding.printButton.setOnClickListener(this::onPrintClick);
        binding.pdfButton.setOnClickListener(this::onPdfClick);
        binding.shareButton.setOnClickListener(this::onShareClick);
    }

    /**
     * Both labels read their heading followed by the text_0 resource until the first recalculate;
     * this also sets the refresh spinner color.
     */
    private void initLabels() {
        binding.totalLabel.setText(getString(R.string.total)
                .concat(" ")
                .concat(getString(R.string.text_0)));
        binding.savingsLabel.setText(getString(R.string.you_save)
                .concat(" ")
                .concat(getString(R.string.text_0)));
        binding.refreshLayout.setColorSchemeColors(Color.parseColor("#2196f3"));
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onRandomizeClick(View v) {
        randomizeInputs();
    }

    private void onShareClick(View v) {
        ExportHelper.shareImage(this, binding.contentLayout, buildSummaryText());
    }

    private void onColorClick(View v) {
        openColorPicker();
    }

    /**
     * Ids 0 to 2 match the items added in showPopupMenu. Item 1 goes through exportIfValid, so a
     * QR is made only when both inputs hold text.
     */
    private boolean onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                ExportHelper.saveText(this, this, ClipboardUtils.getFileName(binding.titleText), buildSummaryText());
                return true;
            case 1:
                exportIfValid();
                return true;
            case 2:
                ClipboardUtils.copyText(this, buildSummaryText());
                return true;
            default:
                return false;
        }
    }

    private void showPopupMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, binding.menuButton);
        Menu menu = popupMenu.getMenu();

        menu.add(0, 0, 0, R.string.save_as_text);
        menu.add(0, 1, 1, R.string.save_as_qr);
        menu.add(0, 2, 2, android.R.string.copy);

        popupMenu.setOnMenuItemClickListener(this::onMenuItemSelected);
        popupMenu.show();
    }

    private void onRandomColorClick(View v) {
        applyColor(ColorUtils.randomColor());
    }

    /**
     * Refreshing randomizes both inputs and stops the spinner at once, because that work finishes
     * synchronously.
     */
    private void onRefresh() {
        randomizeInputs();
        binding.refreshLayout.setRefreshing(false);
    }

    /**
     * The image, print and PDF exports capture contentLayout as displayed and take their file name
     * from the title text.
     */
    private void onSaveClick(View v) {
        ExportHelper.saveImage(this, this, binding.contentLayout,
                ClipboardUtils.getFileName(binding.titleText));
    }

    private void onPrintClick(View v) {
        ExportHelper.printImage(this, this, binding.contentLayout,
                ClipboardUtils.getFileName(binding.titleText));
    }

    private void onPdfClick(View v) {
        ExportHelper.saveAsPdf(this, this, binding.contentLayout,
                ClipboardUtils.getFileName(binding.titleText));
    }

    private void openColorPicker() {
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(this, this.color, false, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                applyColor(color);
                DiscountActivity.this.color = color;
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });

        colorPicker.show();
    }

    /**
     * Recolors the four result labels with an appear animation and stores the color as an int and
     * as hex for the picker and the QR export.
     */
    private void applyColor(int color) {
        ViewAnimations.animateAppearWithColor(this, binding.priceText, color);
        ViewAnimations.animateAppearWithColor(this, binding.discountText, color);
        ViewAnimations.animateAppearWithColor(this, binding.totalLabel, color);
        ViewAnimations.animateAppearWithColor(this, binding.savingsLabel, color);
        this.color = color;
        colorHex = ColorUtils.toHex(color);
    }

    /**
     * Checks the raw input fields rather than the parsed values, so a cleared field shows the
     * empty-fields alert instead of exporting zeros.
     */
    private void exportIfValid() {
        String priceText = binding.priceInput.getText().toString();
        String discount = binding.discountInput.getText().toString();
        if (priceText.isEmpty() || discount.isEmpty()) {
            AlertHelper.showEmptyFieldsAlert(this);
        } else {
            ClipboardUtils.saveAsQr(
                    this,
                    DiscountActivity.this,
                    binding.titleText.getText().toString(),
                    colorHex,
                    buildSummaryText());
        }
    }

    /**
     * Joins the price, discount, total and savings lines with newlines. savingsLabel holds a
     * spanned string, and toString keeps only its characters, dropping the strikethrough.
     */
    public String buildSummaryText() {
        String priceLine = getString(R.string.price)
                .concat(" : ")
                .concat(binding.priceText.getText().toString());
        String discountLine = getString(R.string.discount)
                .concat(" : ")
                .concat(binding.discountText.getText().toString());
        String totalLine = binding.totalLabel.getText().toString();
        String savingsLine = binding.savingsLabel.getText().toString();
        return priceLine
                .concat("\n")
                .concat(discountLine
                                .concat("\n")
                        .concat(totalLine)
                        .concat("\n")
                        .concat(savingsLine));
    }

    /**
     * Called from both watchers and from the randomizers. It reads the price and discountRate
     * fields, so each input must already be parsed when it runs.
     */
    public void recalculate() {
        binding.priceText.setText(ClipboardUtils.formatNumber(price));
        // A cleared discount field leaves discountText showing its last value, while discountRate
        // has already dropped to 0.
        if (!binding.discountInput.getText().toString().equals("")) {
            binding.discountText.setText(binding.discountInput.getText().toString().concat("%"));
        }
        // Example: a price of 200 at a rate of 0.25 gives savings of 50 and a total of 150; at a
        // rate of 1 the total is 0.
        final double savings = price * discountRate;
        final double total = price - savings;
        // The #,### pattern groups thousands and rounds away the fraction, so 1234567.8 formats as
        // 1,234,568.
        DecimalFormat df = new DecimalFormat("#,###");
        totalText = df.format(total);
        savingsText = df.format(savings);
        binding.totalLabel.setText(getString(R.string.total)
                .concat(" ")
                .concat(ClipboardUtils.formatNumber(total)));
        final String prefix = getString(R.string.you_save) + " ";
        final String suffix = ClipboardUtils.formatNumber(savings);
        SpannableString content = new SpannableString(prefix + suffix);
        // The strikethrough covers only the formatted amount, from the end of the prefix to the
        // end of the string.
        content.setSpan(new StrikethroughSpan(), prefix.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.savingsLabel.setText(content);
        ViewAnimations.animateAppear(DiscountActivity.this, binding.totalLabel);
        ViewAnimations.animateAppear(DiscountActivity.this, binding.savingsLabel);
    }

    /**
     * Setting each input fires its watcher, which parses the value and recalculates; the explicit
     * recalculate then runs once more with both new values in place.
     */
    public void randomizeInputs() {
        int randomPrice = ColorUtils.randomInt(10, 100000000);
        int randomDiscount = ColorUtils.randomInt(1, 100);
        binding.priceInput.setText(String.valueOf(randomPrice));
        binding.discountInput.setText(String.valueOf(randomDiscount));
        recalculate();
        ViewAnimations.animateAppear(DiscountActivity.this, binding.priceText);
        ViewAnimations.animateAppear(DiscountActivity.this, binding.discountText);
    }

    /**
     * Randomizes only the discount field, between 1 and 100 as passed to randomInt; the View
     * parameter lets it serve as a click handler.
     */
    public void _randomDiscount(View _view) {
        int random = ColorUtils.randomInt(1, 100);
        binding.discountInput.setText(String.valueOf(random));
        recalculate();
        ViewAnimations.animateAppear(DiscountActivity.this, binding.discountText);
    }

    /**
     * Randomizes only the price field, between 10 and 100000000 as passed to randomInt; its
     * watcher updates price before the recalculate here runs.
     */
    public void _randomPrice(View _view) {
        int random = ColorUtils.randomInt(10, 100000000);
        binding.priceInput.setText(String.valueOf(random));
        recalculate();
        ViewAnimations.animateAppear(DiscountActivity.this, binding.priceText);
    }

}
