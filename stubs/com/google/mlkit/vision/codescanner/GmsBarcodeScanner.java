// Stand-in for ML Kit's com.google.mlkit.vision.codescanner.GmsBarcodeScanner: the Google code scanner client
// (an optional module of Google Play services). See GmsBarcodeScanning for where its result comes from.
package com.google.mlkit.vision.codescanner;

import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;

public interface GmsBarcodeScanner extends OptionalModuleApi {

    /** Succeeds with the scanned code, is canceled when the user leaves the scanner, fails on an error. */
    Task<Barcode> startScan();
}
