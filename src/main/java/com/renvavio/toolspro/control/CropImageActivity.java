/*
 * Runs a uCrop session on an image URI passed in the "data" string extra and hands the cropped
 * file's URI back to the caller. onCreate first checks the storage read and write permissions.
 * When neither is denied it calls startCrop at once; otherwise it requests them, and startCrop
 * runs from onRequestPermissionsResult. startCrop launches UCropActivity for request code 69, and
 * onActivityResult turns its answer into this activity's own result.
 */
package com.renvavio.toolspro.control;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Toast;

import com.renvavio.toolspro.R;
import com.yalantis.ucrop.UCropActivity;

import base.BaseActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.tools.AppUtils;

import java.io.File;
import java.util.UUID;

public class CropImageActivity extends BaseActivity {
    /**
     * Source image for the crop, set in startCrop only when the launching intent carries extras.
     */
    public Uri inputUri;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);

        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) &&
                (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED)) {
            startCrop();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 69 is forwarded, and every branch reaches finish(),
        // so this screen never stays open after uCrop returns.
        if (resultCode == RESULT_OK && requestCode == 69) {
            final Uri resultUri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
            Intent resultIntent = new Intent();
            // The URI goes back as a string; concatenating a null URI yields the text "null"
            // rather than throwing.
            resultIntent.putExtra("RESULT", resultUri + "");
            setResult(RESULT_OK, resultIntent);
            finish();
        } else if (resultCode == 96) {
            // crop failed
            final Throwable cropError = (Throwable) data.getSerializableExtra("com.yalantis.ucrop.Error");
            Toast.makeText(this, cropError.toString(), Toast.LENGTH_SHORT).show();
        } else if (resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1000:
                // Request 1000 is the storage request from onCreate; the crop starts here without
                // reading grantResults.
                startCrop();
        }
    }

    public final void startCrop() {
        Intent intent = getIntent();
        if (intent.getExtras() != null)
            inputUri = Uri.parse(intent.getStringExtra("data"));

        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        // One TypedValue is reused, and each resolveAttribute call overwrites its data, so each
        // colour is copied into a local before the next lookup.
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
        final int primary = typedValue.data;
        theme.resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
        final int primaryDark = typedValue.data;
        // A random UUID name means each crop writes a new JPEG in the cache directory instead of
        // overwriting an earlier result.
        String destinationFileName = UUID.randomUUID().toString() + ".jpg";

        // The toolbar, status bar and active-control colours follow the current theme, and uCrop's
        // free-style crop frame is switched on.
        Bundle bundle = new Bundle();
        bundle.putInt("com.yalantis.ucrop.StatusBarColor", primaryDark);
        bundle.putInt("com.yalantis.ucrop.ToolbarColor", primary);
        bundle.putInt("com.yalantis.ucrop.UcropToolbarWidgetColor", Color.WHITE);
        bundle.putInt("com.yalantis.ucrop.UcropColorControlsWidgetActive", primary);
        bundle.putBoolean("com.yalantis.ucrop.FreeStyleCrop", true);

        Uri sourceUri = inputUri;
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), destinationFileName));
        Intent cropIntent = new Intent();
        Bundle uCropBundle = new Bundle();
        uCropBundle.putParcelable("com.yalantis.ucrop.InputUri", sourceUri);
        uCropBundle.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
        // The styling options are merged into the same bundle as the URIs, and the output is
        // capped at 2000 by 2000 pixels.
        uCropBundle.putAll(bundle);
        uCropBundle.putFloat("com.yalantis.ucrop.AspectRatioX", 0);
        uCropBundle.putFloat("com.yalantis.ucrop.AspectRatioY", 0);
        uCropBundle.putInt("com.yalantis.ucrop.MaxSizeX", 2000);
        uCropBundle.putInt("com.yalantis.ucrop.MaxSizeY", 2000);
        cropIntent.setClass(this, UCropActivity.class);
        cropIntent.putExtras(uCropBundle);
        startActivityForResult(cropIntent, 69);
    }

}
