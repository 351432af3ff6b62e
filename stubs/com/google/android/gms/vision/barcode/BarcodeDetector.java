// Stand-in for Play-services vision's com.google.android.gms.vision.barcode.BarcodeDetector (the real client
// runs only inside Google Play services): finds the codes in a frame's bitmap with ZXing core.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.zxing.Result;

import stubs.vision.BitmapCodes;

public class BarcodeDetector {

    private final int formats;

    private BarcodeDetector(int formats) {
        this.formats = formats;
    }

    /** ZXing runs in the app's own process, so the detector is always ready. */
    public boolean isOperational() {
        return true;
    }

    /** The codes in the frame, keyed by their raw value's hash (the same code twice counts once). */
    public SparseArray<Barcode> detect(Frame frame) {
        if (frame == null) {
            throw new IllegalArgumentException("No frame supplied.");
        }
        SparseArray<Barcode> barcodes = new SparseArray<>();
        for (Result result : BitmapCodes.decodeAll(frame.getBitmap(), BitmapCodes.formats(formats))) {
            Barcode barcode = new Barcode();
            barcode.rawValue = result.getText();
            barcode.displayValue = BitmapCodes.displayValue(result);
            barcode.format = BitmapCodes.formatBit(result.getBarcodeFormat());
            barcode.valueFormat = BitmapCodes.valueType(result);
            barcodes.put(barcode.rawValue.hashCode(), barcode);
        }
        return barcodes;
    }

    /** ZXing keeps nothing between calls, so a detector holds nothing to free. */
    public void release() {
    }

    public static class Builder {

        private int formats = Barcode.ALL_FORMATS;

        public Builder(Context context) {
        }

        /** A mask of Barcode format constants; 0 (ALL_FORMATS) reads every format. */
        public Builder setBarcodeFormats(int format) {
            formats = format;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(formats);
        }
    }
}
