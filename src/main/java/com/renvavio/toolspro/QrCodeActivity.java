/*
 * Turns text typed by the user into a shared QR code with a random color. Tapping the generate
 * button and long-pressing the generate area both run generateQrCode, which shakes the input and
 * shows an alert when it is empty. onCreate requests both storage permissions when either is
 * missing, and the title marquee starts only once they are held or the request is answered.
 */
package com.renvavio.toolspro;

import databinding.QrCodeBinding;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import utils.AlertHelper;
import utils.ClipboardUtils;
import app.tools.ColorUtils;
import app.tools.AppUtils;
import app.tools.QrHelper;
import utils.GestureTouchListener;

public class QrCodeActivity extends AppCompatActivity {

    /**
     * Tags the storage request so its answer can be told apart in onRequestPermissionsResult.
     */
    private static final int STORAGE_PERMISSION_CODE = 1000;

    private QrCodeBinding binding;

    // ── Listeners ─────────────────────────────────────────────────────────────

    private void setupListeners() {
        binding.back.setOnClickListener(this::onCloseClick);
        binding.generate.setOnClickListener(this::onGenerateClick);

        // A long press is a second route to the same generation as the button.
        binding.generateArea.setOnTouchListener(new GestureTouchListener(this) {
            @Override
            public void onLongPress() {
                generateQrCode();
                super.onLongPress();
            }
        });
    }

    // ── UI actions ────────────────────────────────────────────────────────────

    private void onCloseClick(View view) { finish(); }

    private void onGenerateClick(View view) { generateQrCode(); }

    /**
     * A marquee TextView scrolls only while it is selected.
     */
    private void startTitleMarquee() { binding.title.setSelected(true); }

    private void generateQrCode() {
        // The title becomes the share heading, and each generation picks a new random hex color,
        // so two runs on the same text differ in color.
        if (!ClipboardUtils.isTextEmpty(binding.input)) {
            ClipboardUtils.shareContent(QrCodeActivity.this, this,
                    binding.title.getText().toString(), ColorUtils.randomHexColor(), getInputText());
        } else {
            // Empty input gets a shake animation plus the empty-input alert, and nothing is
            // shared.
            binding.input.startAnimation(
                    AnimationUtils.loadAnimation(QrCodeActivity.this, R.anim.shake));
            AlertHelper.showEmptyInput(QrCodeActivity.this);
        }
    }

    public String getInputText() {
        return binding.input.getText().toString();
    }

    // ── Permission handling ───────────────────────────────────────────────────

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = QrCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupListeners();

        if (ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) != PERMISSION_DENIED
                && ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PERMISSION_DENIED) {
            startTitleMarquee();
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
            // Starts the marquee whatever the user answered, since grantResults is not read.
            startTitleMarquee();
        }
    }
}
