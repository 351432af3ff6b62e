// Stand-in for ML Kit's com.google.mlkit.vision.codescanner.GmsBarcodeScanning (play-services-code-scanner):
// the real scanner screen runs inside Google Play services, which these machines lack. Its camera is the
// host's part: the static hook `camera` (set by a test) gives the frame the user points the camera at; the
// frame is decoded with ZXing core. No hook, a null frame or a frame without a code = the user backed out
// (the task is canceled); a hook that throws = the scan failed with that exception.
package com.google.mlkit.vision.codescanner;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.zxing.Result;

import java.util.concurrent.Callable;

import stubs.vision.BitmapCodes;

public final class GmsBarcodeScanning {

    /** Host hook: the camera frame of the next scan. */
    public static volatile Callable<Bitmap> camera;

    private GmsBarcodeScanning() {
    }

    public static GmsBarcodeScanner getClient(Context context) {
        return getClient(context, new GmsBarcodeScannerOptions.Builder().build());
    }

    public static GmsBarcodeScanner getClient(Context context, GmsBarcodeScannerOptions options) {
        return () -> {
            Callable<Bitmap> host = camera;
            Bitmap frame;
            try {
                frame = host == null ? null : host.call();
            } catch (Exception e) {
                return Tasks.forException(e);
            }
            Result result = frame == null ? null : BitmapCodes.decodeOne(frame, BitmapCodes.formats(options.formats));
            if (result == null) {
                return Tasks.forCanceled();
            }
            return Tasks.forResult(new Barcode(result));
        };
    }
}
