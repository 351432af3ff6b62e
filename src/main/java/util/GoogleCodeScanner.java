package util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.mlkit.vision.codescanner.GmsBarcodeScanning;
import com.renvavio.toolspro.R;

import utils.ClipboardUtils;

/**
 * "Scan by Google": the Google code scanner (Play services' GmsBarcodeScanning) reads a code with
 * the camera; its value is shown in the result text and redrawn as a QR in the image view.
 */
public final class GoogleCodeScanner {

    public static void scanWithGoogle(Activity activity, TextView resultText, View imageLayout, ImageView imageView) {
        GmsBarcodeScanning.getClient(activity).startScan()
                .addOnSuccessListener(barcode -> {
                    resultText.setText(barcode.getRawValue());
                    ClipboardUtils.showQrCode(activity, imageLayout, imageView, barcode.getRawValue(), "#FFFFFF", Color.BLACK);
                })
                .addOnFailureListener(e -> Toast.makeText(activity, activity.getString(R.string.system_error), Toast.LENGTH_SHORT).show());
    }
}
