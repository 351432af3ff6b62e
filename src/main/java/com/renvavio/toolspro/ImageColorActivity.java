/*
 * Loads an image, pulls six colors from it with the AndroidX Palette library, and shows each one
 * as a card background and a hex label that can be copied, shared or exported. The image can come
 * from an image shared into the activity, from the default image that ExportHelper.loadImage sets,
 * or from a picker, camera or crop result. Every path puts the image into binding.imageView and
 * then calls extractPalette. That method reads the view's bitmap and generates the palette in the
 * background, and applyPalette stores the colors and calls updateHexTexts, which builds allHexText
 * for the share and menu actions. Picker, camera and crop results are handled after a short delay
 * on a timer held in AppUtils, and then on the UI thread.
 */
package com.renvavio.toolspro;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import com.renvavio.toolspro.control.CropImageActivity;

import java.util.TimerTask;

import databinding.ImageColorBinding;
import utils.AlertHelper;
import utils.ExportHelper;
import utils.ClipboardUtils;
import app.tools.ViewAnimations;
import app.tools.AppUtils;

public class ImageColorActivity extends AppCompatActivity {

    /**
     * Request codes that onActivityResult matches. A result with any other code, or one that is
     * not RESULT_OK, changes nothing except that the loading dialog is dismissed.
     */
    private static final int PICK_IMAGE_REQUEST = 100;
    /**
     * A result with this code is expected to carry a thumbnail Bitmap in its "data" extra rather
     * than a Uri.
     */
    private static final int PICK_IMAGE_CAMERA_REQUEST = 1888;
    private static final int CODE_CROP_IMAGE = 101;
    /**
     * Tags only the runtime permission request made in onCreate; onRequestPermissionsResult checks
     * for it.
     */
    private static final int REQ_CODE = 1000;
    /**
     * Milliseconds that Timer.schedule waits before the result is handled, while the loading
     * dialog stays visible.
     */
    private static final long DELAY = 400L;
    /**
     * Extra key under which the crop screen receives the image Uri, passed as a string.
     */
    private static final String EXTRA_IMAGE_DATA = "data";

    private ImageColorBinding binding;
    /**
     * Overwritten on each extractPalette call with the bitmap behind the image view's current
     * drawable.
     */
    private Bitmap bitmap;
    /**
     * Starts empty, so sharing or copying before any palette has been applied passes an empty
     * string.
     */
    private String allHexText = "";

    /**
     * Filled only by applyPalette; each stays 0 until the first palette arrives.
     */
    private int firstColor;
    private int secondColor;
    private int thirdColor;
    private int fourthColor;
    private int fifthColor;
    private int sixthColor;

    /**
     * Derived from the six colors by updateHexTexts; they stay null until it first runs.
     */
    private String firstHex;
    private String secondHex;
    private String thirdHex;
    private String fourthHex;
    private String fifthHex;
    private String sixthHex;

    /**
     * ExportHelper.imageUri is read only after saveImageForCrop has run; toString throws if it is
     * still null at that point.
     */
    private void startCrop(View view) {
        ExportHelper.saveImageForCrop(this, binding.imageView);
        Intent crop = new Intent(this, CropImageActivity.class);
        crop.putExtra(EXTRA_IMAGE_DATA, ExportHelper.imageUri.toString());
        startActivityForResult(crop, CODE_CROP_IMAGE);
    }

    private void copySixthHex(View view) {
        // Copies the text the card's label shows, not the sixthHex field, so the clipboard matches
        // the screen.
        AppUtils.copyText(this, binding.sixthHexText.getText().toString());
    }

    private void exportQrCode(View view) {
        // The exported view is the result layout, named after the title text.
        ExportHelper.exportView(this, this, binding.resultLayout, binding.titleText.getText().toString());
    }

    private void shareQrCode(View view) {
        ExportHelper.shareViewFile(this, this, binding.resultLayout, binding.titleText.getText().toString());
    }

    private void shareImage(View view) {
        ExportHelper.shareImage(this, binding.resultLayout);
    }

    private void shareHexText(View view) {
        ExportHelper.shareWithText(this, binding.resultLayout, allHexText);
    }

