/*
 * Lets the user touch an image to sample the colour under the finger. The colour appears as RGB,
 * hex and HSL text, a preview swatch and a contrast-tinted pointer. Images come from a shared
 * image intent, or as activity results from the picker (100), a camera bitmap (1888) or the crop
 * screen (101). The touch listener fills the labels and the rgbText and hexValue fields.
 * getColorSummary reads the labels back, and toggleTextColor reads hexValue. The popup menu
 * exports, copies, shares or prints that summary or the content layout.
 */
package com.renvavio.toolspro;

import databinding.SelectColorBinding;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import utils.AlertHelper;
import utils.ClipboardUtils;
import app.tools.ColorUtils;
import app.tools.AppUtils;
import utils.ExportHelper;
import app.tools.ViewAnimations;

import com.renvavio.toolspro.control.CropImageActivity;

public class SelectColorActivity extends AppCompatActivity {

    /**
     * Both fields are rewritten on every touch event; hexValue holds six lowercase hex digits with
     * no "#".
     */
    public String rgbText, hexValue;
    private SelectColorBinding binding;


    /**
     * Samples the view as drawn rather than the source image, so x and y are view coordinates and
     * scaling is already applied. The cache is copied into a new bitmap before it is disabled
     * again. getPixel throws for a point outside the bitmap, such as a finger dragged past the
     * edge, and the onTouch catch absorbs that.
     */
    private int getPixelColor(ImageView imageView, int x, int y) {
        imageView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(imageView.getDrawingCache());
        imageView.setDrawingCacheEnabled(false);
        return bitmap.getPixel(x, y);
    }

    private void setupListeners() {

        binding.backButton.setOnClickListener(this::onBackClick);
        binding.cropButton.setOnClickListener(this::onCropClick);
        binding.selectButton.setOnClickListener(this::onImageClick);
        binding.menuButton.setOnClickListener(this::showActionMenu);
        binding.imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    // The pointer follows down and move events and hides on any other action. The
                    // colour is still sampled for every event, including the final up.
                    if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                        binding.pointer.setVisibility(View.VISIBLE);
                        binding.pointer.animate()
                                .x(event.getX())
                                .y(event.getY())
                                .setDuration(0)
                                .start();
                    } else {
                        binding.pointer.setVisibility(View.GONE);
                    }
                    int action = event.getAction();
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    int pixel = getPixelColor(binding.imageView, x, y);
                    // For pixel 0xFF3366CC this gives R = 51, G = 102 and B = 204, so rgbText
                    // becomes "51, 102, 204".
                    int R = (pixel >> 16) & 0xff;
                    int G = (pixel >> 8) & 0xff;
                    int B = (pixel >> 0) & 0xff;

                    rgbText = R + ", " + G + ", " + B;
                    binding.rgbLabel.setText(rgbText);

                    // The pointer icon is multiplied with white over dark colours or black over
                    // light ones, using the 180 threshold in getContrastColor.
                    binding.pointerIcon.setColorFilter(Color.parseColor(getContrastColor(R, G, B)),
                            PorterDuff.Mode.MULTIPLY);

                    // drop the alpha byte from the ARGB hex string
                    hexValue = Integer.toHexString(pixel | 0xFF000000);
                    // toHexString drops leading zeros. 0xFF3366CC becomes "ff3366cc", then
                    // "3366cc". With the alpha byte set first, a transparent pixel keeps all six.
                    if (hexValue.length() > 2) {
                        hexValue = hexValue.substring(2, hexValue.length());
                    }

