/*
 * Draws a random whole number between a user-set minimum and maximum and lets the user style,
 * export and share the result. Text watchers on the two input fields feed minNumber and maxNumber
 * and refresh and animate the min and max labels. updateResult reads the fields again as text,
 * checks the range and animates the drawn number into resultText. Sharing and text export read the
 * three labels rather than the fields, so they carry whatever was last shown.
 */
package com.renvavio.toolspro;

import utils.ClipboardUtils;
import databinding.RandomNumberBinding;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import utils.AlertHelper;
import app.tools.ColorUtils;
import app.tools.AppUtils;
import app.tools.QrHelper;
import utils.ExportHelper;
import utils.GestureTouchListener;
import app.tools.ViewAnimations;

import java.util.Random;

import yuku.ambilwarna.AmbilWarnaDialog;

public class RandomNumberActivity extends AppCompatActivity {

    private static final int STORAGE_PERMISSION_CODE = 1000;

    // ── State ─────────────────────────────────────────────────────────────────

    private RandomNumberBinding binding;
    /**
     * Created in setupListeners; updateResult draws from it, so it must exist before any draw.
     */
    private Random random;

    /**
     * Last value parsed from each field, 0 when the field is empty; these drive the min and max
     * labels.
     */
    private int     minNumber     = 0;
    private int     maxNumber     = 0;
    /**
     * Starting color of the picker, replaced by each applied color.
     */
    private int     selectedColor = 0;
    /**
     * Hex of the applied color, set by applyColor and passed to the QR share.
     */
    private String  colorHex      = "";

    // ── Listeners ─────────────────────────────────────────────────────────────

