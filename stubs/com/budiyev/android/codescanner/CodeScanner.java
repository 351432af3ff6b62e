// Stand-in for com.budiyev.android.codescanner.CodeScanner (the code-scanner library is not served here):
// decodes the camera frames that the host hands to its CodeScannerView with ZXing core (MultiFormatReader)
// and calls the DecodeCallback with the com.google.zxing.Result. After a decoded code the preview stops
// (the library's single-scan mode) until startPreview() is called again.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.vision.BitmapCodes;

public final class CodeScanner {

    /** Every format ZXing reads. */
    public static final List<BarcodeFormat> ALL_FORMATS = Collections.unmodifiableList(Arrays.asList(BarcodeFormat.values()));

    private List<BarcodeFormat> formats = ALL_FORMATS;
    private volatile DecodeCallback decodeCallback;
    private volatile boolean previewActive;

    public CodeScanner(Context context, CodeScannerView view) {
        view.scanner = this;
    }

    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats;
    }

    public void setDecodeCallback(DecodeCallback callback) {
        decodeCallback = callback;
    }

    /** Opens the (host's) camera: frames delivered from now on are decoded. */
    public void startPreview() {
        previewActive = true;
    }

    /** Releases the camera: frames are ignored until startPreview(). */
    public void releaseResources() {
        previewActive = false;
    }

    public boolean isPreviewActive() {
        return previewActive;
    }

    boolean decodeFrame(Bitmap frame) {
        Result result = BitmapCodes.decodeOne(frame, formats);
        if (result == null || !previewActive) {
            return false;
        }
        previewActive = false;
        DecodeCallback callback = decodeCallback;
        if (callback != null) {
            callback.onDecoded(result);
        }
        return true;
    }
}
