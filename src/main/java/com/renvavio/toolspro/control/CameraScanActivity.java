/*
 * Shows a full-screen camera preview that decodes barcodes in every format the scanner supports.
 * The first decoded value is returned to the caller as the "value" extra, and the activity then
 * closes. The camera is opened in onResume and released in onPause.
 */
package com.renvavio.toolspro.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.budiyev.android.codescanner.CodeScanner;

import com.google.zxing.Result;
import databinding.CameraScanBinding;

public class CameraScanActivity extends androidx.appcompat.app.AppCompatActivity {

    private CameraScanBinding binding;
    private CodeScanner scanner;

    private void returnResult(Result result) {

        Intent intent = new Intent();
        // The caller reads the decoded text from the "value" key.
        intent.putExtra("value", result.getText());
        // Custom result code expected by the caller
        setResult(-2, intent);

        finish();

    }

    private void onBarcodeScanned(Result result) {

        // The decode callback is not guaranteed to run on the main thread, so setting the result
        // and finishing are posted to the UI thread.
        runOnUiThread(() -> {

            returnResult(result);

        });

    }
    /**
     * Tapping the preview starts the preview again, for example after the camera has been
     * released.
     */
    private void onStartScanClick(View view) {

        scanner.startPreview();

    }
    private void onCloseClick(View view) {

        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        binding = CameraScanBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        scanner = new CodeScanner(this, binding.scannerView);

        scanner.setFormats(CodeScanner.ALL_FORMATS);

        scanner.setDecodeCallback(this::onBarcodeScanned);

        binding.scannerView.setOnClickListener(this::onStartScanClick);

        binding.closeButton.setOnClickListener(this::onCloseClick);

    }

    @Override
    protected void onPause() {

        // The camera is freed before the activity leaves the foreground, and onResume starts the
        // preview again.
        scanner.releaseResources();

        super.onPause();

    }
    @Override
    protected void onResume() {

        super.onResume();

        scanner.startPreview();

    }

}