    private void setupListeners() {
        // The random source is created before any listener can trigger a draw.
        random = new Random();

        binding.back.setOnClickListener(this::onCloseClick);
        binding.randomize.setOnClickListener(this::onRandomizeClick);
        binding.colorPicker.setOnClickListener(this::onColorClick);
        binding.menu.setOnClickListener(this::showSaveMenu);

        // A long press on the share area runs the same share as menu id 3.
        binding.shareArea.setOnTouchListener(new GestureTouchListener(this) {
            @Override
            public void onLongPress() {
                shareResult();
                super.onLongPress();
            }
        });

        binding.minInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(Editable s) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field sets minNumber to 0 instead of parsing.
                if (binding.minInput.getText().toString().length() > 0) {
                    // Above the limit the field is reset to text_0 before it is parsed as an int.
                    // That setText fires this watcher again with the new text.
                    if (Double.parseDouble(binding.minInput.getText().toString()) > 999999999.0) {
                        binding.minInput.setText(getString(R.string.text_0));
                    }
                    // For example, typing 1234567890 exceeds the cap, so the field is reset to
                    // text_0 and that text is parsed. 999999999 itself is kept because the check
                    // is strictly greater.
                    minNumber = Integer.parseInt(binding.minInput.getText().toString());
                } else {
                    minNumber = 0;
                }
                // The labels are written directly first, then animated toward the same value.
                refreshMinMaxViews();
                ViewAnimations.animateCounter(minNumber, binding.minText);
            }
        });

        binding.maxInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(Editable s) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field sets maxNumber to 0 instead of parsing.
                if (binding.maxInput.getText().toString().length() > 0) {
                    // The max field is capped at 999999999 before it is parsed as an int.
                    // Resetting re-enters this watcher.
                    if (Double.parseDouble(binding.maxInput.getText().toString()) > 999999999.0) {
                        binding.maxInput.setText(getString(R.string.text_0));
                    }
                    // As with the min field, 999999999 passes and anything larger is reset first.
                    maxNumber = Integer.parseInt(binding.maxInput.getText().toString());
                } else {
                    maxNumber = 0;
                }
                refreshMinMaxViews();
                ViewAnimations.animateCounter(maxNumber, binding.maxText);
            }
        });

        binding.card.setOnClickListener(this::onRandomColorClick);
        binding.generate.setOnClickListener(this::onGenerateClick);
        // Pull-to-refresh draws a fresh min, max and result, like the randomize button.
        binding.swipeRefresh.setOnRefreshListener(this::onRefresh);
    }

    private void setupViews() {
        // The refresh spinner gets a fixed blue, and selecting the title lets its marquee scroll.
        binding.swipeRefresh.setColorSchemeColors(Color.parseColor("#2196f3"));
        binding.title.setSelected(true);
    }

    // ── UI actions ────────────────────────────────────────────────────────────

    private void onCloseClick(View view)       { finish(); }
    private void onRandomizeClick(View view)   { generateRandomNumbers(); }
    private void onColorClick(View view)       { openColorPicker(); }
    private void onRandomColorClick(View view) { applyColor(ColorUtils.randomColor()); }
    private void onGenerateClick(View view)    { updateResult(); }
    /**
     * The spinner is stopped straight after the draw; otherwise it would keep spinning.
     */
    private void onRefresh()                   { generateRandomNumbers(); binding.swipeRefresh.setRefreshing(false); }

    /**
     * Displays the save/share options menu anchored under the menu button.
     */
    private void showSaveMenu(View view) {
        PopupMenu popup = new PopupMenu(this, binding.menu);
        Menu menu = popup.getMenu();
        menu.add(0, 0, 0, R.string.save_as_text);
        menu.add(0, 1, 1, R.string.save_as_image);
        menu.add(0, 2, 2, R.string.save_as_pdf);
        menu.add(0, 3, 3, R.string.save_as_qr);
        menu.add(0, 4, 4, android.R.string.copy);
        menu.add(0, 5, 5, R.string.share);
        // Ids 0 to 6 must match the cases in onMenuItemClick. Here id 6 prints, where the OCR
        // screen uses it for info.
        menu.add(0, 6, 6, R.string.print);
        popup.setOnMenuItemClickListener(this::onMenuItemClick);
        popup.show();
    }

    /**
     * Text actions use buildShareText and so report the labels, while image, PDF, share and print
     * render binding.card. Id 3 goes through shareResult, which refuses empty fields.
     */
    private boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 0:
                ExportHelper.saveAsText(RandomNumberActivity.this, RandomNumberActivity.this,
                        ClipboardUtils.textOf(binding.title), buildShareText());
                return true;
            case 1:
                ExportHelper.saveAsImage(RandomNumberActivity.this, RandomNumberActivity.this,
                        binding.card, ClipboardUtils.textOf(binding.title));
                return true;
            case 2:
                ExportHelper.saveAsPdf(RandomNumberActivity.this, RandomNumberActivity.this,
                        binding.card, AppUtils.textOf(binding.title));
                return true;
            case 3:
                shareResult();
                return true;
            case 4:
                ClipboardUtils.copyText(this, buildShareText());
                return true;
            case 5:
                ExportHelper.shareView(this, binding.card, buildShareText());
                return true;
            case 6:
                ExportHelper.print(this, binding.card);
                return true;
        }
        return false;
    }

    // ── Color logic ───────────────────────────────────────────────────────────

    private void openColorPicker() {
        new AmbilWarnaDialog(this, selectedColor, false,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override public void onOk(AmbilWarnaDialog dialog, int color) {
                        applyColor(color);
                        selectedColor = color;
                    }
                    @Override public void onCancel(AmbilWarnaDialog dialog) {}
                }).show();
    }

    private void applyColor(int color) {
        // The three number labels animate to the new color, then the color is kept for the picker
        // and its hex for sharing.
        ViewAnimations.animateAppearWithColor(this, binding.minText, color);
        ViewAnimations.animateAppearWithColor(this, binding.maxText, color);
        ViewAnimations.animateAppearWithColor(this, binding.resultText, color);
        selectedColor = color;
        colorHex      = ColorUtils.toHex(color);
    }

    // ── Randomize ─────────────────────────────────────────────────────────────

    /**
     * Fills min and max with random values and draws a new result.
     */
    public void generateRandomNumbers() {
        // Min comes from randomInt(0, 10000) and max from randomInt(10001, 100000); the ranges are
        // set apart so the max lies above the min. Setting the fields fires their watchers, which
        // parse the same values again.
        minNumber = ColorUtils.randomInt(0, 10000);
        maxNumber = ColorUtils.randomInt(10001, 100000);
        binding.minInput.setText(String.valueOf(minNumber));
        binding.maxInput.setText(String.valueOf(maxNumber));
        updateResult();
        ViewAnimations.animateCounter(minNumber, binding.minText);
        ViewAnimations.animateCounter(maxNumber, binding.maxText);
    }

    /**
     * Replaces only the min field, whose watcher updates minNumber, then draws with the current
     * max. A max not above the new min gives the invalid-range alert.
     */
    public void _randomMin(View view) {
        int num = ColorUtils.randomInt(0, 10000);
        binding.minInput.setText(String.valueOf(num));
        updateResult();
        ViewAnimations.animateCounter(num, binding.minText);
    }

    /**
     * Replaces only the max field and draws again against whatever the min field holds.
     */
    public void _randomMax(View view) {
        int num = ColorUtils.randomInt(10001, 100000);
        binding.maxInput.setText(String.valueOf(num));
        updateResult();
        ViewAnimations.animateCounter(num, binding.maxText);
    }

    public void updateResult() {
        // Reads both fields afresh instead of using minNumber and maxNumber.
        String minStr = binding.minInput.getText().toString();
        String maxStr = binding.maxInput.getText().toString();

        if (minStr.equals("") || maxStr.equals("")) {
            AlertHelper.showEmptyInput(this);
            return;
        }

        int result;
        int min = Integer.parseInt(minStr);
        int max = Integer.parseInt(maxStr);

        // max must be strictly greater, so equal bounds are invalid. The draw includes both ends:
        // for min 5 and max 8, nextInt(4) gives 0 to 3, and adding 5 gives 5 to 8.
        if (max > min) {
            result = random.nextInt((max - min) + 1) + min;
        } else {
            // An invalid range leaves resultText unchanged.
            AlertHelper.showInvalidRange(this);
            return;
        }
        ViewAnimations.animateCounter(result, binding.resultText);
    }

    public void refreshMinMaxViews() {
        // Writes the stored numbers straight to the labels; the watchers call this before
        // animating.
        binding.minText.setText(String.valueOf(minNumber));
        binding.maxText.setText(String.valueOf(maxNumber));
    }

    // ── Share content ─────────────────────────────────────────────────────────

    private void shareResult() {
        // Both fields must hold text, but the shared body comes from the labels through
        // buildShareText.
        String min = binding.minInput.getText().toString();
        String max = binding.maxInput.getText().toString();
        if (min.isEmpty() || max.isEmpty()) {
            AlertHelper.showEmptyInput(this);
        } else {
            ClipboardUtils.shareContent(RandomNumberActivity.this, RandomNumberActivity.this,
                    binding.title.getText().toString(), colorHex, buildShareText());
        }
    }

    public String buildShareText() {
        // For example, labels 5, 8 and 7 give three lines: "Min : 5", "Max : 8", then the
        // random_number string followed by " : 7".
        String shareMin = "Min : " .concat(binding.minText.getText().toString());
        String shareMax = "Max : " .concat(binding.maxText.getText().toString());
        String shareRes = getString(R.string.random_number)
                .concat(" : ")
                .concat(binding.resultText.getText().toString());
        return shareMin.concat("\n").concat(shareMax.concat("\n").concat(shareRes));
    }

    // ── Permissions & activity result ─────────────────────────────────────────

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RandomNumberBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupListeners();

        if (ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) != PERMISSION_DENIED
                && ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PERMISSION_DENIED) {
            // The spinner color and title marquee wait for the permission state, as the title
            // marquee does in the QR screen.
            setupViews();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                    STORAGE_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_CODE) {
            // Runs whatever the answer, since grantResults is not read.
            setupViews();
        }
    }

}