    private void pickImage(View view) {
        ExportHelper.pickImage(this, this);
    }

    /**
     * The ids 0 to 2 must match those given in showResultMenu; any other id returns false, so the
     * click is not consumed.
     */
    private boolean onPopupItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                ExportHelper.saveAsText(this, this, AppUtils.textOf(binding.titleText), allHexText);
                return true;
            case 1:
                // The QR content is built from firstHex, passed twice, and the full
                // newline-separated list of colors.
                ClipboardUtils.saveAsQr(this, this, firstHex, false, firstHex, allHexText);
                return true;
            case 2:
                AppUtils.copyText(this, allHexText);
                return true;
        }
        return false;
    }

    private void showResultMenu(View view) {
        PopupMenu popup = new PopupMenu(this, binding.menuButton);
        Menu menu = popup.getMenu();
        // Each item's id also sets its position in the menu, so reordering or adding items must
        // keep onPopupItemSelected in step.
        menu.add(0, 0, 0, R.string.save_as_text);
        menu.add(0, 1, 1, R.string.save_as_qr);
        menu.add(0, 2, 2, android.R.string.copy);
        popup.setOnMenuItemClickListener(item -> onPopupItemSelected(item));
        popup.show();
    }

    private void copyFirstHex(View view) {
        AppUtils.copyText(this, binding.firstHexText.getText().toString());
    }

    private void copySecondHex(View view) {
        AppUtils.copyText(this, binding.secondHexText.getText().toString());
    }

    private void copyThirdHex(View view) {
        AppUtils.copyText(this, binding.thirdHexText.getText().toString());
    }

    private void copyFourthHex(View view) {
        AppUtils.copyText(this, binding.fourthHexText.getText().toString());
    }

    private void copyFifthHex(View view) {
        AppUtils.copyText(this, binding.fifthHexText.getText().toString());
    }

    /**
     * A null palette leaves the colors, labels and cards as they were. Otherwise each getter falls
     * back to opaque white (0xFFFFFFFF) when the image has no swatch of that kind, so several
     * cards can end up white. updateHexTexts must run after the six fields are set, because it
     * reads them.
     */
    private void applyPalette(Palette palette) {
        if (palette != null) {
            firstColor = palette.getDarkMutedColor(Color.parseColor("#FFFFFF"));
            secondColor = palette.getMutedColor(Color.parseColor("#FFFFFF"));
            thirdColor = palette.getLightVibrantColor(Color.parseColor("#FFFFFF"));
            fourthColor = palette.getLightMutedColor(Color.parseColor("#FFFFFF"));
            fifthColor = palette.getDarkVibrantColor(Color.parseColor("#FFFFFF"));
            sixthColor = palette.getVibrantColor(Color.parseColor("#FFFFFF"));

            updateHexTexts();

            binding.firstCard.setCardBackgroundColor(firstColor);
            binding.secondCard.setCardBackgroundColor(secondColor);
            binding.thirdCard.setCardBackgroundColor(thirdColor);
            binding.fourthCard.setCardBackgroundColor(fourthColor);
            binding.fifthCard.setCardBackgroundColor(fifthColor);
            binding.sixthCard.setCardBackgroundColor(sixthColor);
        }
    }

    /**
     * Wires every button and card. This runs in onCreate before the permission check, so the
     * controls respond even before any image or palette exists.
     */
    private void setupListeners() {
        binding.backButton.setOnClickListener(view -> onBackClick(view));
        binding.cropButton.setOnClickListener(view -> startCrop(view));
        binding.galleryButton.setOnClickListener(view -> pickImage(view));
        binding.menuButton.setOnClickListener(view -> showResultMenu(view));
        binding.firstCard.setOnClickListener(view -> copyFirstHex(view));
        binding.secondCard.setOnClickListener(view -> copySecondHex(view));
        binding.thirdCard.setOnClickListener(view -> copyThirdHex(view));
        binding.fourthCard.setOnClickListener(view -> copyFourthHex(view));
        binding.fifthCard.setOnClickListener(view -> copyFifthHex(view));
        binding.sixthCard.setOnClickListener(view -> copySixthHex(view));
        binding.exportButton.setOnClickListener(view -> exportQrCode(view));
        binding.shareButton.setOnClickListener(view -> shareQrCode(view));
        binding.shareImageButton.setOnClickListener(view -> shareImage(view));
        binding.shareHexButton.setOnClickListener(view -> shareHexText(view));
    }

    /**
     * Whichever path is taken, the six cards get a corner radius of 60. This includes a share
     * whose stream extra is null.
     */
    private void setupImage() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // An image shared from another app is used directly; otherwise the default image is loaded
        if (Intent.ACTION_SEND.equals(action) && type != null && type.startsWith("image/")) {
            Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            // With no stream Uri, the image view keeps its layout image and no palette is
            // extracted, so the cards and labels keep their layout defaults.
            if (imageUri != null) {
                binding.imageView.setImageURI(imageUri);
                extractPalette();
            }
        } else {
            // extractPalette runs straight after and reads whatever drawable the view holds at
            // that moment.
            ExportHelper.loadImage(this, this);
            extractPalette();
        }
        ViewAnimations.setCornerRadius(60.0, binding.firstCard);
        ViewAnimations.setCornerRadius(60.0, binding.secondCard);
        ViewAnimations.setCornerRadius(60.0, binding.thirdCard);
        ViewAnimations.setCornerRadius(60.0, binding.fourthCard);
        ViewAnimations.setCornerRadius(60.0, binding.fifthCard);
        ViewAnimations.setCornerRadius(60.0, binding.sixthCard);
    }

    private void onBackClick(View view) {
        finish();
    }

    public void extractPalette() {
        // The cast needs a BitmapDrawable. A null drawable throws NullPointerException and any
        // other drawable type throws ClassCastException. Inside onActivityResult these are caught
        // and shown as errors; from setupImage they are not caught.
        bitmap = ((BitmapDrawable) binding.imageView.getDrawable()).getBitmap();
        // generate takes a listener and works asynchronously, so the colors and labels change only
        // when applyPalette is called back. Until then, fields such as allHexText still hold the
        // previous image's values.
        Palette.from(bitmap).generate(palette -> applyPalette(palette));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The loading dialog shown here is dismissed in the finally block of the scheduled task,
        // on every outcome.
        AppUtils.showLoading(this);
        // The result is handled on the UI thread after a short delay while the loading dialog is shown
        AppUtils.timerTask = new TimerTask() {
            @Override
            public void run() {
                // The Timer runs its tasks on a background thread, so all view and dialog work is
                // moved onto the UI thread.
                runOnUiThread(() -> {
                    try {
                        // Each branch also requires RESULT_OK. A cancelled result matches no
                        // branch, so only the dismissal in finally runs.
                        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
                            if (data != null && data.getData() != null) {
                                Uri bitmapUri = data.getData();
                                binding.imageView.setImageURI(bitmapUri);
                                // The container is sized to the new image before the palette is
                                // read from it.
                                ViewAnimations.fitToImage(binding.imageContainer, binding.imageView);
                                extractPalette();
                            } else {
                                AlertHelper.showError(ImageColorActivity.this, getString(R.string.system_error));
                            }
                        } else if (requestCode == PICK_IMAGE_CAMERA_REQUEST && resultCode == RESULT_OK) {
                            if (data != null && data.getExtras() != null) {
                                // The thumbnail is read from the extras Bundle under the "data"
                                // key; a missing or null entry shows the error.
                                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                                if (bitmap != null) {
                                    binding.imageView.setImageBitmap(bitmap);
                                    ViewAnimations.fitToImage(binding.imageContainer, binding.imageView);
                                    extractPalette();
                                } else {
                                    AlertHelper.showError(ImageColorActivity.this, getString(R.string.system_error));
                                }
                            } else {
                                AlertHelper.showError(ImageColorActivity.this, getString(R.string.system_error));
                            }
                        } else if (requestCode == CODE_CROP_IMAGE && resultCode == RESULT_OK) {
                            if (data != null) {
                                // The crop screen returns the result location as a string extra
                                // named "RESULT", which is parsed into a Uri.
                                String path = data.getStringExtra("RESULT");
                                if (path != null) {
                                    Uri uri = Uri.parse(path);
                                    binding.imageView.setImageURI(uri);
                                    ViewAnimations.fitToImage(binding.imageContainer, binding.imageView);
                                    extractPalette();
                                } else {
                                    AlertHelper.showError(ImageColorActivity.this, getString(R.string.system_error));
                                }
                            } else {
                                AlertHelper.showError(ImageColorActivity.this, getString(R.string.system_error));
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // The exception message is appended directly after the system_error text,
                        // with no separator.
                        String errorMsg = getString(R.string.system_error) + ex.getMessage();
                        AlertHelper.showError(ImageColorActivity.this, errorMsg);
                    } finally {
                        // Runs whether a branch succeeded, showed an error, threw, or matched
                        // nothing, so the dialog is never left open.
                        AppUtils.loadingDialog.dismiss();
                    }
                });
            }
        };
        // The task is stored in the static AppUtils.timerTask and scheduled on the shared
        // AppUtils.timer.
        AppUtils.timer.schedule(AppUtils.timerTask, DELAY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // binding must exist before setupListeners and setupImage, since both reach every view
        // through it.
        binding = ImageColorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupListeners();

        // The image is set up here only when none of the three permissions is denied.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_DENIED) {

            setupImage();

        } else {
            // When any of the three is denied, all three are requested, and setupImage waits for
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQ_CODE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // setupImage runs for this request code whatever the grant results are. A refusal still
        // loads the image and palette.
        if (requestCode == REQ_CODE) {
            setupImage();
        }
    }

    /**
     * Each color becomes "#" plus two uppercase hex digits for red, green and blue; alpha is
     * dropped. For example, 0xFF336699 gives red 0x33, green 0x66 and blue 0x99, which makes
     * "#336699", and opaque white gives "#FFFFFF".
     */
    public void updateHexTexts() {
        int fRed = Color.red(firstColor);
        int fGreen = Color.green(firstColor);
        int fBlue = Color.blue(firstColor);
        firstHex = "#" + String.format("%02X%02X%02X", fRed, fGreen, fBlue);

        int sRed = Color.red(secondColor);
        int sGreen = Color.green(secondColor);
        int sBlue = Color.blue(secondColor);
        secondHex = "#" + String.format("%02X%02X%02X", sRed, sGreen, sBlue);

        int tRed = Color.red(thirdColor);
        int tGreen = Color.green(thirdColor);
        int tBlue = Color.blue(thirdColor);
        thirdHex = "#" + String.format("%02X%02X%02X", tRed, tGreen, tBlue);

        int qRed = Color.red(fourthColor);
        int qGreen = Color.green(fourthColor);
        int qBlue = Color.blue(fourthColor);
        fourthHex = "#" + String.format("%02X%02X%02X", qRed, qGreen, qBlue);

        int pRed = Color.red(fifthColor);
        int pGreen = Color.green(fifthColor);
        int pBlue = Color.blue(fifthColor);
        fifthHex = "#" + String.format("%02X%02X%02X", pRed, pGreen, pBlue);

        int lRed = Color.red(sixthColor);
        int lGreen = Color.green(sixthColor);
        int lBlue = Color.blue(sixthColor);
        sixthHex = "#" + String.format("%02X%02X%02X", lRed, lGreen, lBlue);

        // The labels are set from the fields, so the text on each card matches what copyFirstHex
        // through copySixthHex copy.
        binding.firstHexText.setText(firstHex);
        binding.secondHexText.setText(secondHex);
        binding.thirdHexText.setText(thirdHex);
        binding.fourthHexText.setText(fourthHex);
        binding.fifthHexText.setText(fifthHex);
        binding.sixthHexText.setText(sixthHex);

        // Six lines joined by "\n", with no trailing newline. This string is what the share
        // button, the text save and the copy menu item use.
        allHexText = firstHex.concat("\n")
                .concat(secondHex).concat("\n")
                .concat(thirdHex).concat("\n")
                .concat(fourthHex).concat("\n")
                .concat(fifthHex).concat("\n")
                .concat(sixthHex);
    }

}
