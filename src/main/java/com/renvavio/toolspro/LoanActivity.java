/*
 * Computes a simple-interest loan summary live as the user types the amount, the rate and the
 * number of years, and lets the result be tinted, shared, saved, printed or sent to a QR editor.
 * Each input's TextWatcher parses its text into a field and calls updateResults, which derives the
 * total, the interest and the monthly fee and writes them into result labels. buildResultText then
 * reads those labels back, so every export reflects the last recomputation. Randomizing, either by
 * the button or by pull-to-refresh, sets all three inputs; a tap on the result card, or the color
 * picker, tints the result texts and records colorHex, which calculate passes to the QR editor.
 */
package com.renvavio.toolspro;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.text.DecimalFormat;

import databinding.LoanBinding;
import utils.AlertHelper;
import utils.ExportHelper;
import utils.GestureTouchListener;
import app.tools.ColorUtils;
import app.tools.ViewAnimations;
import app.tools.AppUtils;
import app.tools.QrHelper;
import yuku.ambilwarna.AmbilWarnaDialog;

public class LoanActivity extends AppCompatActivity {

    private static final int REQ_CODE = 1000;

    private LoanBinding binding;

    /**
     * These fields hold the parsed inputs and are reset to 0 when an input is emptied.
     * updateResults computes only from them, apart from the interest label.
     */
    private double loanAmount = 0;
    private double interestRate = 0;
    private double loanYears = 0;
    /**
     * Stays empty until applyColor runs, and calculate passes it on as it is.
     */
    private String colorHex = "";
    /**
     * Starting color of the picker dialog; it is updated whenever a color is applied.
     */
    private int selectedColor = 0;

