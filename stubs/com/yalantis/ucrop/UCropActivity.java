// Stand-in for uCrop's com.yalantis.ucrop.UCropActivity (uCrop is served only as 2.2.0, built on the old support
// library). It has no crop frame to drag: the crop is the whole image, scaled down to fit MaxSizeX x MaxSizeY,
// written to the output Uri. It answers as the caller (control/CropImageActivity) reads it: RESULT_OK with the
// output Uri in "com.yalantis.ucrop.OutputUri", or result code 96 with the Throwable in "com.yalantis.ucrop.Error".
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Does all its work in onCreate and finishes at once, with no screen shown: it decodes the input,
 * shrinks it by the smaller axis ratio (4000x3000 with max 1000x1000 gives scale 0.25, so
 * 1000x750), writes it and sets the result.
 */
public class UCropActivity extends Activity {

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    static final String EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX";
    static final String EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY";
    static final String EXTRA_COMPRESSION_QUALITY = "com.yalantis.ucrop.CompressionQuality";
    static final int RESULT_ERROR = 96;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(EXTRA_OUTPUT_URI);
        try {
            if (input == null || output == null) {
                throw new NullPointerException("Both input and output Uri must be specified");
            }
            Bitmap image;
            try (InputStream in = getContentResolver().openInputStream(input)) {
                image = BitmapFactory.decodeStream(in);
            }
            if (image == null) {
                throw new IOException("Bitmap could not be decoded from the Uri: [" + input + "]");
            }
            int maxX = intent.getIntExtra(EXTRA_MAX_SIZE_X, 0);
            int maxY = intent.getIntExtra(EXTRA_MAX_SIZE_Y, 0);
            float scale = 1f;
            if (maxX > 0 && image.getWidth() > maxX) scale = Math.min(scale, maxX / (float) image.getWidth());
            if (maxY > 0 && image.getHeight() > maxY) scale = Math.min(scale, maxY / (float) image.getHeight());
            if (scale < 1f) {
                image = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
                        Math.max(1, Math.round(image.getHeight() * scale)), true);
            }
            String path = output.getPath();
            // The output format follows the path's extension, unlike uCrop, which takes it from
            // the CompressionFormatName extra and defaults to JPEG.
            Bitmap.CompressFormat format = path != null && path.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            try (OutputStream out = ContentResolver.SCHEME_FILE.equals(output.getScheme())
                    ? new FileOutputStream(path) : getContentResolver().openOutputStream(output)) {
                if (out == null || !image.compress(format, intent.getIntExtra(EXTRA_COMPRESSION_QUALITY, 90), out)) {
                    throw new IOException("The image could not be written to the Uri: [" + output + "]");
                }
            }
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            setResult(RESULT_ERROR, new Intent().putExtra(EXTRA_ERROR, e));
        }
        finish();
    }
}
