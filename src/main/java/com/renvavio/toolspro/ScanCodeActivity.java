/*
 * Loads an image and reads every barcode in it with the Play Services vision detector, showing the
 * raw values in the result text and keeping format details for the info dialog. An image can
 * arrive as a shared ACTION_SEND image, or as an activity result: a gallery pick (100), the crop
 * screen (101) or a camera bitmap (1888). Each of these image paths ends in scanImageForCodes. A
 * ZXing scan result, parsed by IntentIntegrator, instead fills the text directly and draws the
 * contents as a QR image. onCreate wires the listeners and loads the intent image once the storage
 * and camera permissions are held, or once the permission request returns. The popup menu exports,
 * copies, shares or describes whatever text the result view currently holds.
 */
package com.renvavio.toolspro;

import databinding.ScanCodeBinding;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import utils.ClipboardUtils;
import app.tools.ColorUtils;
import app.tools.AppUtils;
import app.tools.ShareHelper;
import utils.ExportHelper;
import util.GoogleCodeScanner;
import app.tools.ViewAnimations;

import com.renvavio.toolspro.control.CropImageActivity;

import com.shashank.sony.fancytoastlib.FancyToast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import com.google.android.gms.vision.Frame;

public class ScanCodeActivity extends AppCompatActivity {

    /**
     * View binding created in onCreate; every other method reads views through it, so none of them
     * may run before onCreate.
     */
    private ScanCodeBinding binding;
    /**
     * Format and value-format names of the last decoded code, or the ZXing format name. The info
     * action prepends them to the text statistics. While this is still empty, that dialog starts
     * with a bare newline.
     */
    private String scanResult = "";

    /**
     * Expects the image view to hold a BitmapDrawable, which setImageURI and setImageBitmap both
     * produce. A new detector is built for every scan, accepting all barcode formats.
     */
    private void scanImageForCodes() {
        Bitmap myBitmap = ((BitmapDrawable) binding.imageView.getDrawable()).getBitmap();
        BarcodeDetector detector =
                new BarcodeDetector.Builder(getApplicationContext())
                        .setBarcodeFormats(Barcode.ALL_FORMATS)
                        .build();

        // When the detector reports it cannot run yet, the access_denied message is shown and
        // nothing is scanned.
        if (!detector.isOperational()) {
            binding.resultText.setText(R.string.access_denied);
            return;
        }
        Frame frame = new Frame.Builder().setBitmap(myBitmap).build();
        SparseArray<Barcode> barcodes = detector.detect(frame);
        // The detector is used for one frame only, so its native resources are freed right after
        // detect.
        detector.release();
        if (barcodes.size() == 0) {
            binding.resultText.setText(getString(R.string.not_found_qr));
        } else {
            StringBuilder sb = new StringBuilder();
            // Raw values are appended with no separator: two codes "ABC" and "123" give "ABC123".
            // scanResult is overwritten on each pass, so only the last code's format names are
            // kept.
            for (int index = 0; index < barcodes.size(); index++) {
                Barcode code = barcodes.valueAt(index);
                sb.append(code.rawValue);
                scanResult = ClipboardUtils.getFormatName(this, code.format).concat("\n").concat(ClipboardUtils.getValueFormatName(this, code.valueFormat));
            }
            binding.resultText.setText(sb.toString());
        }
    }

    private void setupListeners() {
        binding.backButton.setOnClickListener(this::onBackClick);
        binding.cropButton.setOnClickListener(this::onCropClick);
        binding.selectButton.setOnClickListener(this::onPickClick);
        binding.menuButton.setOnClickListener(this::showActionMenu);
    }

    /**
     * A shared image is shown and scanned at once. Any other launch goes through
     * ExportHelper.initImageSource and then scans whatever the image view holds afterwards.
     */
    private void loadIntentImage() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        if (Intent.ACTION_SEND.equals(action) && type != null && type.startsWith("image/")) {
            Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (imageUri == null) {
                return;
            }
            binding.imageView.setImageURI(imageUri);
            // A stream that cannot be opened leaves no picture to scan.
            if (binding.imageView.getDrawable() == null) return;
        } else {
            ExportHelper.initImageSource(this, this);
        }
        scanImageForCodes();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * The current image must be written to the cache before cachedImageUri is read. Its Uri
     * travels as a string under "data", and the crop result comes back under request code 101.
     */
    private void onCropClick(View view) {
        ExportHelper.saveImageToCache(this, binding.imageView);
        Intent cropIntent = new Intent(this, CropImageActivity.class);
        cropIntent.putExtra("data", ExportHelper.cachedImageUri.toString());
        startActivityForResult(cropIntent, 101);
    }

    private void onPickClick(View view) {
        ScanCodeActivity.this.showSourceDialog(this);
    }

