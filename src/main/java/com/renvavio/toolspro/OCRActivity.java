/*
 * Reads printed text out of a picture and offers ways to save, share or copy what was read.
 * onCreate checks the read storage, write storage and camera permissions. Once they are held, or
 * once the permission dialog returns, loadInputImage either takes an image sent to the activity or
 * opens a chooser. Each new picture, whether picked, photographed or cropped, is placed in
 * binding.image. recognizeText then reads that view's bitmap and writes the joined text into
 * binding.result. The popup menu actions read that result or the title and content views, so they
 * act on whatever the last successful recognition left there.
 */
package com.renvavio.toolspro;

import databinding.OcrBinding;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

import utils.AlertHelper;
import utils.ClipboardUtils;
import app.tools.ColorUtils;
import app.tools.AppUtils;
import app.tools.ShareHelper;
import utils.ExportHelper;
import app.tools.ViewAnimations;

import com.renvavio.toolspro.control.CropImageActivity;

public class OCRActivity extends AppCompatActivity {

    /**
     * onActivityResult handles a result only when its code equals one of these three and it is
     * RESULT_OK: 100 for a gallery pick, 1888 for a camera photo, 101 for a crop. Any other
     * combination shows the system error.
     */
    private static final int PICK_IMAGE_REQUEST = 100;
    private static final int CAMERA_REQUEST = 1888;
    private static final int CROP_REQUEST = 101;
    /**
     * Tags the single permission request made in onCreate so onRequestPermissionsResult can
     * recognise its answer.
     */
    private static final int STORAGE_PERMISSION_CODE = 1000;
    /**
     * Extra key under which the crop screen's answer carries the cropped image's URI as a string.
     */
    private static final String CROP_RESULT = "RESULT";

    /**
     * Set in onCreate before any listener is attached, and every method here reaches its views
     * through it.
     */
    private OcrBinding binding;

    // ── Listeners ─────────────────────────────────────────────────────────────

    private void setupListeners() {
        binding.back.setOnClickListener(this::onCloseClick);
        binding.crop.setOnClickListener(this::onCropClick);
        binding.pickImage.setOnClickListener(this::onPickClick);
        binding.menu.setOnClickListener(this::showSaveMenu);
    }

    // ── Initial image loading ─────────────────────────────────────────────────

    private void loadInputImage() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Only a send intent with an image MIME type is read from its stream extra. A send with a
        // null or non-image type goes to the chooser like any other launch.
        if (Intent.ACTION_SEND.equals(action) && type != null && type.startsWith("image/")) {
            Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            // Without a stream there is nothing to show, so return before recognition.
            if (imageUri == null) return;
            binding.image.setImageURI(imageUri);
            // A stream that cannot be opened leaves no picture to read.
            if (binding.image.getDrawable() == null) return;
        } else {
            // Any other launch opens the image chooser. The chosen picture comes back through
            // onActivityResult, which runs recognition again on it.
            ExportHelper.openImageChooser(this, OCRActivity.this);
        }

