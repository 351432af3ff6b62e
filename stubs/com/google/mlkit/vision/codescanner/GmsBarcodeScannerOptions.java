// Stand-in for ML Kit's com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions: which formats the Google
// code scanner stand-in reads.
package com.google.mlkit.vision.codescanner;

public class GmsBarcodeScannerOptions {

    final int formats;

    private GmsBarcodeScannerOptions(int formats) {
        this.formats = formats;
    }

    public static class Builder {

        private int formats;

        /** Barcode.FORMAT_ constants; FORMAT_ALL_FORMATS (0) reads every format. */
        public Builder setBarcodeFormats(int format, int... moreFormats) {
            formats = format;
            for (int more : moreFormats) formats |= more;
            return this;
        }

        /** The host's camera has no zoom: accepted and without effect. */
        public Builder enableAutoZoom() {
            return this;
        }

        public GmsBarcodeScannerOptions build() {
            return new GmsBarcodeScannerOptions(formats);
        }
    }
}