    /**
     * Item ids 0 to 6 match the ids given in showActionMenu, and any other id returns false. The
     * QR export uses a random hex colour for each call.
     */
    private boolean handleMenuAction(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                ExportHelper.saveAsText(this, this, ClipboardUtils.getFileName(binding.titleText), getResultText());
                return true;
            case 1:
                ExportHelper.saveAsImage(this, this, binding.contentLayout, ClipboardUtils.getFileName(binding.titleText));
                return true;
            case 2:
                ExportHelper.saveAsPdf(this, this, binding.contentLayout, ClipboardUtils.getFileName(binding.titleText));
                return true;
            case 3:
                ClipboardUtils.saveAsQr(this, this, binding.titleText.getText().toString(), false, ColorUtils.randomHexColor(), getResultText());
                return true;
            case 4:
                ClipboardUtils.copyText(this,getResultText());
                return true;
            case 5:
                ExportHelper.shareText(this, getResultText());
                return true;
            case 6:
                // Shows the stored format names on top of the statistics for the current result
                // text.
                ClipboardUtils.showInfoDialog(this, this, false, scanResult.concat("\n").concat(ClipboardUtils.getTextInfo(this, binding.resultText.getText().toString())));
                return true;
        }
        return false;
    }

    private void showActionMenu(View view) {

        PopupMenu popup = new PopupMenu(this, binding.menuButton);
        Menu menu = popup.getMenu();
        menu.add(0, 0, 0, R.string.save_as_text);
        menu.add(0, 1, 1, R.string.save_as_image);
        menu.add(0, 2, 2, R.string.save_as_pdf);
        menu.add(0, 3, 3, R.string.save_as_qr);
        menu.add(0, 4, 4, android.R.string.copy);
        menu.add(0, 5, 5, R.string.share);
        menu.add(0, 6, 6, R.string.info);
        popup.setOnMenuItemClickListener(this::handleMenuAction);
        popup.show();
    }

    /**
     * which is the index into the strings array built in showSourceDialog. 0 runs the Google
     * scanner, which writes straight into the result and image views. 1 opens the camera, and 2
     * picks a gallery image under request code 100.
     */
    private void onSourceSelected(DialogInterface dialog, int which) {
        switch (which) {
            case 0:

                GoogleCodeScanner.scanWithGoogle(this, binding.resultText, binding.imageLayout, binding.imageView);
                break;
            case 1:
                ClipboardUtils.openCamera(this,this);
                break;
            case 2:
                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                startActivityForResult(pickIntent, 100);
                // The image view becomes visible as soon as the picker starts, before any image
                // has been chosen.
                binding.imageView.setVisibility(View.VISIBLE);
                break;
        }
    }

    public String getResultText() {
        return binding.resultText.getText().toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Parsed up front but used only when none of the request codes 100, 101 or 1888 match, so
        // the ZXing path is the fallback branch.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == RESULT_OK) {
            try {
                Uri imageFileUri = data.getData();
                // If the returned Uri is null, the scan still runs, on whatever image was already
                // shown.
                if (imageFileUri != null) {
                    binding.imageView.setImageURI(imageFileUri);

                    ViewAnimations.fitToImage(binding.imageLayout, binding.imageView);
                }
                scanImageForCodes();
            } catch (Exception ex) {
                FancyToast.makeText(this, getString(R.string.system_error), FancyToast.LENGTH_SHORT, FancyToast.WARNING, false).show();
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            // The crop screen returns the cropped image's Uri as a string under "RESULT".
            binding.imageView.setImageURI(Uri.parse(data.getStringExtra("RESULT")));
            ViewAnimations.fitToImage(binding.imageLayout, binding.imageView);
            scanImageForCodes();
        } else if (requestCode == 1888 && resultCode == RESULT_OK && data != null && data.hasExtra("data")) {
            // The camera result carries a Bitmap under the "data" extra. The branch is taken only
            // when data is non-null and has that extra.
            binding.imageView.setImageBitmap((Bitmap) data.getExtras().get("data"));
            ViewAnimations.fitToImage(binding.imageLayout, binding.imageView);
            scanImageForCodes();
        } else if (result != null) {
            try {
                // The format name replaces scanResult. The decoded contents are rendered as a
                // black QR on a white background in the image view, and any failure goes to
                // showError.
                scanResult = result.getFormatName();
                binding.resultText.setText(result.getContents());
                ClipboardUtils.showQrCode(this, binding.imageLayout, binding.imageView, result.getContents(), "#FFFFFF", Color.BLACK);
            } catch (Exception ex) {
                ClipboardUtils.showError(this, this, ex);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ScanCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupListeners();

        // If any one of the three is denied, all three are requested together.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            // Request code 1000 is the one matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            }, 1000);
        } else {
            loadIntentImage();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // loadIntentImage runs whatever grantResults holds, so the image loads even when
        // permissions were refused.
        switch (requestCode) {
            case 1000:
                loadIntentImage();
                break;
        }
    }


    /**
     * The order of the three strings fixes the which index that onSourceSelected switches on. The
     * rounded background is applied to the window before show.
     */
    public void showSourceDialog(final Context ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(ctx.getString(R.string.please_select));
        String[] strings = {ctx.getString(R.string.scan_by_google),
                ctx.getString(R.string.camera),
                ctx.getString(R.string.gallery)};
        builder.setItems(strings, this::onSourceSelected);
        AlertDialog alert = builder.create();
        alert.getWindow().setBackgroundDrawableResource(R.drawable.bg_round_white);
        alert.show();
    }
}
