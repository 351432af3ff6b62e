/*
 * Shows a colored card whose background the user can pick, randomize, export, print or share, and
 * keeps the chosen color across launches. initViews reads the stored color from the preference
 * file, paints the card through applyColor and wires the buttons. Every later color change also
 * goes through applyColor, which stores the new color and a text-contrast choice in the same
 * preferences. shareText stays empty until buildShareText runs, which happens only after the
 * storage permissions are held or the request is answered.
 */
package com.renvavio.toolspro;

import databinding.PremiumBinding;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import utils.ClipboardUtils;
import app.tools.ColorUtils;
import app.tools.AppUtils;
import app.tools.QrHelper;
import utils.ExportHelper;
import utils.GestureTouchListener;

import yuku.ambilwarna.AmbilWarnaDialog;

public class PremiumActivity extends AppCompatActivity {

    /**
     * Links the request made in onCreate to its answer in onRequestPermissionsResult.
     */
    private static final int STORAGE_PERMISSION_CODE = 1000;

    // ── State ─────────────────────────────────────────────────────────────────

    private String subtitle          = "";
    /**
     * Empty until buildShareText runs; both share paths send its current value.
     */
    private String shareText         = "";
    /**
     * Hex form of selectedColor, kept in step by applyColor and passed to the share helper.
     */
    private String colorHex          = "";
    /**
     * Current card color, which is also the starting color of the picker dialog.
     */
    private int    selectedColor     = 0;
    /**
     * Opened in initViews. applyColor writes to it, so it must be set before the first applyColor
     * call.
     */
    private SharedPreferences prefs;
    private PremiumBinding binding;

    // ── Listeners ─────────────────────────────────────────────────────────────

    private void initViews() {
        // On first run the card starts white.
        prefs         = getSharedPreferences("preference", Context.MODE_PRIVATE);
        // applyColor rewrites savedColor on every change, so the card reopens in the last color
        // used.
        selectedColor = prefs.getInt("savedColor", Color.WHITE);
        colorHex      = ColorUtils.toHex(selectedColor);

        // Runs after prefs is assigned because applyColor writes the color back to it.
        applyColor(selectedColor);

        binding.back.setOnClickListener(this::onCloseClick);
        binding.colorPicker.setOnClickListener(this::onColorClick);
        binding.share.setOnClickListener(this::onShareClick);

        binding.card.setOnClickListener(this::onRandomColorClick);
        binding.saveImage.setOnClickListener(this::onSaveImageClick);
        binding.savePdf.setOnClickListener(this::onSavePdfClick);
        binding.print.setOnClickListener(this::onPrintClick);
        binding.shareImage.setOnClickListener(this::onShareImageClick);

        // A long press on the share area shares the same content as the share button, then passes
        // to the base listener's own long-press handling.
        binding.shareArea.setOnTouchListener(new GestureTouchListener(PremiumActivity.this) {
            @Override
            public void onLongPress() {
                ClipboardUtils.shareContent(PremiumActivity.this, PremiumActivity.this, getString(R.string.app_name), colorHex, shareText);
                super.onLongPress();
            }
        });
    }

    // ── UI actions ────────────────────────────────────────────────────────────

    private void onCloseClick(View v)       { finish(); }
    private void onColorClick(View v)       { showColorPicker(); }
    private void onShareClick(View v)       { ClipboardUtils.shareContent(PremiumActivity.this, PremiumActivity.this, getString(R.string.app_name), colorHex, shareText); }

    /**
     * Tapping the card picks a random color, which is stored exactly like a picked one.
     */
    private void onRandomColorClick(View v) { applyColor(ColorUtils.randomColor()); }

    private void onSavePdfClick(View v) {
        ExportHelper.saveAsPdf(PremiumActivity.this, PremiumActivity.this, binding.card, ClipboardUtils.textOf(binding.title));
    }

    private void onSaveImageClick(View v) {
        ExportHelper.saveAsImage(PremiumActivity.this, PremiumActivity.this, binding.card, ClipboardUtils.textOf(binding.title));
    }

    private void onPrintClick(View v) {
        ExportHelper.print(PremiumActivity.this, binding.card);
    }

    private void onShareImageClick(View v) {
        ExportHelper.shareImage(PremiumActivity.this, binding.card);
    }

    // ── Color logic ───────────────────────────────────────────────────────────

    private void showColorPicker() {
        // Opens the picker at the current color. Cancel changes nothing; OK applies and stores the
        // chosen color.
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
        // Keeps selectedColor and colorHex in step, chooses a contrasting label color, restyles
        // the views and saves the color.
        selectedColor = color;
        colorHex      = ColorUtils.toHex(color);

        String labelHex;
        // Dark colors (every channel at most 180) get white text, others black
        if ((color >> 16 & 0xff) <= 180 && (color >> 8 & 0xff) <= 180 && (color & 0xff) <= 180) {
            // For example, 0x3366CC has channels 51, 102 and 204; blue exceeds 180, so the label
            // is black, while 0x3366AA (blue 170) gets white. The choice is also saved under
            // getColor as the word white or black.
            prefs.edit().putString("getColor", "white").apply();
            labelHex = "#FFFFFF";
        } else {
            prefs.edit().putString("getColor", "black").apply();
            labelHex = "#000000";
        }

        applyTheme(labelHex);
        // The color is saved after the views are restyled; apply writes it in the background.
        prefs.edit().putInt("savedColor", color).apply();
    }

    private void applyTheme(String textHex) {
        // textHex is only ever #FFFFFF or #000000 here, so each conditional below yields textHex
        // itself. The card uses colorHex as its background with textHex as its second color.
        ClipboardUtils.styleView(binding.card, colorHex, textHex, 0.0, 0.0);
        ClipboardUtils.styleView(binding.frame, colorHex, textHex.equals("#FFFFFF") ? "#FFFFFF" : "#000000", 6.0, 0.0);
        ClipboardUtils.styleView(binding.label, textHex.equals("#FFFFFF")           ? "#FFFFFF" : "#000000", "#000000", 0.0, 0.0);

        // The icon and both text lines take the label color so they stay readable on the card.
        ColorUtils.tintView(binding.icon, textHex);
        ColorUtils.tintText(binding.primaryText, textHex);
        ColorUtils.tintText(binding.secondaryText, textHex);
    }

    // ── Share content ─────────────────────────────────────────────────────────

    private void buildShareText() {
        // The app link, then the app description on the next line.
        shareText = ClipboardUtils.getAppLink(this)
                .concat("\n")
                .concat(getString(R.string.desc_app));
    }

    // ── Life-cycle & permissions ──────────────────────────────────────────────

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PremiumBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();

        if (ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) != PERMISSION_DENIED
                && ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PERMISSION_DENIED) {
            // With both storage permissions held the share text is built at once; otherwise it
            // waits for the dialog's answer.
            buildShareText();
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
            // Builds the text whatever the user chose, since grantResults is not read.
            buildShareText();
        }
    }

    @Override protected void onStart() { super.onStart(); }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