        // Recognizes whatever binding.image holds at this moment; for a shared image that is the
        // picture just loaded.
        recognizeText();
    }

    // ── UI actions ────────────────────────────────────────────────────────────

    private void onCloseClick(View view) {
        finish();
    }

    private void onCropClick(View view) {
        // The save runs before ExportHelper.imageUri is read and passed as the data extra, so
        // these two steps keep this order. The crop screen's answer returns under CROP_REQUEST.
        ExportHelper.saveImageFromView(this, binding.image);
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("data", ExportHelper.imageUri.toString());
        startActivityForResult(intent, CROP_REQUEST);
    }

    private void onPickClick(View view) {
        ExportHelper.pickImage(this, OCRActivity.this);
    }

    private void showSaveMenu(View view) {
        // Builds a seven-item popup whose ids 0 to 6 are exactly the cases in onMenuItemClick, so
        // adding or reordering an item needs the same id in both places.
        PopupMenu popup = new PopupMenu(this, binding.menu);
        Menu menu = popup.getMenu();
        menu.add(0, 0, 0, R.string.save_as_text);
        menu.add(0, 1, 1, R.string.save_as_image);
        menu.add(0, 2, 2, R.string.save_as_pdf);
        menu.add(0, 3, 3, R.string.save_as_qr);
        menu.add(0, 4, 4, android.R.string.copy);
        menu.add(0, 5, 5, R.string.share);
        menu.add(0, 6, 6, R.string.info);
        popup.setOnMenuItemClickListener(this::onMenuItemClick);
        popup.show();
    }

    /**
     * Returns true for each handled id so the popup treats the click as consumed, and false for
     * any other id. Text actions use the recognized text, while image and PDF export render
     * binding.content with the title text.
     */
    private boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 0:
                ExportHelper.saveAsText(OCRActivity.this, OCRActivity.this,
                        ClipboardUtils.textOf(binding.title), getRecognizedText());
                return true;
            case 1:
                ExportHelper.saveAsImage(OCRActivity.this, OCRActivity.this,
                        binding.content, ClipboardUtils.textOf(binding.title));
                return true;
            case 2:
                ExportHelper.saveAsPdf(OCRActivity.this, OCRActivity.this,
                        binding.content, AppUtils.textOf(binding.title));
                return true;
            case 3:
                // The QR code carries the recognized text and gets a new random hex color each
                // time.
                ClipboardUtils.saveQrCode(OCRActivity.this, OCRActivity.this,
                        binding.title.getText().toString(), false,
                        ColorUtils.randomHexColor(), getRecognizedText());
                return true;
            case 4:
                ClipboardUtils.copyText(this, getRecognizedText());
                return true;
            case 5:
                ExportHelper.shareText(this, getRecognizedText());
                return true;
            case 6:
                // Info is computed from binding.result directly, the same text getRecognizedText
                // returns.
                ClipboardUtils.showInfoDialog(OCRActivity.this, OCRActivity.this, false,
                        ClipboardUtils.getTextInfo(OCRActivity.this, binding.result.getText().toString()));
                return true;
        }
        return false;
    }

    // ── OCR ───────────────────────────────────────────────────────────────────

    public void recognizeText() {
        // If the drawable is not a BitmapDrawable this cast throws. When called from
        // onActivityResult, that exception lands in its catch and shows the system error.
        Bitmap imageBitmap = ((BitmapDrawable) binding.image.getDrawable()).getBitmap();
        // A fresh recognizer is built for each call and released right after detect.
        TextRecognizer textRecognizer = new TextRecognizer.Builder(this).build();

        // When the on-device recognizer is not ready, only a toast appears and binding.result
        // keeps its earlier text.
        if (!textRecognizer.isOperational()) {
            Toast.makeText(this, "Text recognizer not available", Toast.LENGTH_SHORT).show();
        } else {
            Frame imageFrame = new Frame.Builder()
                    .setBitmap(imageBitmap).build();
            SparseArray<TextBlock> textBlocks = textRecognizer.detect(imageFrame);
            textRecognizer.release();

            StringBuilder sb = new StringBuilder();
            // Blocks are appended in SparseArray index order with no separator, so two blocks
            // reading "Hello" and "World" give "HelloWorld".
            for (int i = 0; i < textBlocks.size(); i++) {
                sb.append(textBlocks.valueAt(i).getValue());
            }

            // A picture with no text shows the empty-input alert and leaves the previous result in
            // place rather than clearing it.
            if (sb.toString().isEmpty()) {
                AlertHelper.showEmptyInput(this);
            } else {
                binding.result.setText(sb.toString());
            }
        }
    }

    /**
     * Returns the result view's current text, which changes only when a recognition finds some
     * text.
     */
    public String getRecognizedText() {
        return binding.result.getText().toString();
    }

    // ── Activity result ───────────────────────────────────────────────────────

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The progress indicator is hidden here and again in finally, so it goes away on every
        // path, including early returns and exceptions.
        ClipboardUtils.hideProgress(this);

        try {
            String systemError = getString(R.string.system_error);
            // Each branch requires RESULT_OK, so a cancelled pick, photo or crop falls to the
            // final else and shows the system error.
            if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
                if (data == null || data.getData() == null) {
                    AlertHelper.showError(this, systemError);
                    return;
                }
                Uri filePath = data.getData();
                binding.image.setImageURI(filePath);
                // The container is fitted to the new picture before recognition. The same set, fit
                // and recognize steps follow each of the three sources.
                ViewAnimations.fitToImage(binding.imageContainer, binding.image);
                recognizeText();

            } else if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
                // A camera result without extras returns silently, while one whose data extra is
                // missing shows the error.
                if (data == null || data.getExtras() == null) return;
                // The camera hands back its picture as a Bitmap under the data extra, not as a
                // URI.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                if (photo == null) {
                    AlertHelper.showError(this, systemError);
                    return;
                }
                binding.image.setImageBitmap(photo);
                ViewAnimations.fitToImage(binding.imageContainer, binding.image);
                recognizeText();

            } else if (requestCode == CROP_REQUEST && resultCode == RESULT_OK) {
                // A missing result intent returns silently, while a result without the URI string
                // shows the error.
                if (data == null) return;
                String uriStr = data.getStringExtra(CROP_RESULT);
                if (uriStr == null) {
                    AlertHelper.showError(this, systemError);
                    return;
                }
                Uri uri = Uri.parse(uriStr);
                binding.image.setImageURI(uri);
                ViewAnimations.fitToImage(binding.imageContainer, binding.image);
                recognizeText();

            } else {
                AlertHelper.showError(this, systemError);
            }

        } catch (Exception ex) {
            // Any exception in loading, fitting or recognition ends in the same system-error
            // alert.
            ex.printStackTrace();
            AlertHelper.showError(this, getString(R.string.system_error));
        } finally {
            // ClipboardUtils.progressDialog is shared static state. It is dismissed only when it
            // exists and is showing, so a null or hidden dialog is left alone.
            if (ClipboardUtils.progressDialog != null && ClipboardUtils.progressDialog.isShowing()) {
                ClipboardUtils.progressDialog.dismiss();
            }
        }
    }

    // ── Permissions ───────────────────────────────────────────────────────────

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = OcrBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupListeners();

        // Each permission counts as held unless checkSelfPermission returns PERMISSION_DENIED.
        // With all three held the image loads now; otherwise the request is made and loading waits
        // for the answer.
        if (ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) != PERMISSION_DENIED
                && ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PERMISSION_DENIED
                && ContextCompat.checkSelfPermission(this, CAMERA) != PERMISSION_DENIED) {
            loadInputImage();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA},
                    STORAGE_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_CODE) {
            // Loads the image once the dialog closes, whatever the user chose, since grantResults
            // is not read.
            loadInputImage();
        }
    }
}