    private void setupListeners() {
        binding.backButton.setOnClickListener(view -> closeScreen(view));
        binding.randomButton.setOnClickListener(view -> onRandomizeClick(view));
        binding.colorButton.setOnClickListener(view -> onSwatchClick(view));
        binding.menuButton.setOnClickListener(view -> showResultMenu(view));
        binding.exportButton.setOnClickListener(view -> exportQrCode(view));
        binding.imageButton.setOnClickListener(view -> saveResultImage(view));
        binding.printButton.setOnClickListener(view -> printResult(view));
        binding.shareTextButton.setOnClickListener(view -> shareResultText(view));

        binding.loanInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole text goes through Double.parseDouble, so text it cannot read, such as
                // a lone ".", throws NumberFormatException out of this watcher.
                if (binding.loanInput.getText().toString().length() > 0) {
                    loanAmount = Double.parseDouble(binding.loanInput.getText().toString());
                    // loanAmount already holds the oversized value at this point. setText then
                    // fires this watcher again with the max_number text, which is parsed in turn
                    // and overwrites the field.
                    if (Double.parseDouble(binding.loanInput.getText().toString()) > 999999999999d) {
                        binding.loanInput.setText(getString(R.string.max_number));
                    }
                } else {
                    loanAmount = 0;
                }
                updateResults();
                ViewAnimations.animateAppear(LoanActivity.this, binding.loanText);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.interestInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (binding.interestInput.getText().toString().length() > 0) {
                    interestRate = Double.parseDouble(binding.interestInput.getText().toString());
                    // Above 100, the text is replaced by the text_100 string. The re-entrant
                    // watcher call then sets interestRate from that text.
                    if (Double.parseDouble(binding.interestInput.getText().toString()) > 100) {
                        binding.interestInput.setText(R.string.text_100);
                    }
                } else {
                    interestRate = 0;
                }
                updateResults();
                ViewAnimations.animateAppear(LoanActivity.this, binding.interestText);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.yearInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (binding.yearInput.getText().toString().length() > 0) {
                    loanYears = Double.parseDouble(binding.yearInput.getText().toString());
                } else {
                    loanYears = 0;
                }
                updateResults();
                ViewAnimations.animateAppear(LoanActivity.this, binding.yearText);
                // At most two digits are kept for the number of years
                if (binding.yearInput.getText().toString().length() > 2) {
                    // setText fires this watcher again with the shortened text, so updateResults
                    // runs twice: for "123" it runs once with 123 years and then with 12.
                    binding.yearInput.setText(binding.yearInput.getText().toString().substring(0, 2));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A tap on the result card tints the result texts with a random color; it does not run
        // calculate.
        binding.resultCard.setOnClickListener(view -> onCalculateClick(view));

        binding.gestureArea.setOnTouchListener(new GestureTouchListener(this) {
            @Override
            public void onGesture() {
                // calculate runs before the base gesture handling.
                calculate();
                super.onGesture();
            }
        });

        // Pull-to-refresh randomizes the inputs and then stops the spinner itself.
        binding.refreshLayout.setOnRefreshListener(() -> onRefresh());
    }

    private void setupRefreshColor() {
        binding.refreshLayout.setColorSchemeColors(Color.parseColor("#2196f3"));
    }

    private void closeScreen(View view) {
        finish();
    }

    private void onRandomizeClick(View view) {
        fillRandomValues();
    }

    private void shareResultText(View view) {
        ExportHelper.shareWithText(this, binding.resultCard, buildResultText());
    }

    private void onSwatchClick(View view) {
        openColorPicker();
    }

    /**
     * Item 1, labelled save_as_qr, runs calculate, which checks the inputs and opens the QR color
     * editor.
     */
    private boolean onResultMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                ExportHelper.saveAsText(this, this, AppUtils.textOf(binding.titleText), buildResultText());
                return true;
            case 1:
                calculate();
                return true;
            case 2:
                AppUtils.copyText(this, buildResultText());
                return true;
        }
        return false;
    }

    private void showResultMenu(View view) {
        PopupMenu popup = new PopupMenu(this, binding.menuButton);
        Menu menu = popup.getMenu();
        menu.add(0, 0, 0, R.string.save_as_text);
        menu.add(0, 1, 1, R.string.save_as_qr);
        menu.add(0, 2, 2, android.R.string.copy);
        popup.setOnMenuItemClickListener(item -> onResultMenuItemSelected(item));
        popup.show();
    }

    private void onCalculateClick(View view) {
        applyColor(ColorUtils.randomColor());
    }

    private void onRefresh() {
        fillRandomValues();
        binding.refreshLayout.setRefreshing(false);
    }

    private void exportQrCode(View view) {
        ExportHelper.exportView(this, this, binding.resultCard, AppUtils.textOf(binding.titleText));
    }

    private void saveResultImage(View view) {
        ExportHelper.saveAsImage(this, this, binding.resultCard, AppUtils.textOf(binding.titleText));
    }

    private void printResult(View view) {
        ExportHelper.print(this, binding.resultCard);
    }

    private void openColorPicker() {
        // The dialog opens at the last applied color; cancelling leaves everything as it was.
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(this, selectedColor, false,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                applyColor(color);
                selectedColor = color;
            }
        });
        colorPicker.show();
    }

    /**
     * Tints the three computed texts and the three input echoes alike, and keeps the color both as
     * an int for the picker and as hex for calculate.
     */
    private void applyColor(int color) {
        ViewAnimations.animateAppearWithColor(this, binding.totalText, color);
        ViewAnimations.animateAppearWithColor(this, binding.ratesText, color);
        ViewAnimations.animateAppearWithColor(this, binding.monthlyFeeText, color);
        ViewAnimations.animateAppearWithColor(this, binding.loanText, color);
        ViewAnimations.animateAppearWithColor(this, binding.interestText, color);
        ViewAnimations.animateAppearWithColor(this, binding.yearText, color);
        selectedColor = color;
        colorHex = ColorUtils.toHex(color);
    }

    private void calculate() {
        String interestText = binding.interestInput.getText().toString();
        String loanText = binding.loanInput.getText().toString();
        String yearText = binding.yearInput.getText().toString();
        // All three inputs must be non-empty; otherwise an incomplete warning is shown and no
        // editor opens.
        if (interestText.isEmpty() || loanText.isEmpty() || yearText.isEmpty()) {
            AlertHelper.showIncomplete(this);
            return;
        }
        QrHelper.openQrColorEditor(
                this,
                this,
                binding.titleText.getText().toString(),
                colorHex,
                buildResultText()
        );
    }

    /**
     * setText already fires the interest watcher, which calls updateResults, so the explicit call
     * below recomputes a second time with the same values.
     */
    public void _randomInterest(View v) {
        int faiz = ColorUtils.randomInt(1, 100);
        binding.interestInput.setText(String.valueOf(faiz));
        updateResults();
        ViewAnimations.animateAppear(this, binding.interestText);

    }

    public void _randomLoan(View v) {
        int miktar = ColorUtils.randomInt(10, 100000000);
        binding.loanInput.setText(String.valueOf(miktar));
        updateResults();
        ViewAnimations.animateAppear(this, binding.loanText);
    }

    public void _randomYear(View v) {
        int yil = ColorUtils.randomInt(1, 10);
        binding.yearInput.setText(String.valueOf(yil));
        updateResults();
        ViewAnimations.animateAppear(this, binding.yearText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the base handling runs; this screen acts on no result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = LoanBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupListeners();

        // The refresh color is set here only when neither storage permission is denied; otherwise
        // it is set once the request is answered, whatever the outcome.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {

            setupRefreshColor();

        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQ_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The refresh color is set for this request code even when both permissions are refused.
        if (requestCode == REQ_CODE) {
            setupRefreshColor();
        }
    }

    public void updateResults() {
        // The percent label is only updated for non-empty input, so clearing the field leaves the
        // last shown percentage while interestRate drops to 0.
        if (!binding.interestInput.getText().toString().equals("")) {
            binding.interestText.setText(binding.interestInput.getText().toString().concat("%"));
        }

        binding.loanText.setText(AppUtils.formatNumber(loanAmount));
        // The "#" pattern prints years with no fraction digits, rounding half-even, so 2.5 shows
        // as "2".
        binding.yearText.setText(new DecimalFormat("#").format(loanYears));

        // Simple interest over the whole term: a loan of 1000 at 10 for 2 years gives 1000 × (1 +
        // 20 / 100) = 1200.
        double totalWithInterest = loanAmount * (1 + (interestRate * loanYears) / 100);
        binding.totalText.setText(AppUtils.formatNumber(totalWithInterest));

        // The interest for a single year, not the whole term: 10 / 100 × 1000 = 100, whatever the
        // number of years.
        double interestAmount = (interestRate / 100) * loanAmount;
        binding.ratesText.setText(AppUtils.formatNumber(interestAmount));

        // The total with interest, spread over the months: 1200 / 24 = 50. With 0 years the divisor is
        // 0, and double division yields Infinity, or NaN when the loan is also 0, rather than
        // throwing.
        double monthlyPayment = totalWithInterest / (loanYears * 12);
        binding.monthlyFeeText.setText(AppUtils.formatNumber(monthlyPayment));

        ViewAnimations.animateAppear(this, binding.totalText);
        ViewAnimations.animateAppear(this, binding.ratesText);
        ViewAnimations.animateAppear(this, binding.monthlyFeeText);
    }

    /**
     * Six "label : value" lines taken from the displayed labels rather than the fields, so each
     * export shows exactly the formatting updateResults last wrote.
     */
    public String buildResultText() {
        String loanLabel = getString(R.string.loan).concat(" : ").concat(binding.loanText.getText().toString());
        String interestLabel = getString(R.string.interest).concat(" : ").concat(binding.interestText.getText().toString());
        String yearLabel = getString(R.string.year).concat(" : ").concat(binding.yearText.getText().toString());
        String totalLabel = getString(R.string.total_payment).concat(" : ").concat(binding.totalText.getText().toString());
        String monthlyRateLabel = getString(R.string.rates).concat(" : ").concat(binding.ratesText.getText().toString());
        String monthlyFeeLabel = getString(R.string.monthly_fee).concat(" : ").concat(binding.monthlyFeeText.getText().toString());

        return loanLabel.concat("\n")
                .concat(interestLabel).concat("\n")
                .concat(yearLabel).concat("\n")
                .concat(totalLabel).concat("\n")
                .concat(monthlyRateLabel).concat("\n")
                .concat(monthlyFeeLabel);
    }

    /**
     * Each setText fires its watcher, which runs updateResults with only some of the new values in
     * place. The final explicit call recomputes once all three fields hold the new numbers.
     */
    public void fillRandomValues() {
        int miktar = ColorUtils.randomInt(10, 100000000);
        int faiz = ColorUtils.randomInt(1, 100);
        int yil = ColorUtils.randomInt(1, 10);

        binding.loanInput.setText(String.valueOf(miktar));
        binding.interestInput.setText(String.valueOf(faiz));
        binding.yearInput.setText(String.valueOf(yil));

        updateResults();

        ViewAnimations.animateAppear(this, binding.loanText);
        ViewAnimations.animateAppear(this, binding.interestText);
        ViewAnimations.animateAppear(this, binding.yearText);
    }
}
