// Stand-in for com.budiyev.android.codescanner.DecodeCallback (the code-scanner library is not served here):
// told of each code the CodeScanner stand-in decodes.
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {

    /** Called on the thread that delivered the camera frame (not the main thread in general). */
    void onDecoded(Result result);
}