                    // The swatch uses the full pixel, alpha included, while the hex label shows
                    // only the RGB part.
                    binding.colorPreview.setBackgroundColor(pixel);
                    binding.hexLabel.setText("#".concat(hexValue.toUpperCase()));
                    binding.hslLabel.setText(ColorUtils.rgbToHsl(R, G, B));
                    ClipboardUtils.setStrokeBackground(binding.colorBorder,binding.hexLabel.getText().toString(),"#9E9E9E",1.0,6.0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returning true consumes the event, so move events keep arriving for this view.
                return true;
            }
        });
        binding.contentLayout.setOnClickListener(this::toggleTextColor);
    }

    /**
     * Unlike a scan screen, this only shows the image; nothing is sampled until the user touches
     * it.
     */
    private void loadIntentImage() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        if (Intent.ACTION_SEND.equals(action) && type != null && type.startsWith("image/")) {
            Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (imageUri != null)
                binding.imageView.setImageURI(imageUri);
        } else {

            ExportHelper.initImageSource(this, this);

        }
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * The image is cached first so that cachedImageUri points at it. The crop result returns under
     * request code 101 and is handled in the second switch of onActivityResult.
     */
    private void onCropClick(View view) {
        ExportHelper.saveImageToCache(this, binding.imageView);
        Intent cropIntent = new Intent(this, CropImageActivity.class);
        cropIntent.putExtra("data", ExportHelper.cachedImageUri.toString());
        startActivityForResult(cropIntent, 101);
    }

    private void onImageClick(View view) {

        ExportHelper.pickImage(this, this);
    }

    /**
     * Ids 0 to 6 match showActionMenu, and an unknown id returns false.
     */
    private boolean handleMenuAction(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                ExportHelper.saveAsText(this, this, ClipboardUtils.getFileName(binding.titleText), getColorSummary());
                return true;
            case 1:
                ExportHelper.saveAsImage(this, this, binding.contentLayout, ClipboardUtils.getFileName(binding.titleText));
                return true;
            case 2:
                ExportHelper.saveAsPdf(this, this, binding.contentLayout, ClipboardUtils.getFileName(binding.titleText));
                return true;
            case 3:
                String hex = binding.hexLabel.getText().toString();
                // When the hex label reads "#0" no QR is made; otherwise the sampled hex colour
                // becomes the QR colour.
                if (!hex.equals("#0")) {
                    ClipboardUtils.saveAsQr(this, this, binding.titleText.getText().toString(), false, hex, getColorSummary());
                }
                return true;
            case 4:
                ClipboardUtils.copyText(this,getColorSummary());
                return true;
            case 5:
                ExportHelper.shareView(this, binding.contentLayout, getColorSummary());
                return true;
            case 6:
                ExportHelper.printView(this,binding.contentLayout);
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
        menu.add(0, 6, 6, R.string.print);
        popup.setOnMenuItemClickListener(this::handleMenuAction);
        popup.show();
    }

    /**
     * Switches the hex label between grey #616161 and the sampled colour. Any colour other than
     * that exact grey switches back to grey. After sampling 3366cc, a tap on grey text turns it
     * #3366cc.
     */
    private void toggleTextColor(View view) {
        int currentColor = binding.hexLabel.getCurrentTextColor();
        binding.hexLabel.setTextColor(currentColor == Color.parseColor("#616161")
                ? Color.parseColor("#".concat(hexValue)) :
                Color.parseColor("#616161"));
    }

    /**
     * Built from the label texts, not the fields, for example "HEX : #3366CC", then "RGB : 51,
     * 102, 204", then the HSL line.
     */
    public String getColorSummary() {
        String hex = "HEX".concat(" : ").concat(binding.hexLabel.getText().toString());
        String rgb = "RGB".concat(" : ").concat(binding.rgbLabel.getText().toString());
        String hsl = "HSL".concat(" : ").concat(binding.hslLabel.getText().toString());
        return hex.concat("\n").concat(rgb.concat("\n").concat(hsl));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // If the camera result is null, photo stays null and setImageBitmap(null) clears the
        // image.
        Bitmap photo = null;
        Uri imageUri = null;

        if (requestCode == 100 && resultCode == RESULT_OK) {
            try {
                imageUri = result.getData();
                if (imageUri != null) {
                    binding.imageView.setImageURI(imageUri);
                }
            } catch (Exception ex) {
                AlertHelper.showMessage(this, "Sorry System Error");

            }
        } else if (requestCode == 1888) {
            try {
                if (result != null) {
                    photo = (Bitmap) result.getExtras().get("data");
                }

                binding.imageView.setImageBitmap(photo);
                ViewAnimations.fitToImage(binding.imageLayout, binding.imageView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // This check is separate from the if chain above; request 101 is handled only here and
        // only on RESULT_OK.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case 101:
                    imageUri = null;
                    String imgResult = result.getStringExtra("RESULT");

                    if (imgResult != null) {
                        imageUri = Uri.parse(imgResult);
                    }
                    // A missing "RESULT" extra leaves imageUri null, which clears the image.
                    binding.imageView.setImageURI(imageUri);
                    ViewAnimations.fitToImage(binding.imageLayout, binding.imageView);
                    break;
            }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SelectColorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupListeners();
        // If any one of the three is denied, all three are requested together.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            // Request code 1000 is matched in onRequestPermissionsResult.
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
        // loadIntentImage runs whatever grantResults holds.
        switch (requestCode) {
            case 1000:
                loadIntentImage();
                break;
        }
    }

    /**
     * Returns white only when all three channels are below 180. (100, 100, 100) gives white; (51,
     * 102, 204) gives black, because B = 204.
     */
    public String getContrastColor(int R, int G, int B) {
        double contrast = 180;
        return R < contrast && G < contrast && B < contrast ? "#FFFFFF" : "#000000";

    }

}
