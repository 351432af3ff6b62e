// Stand-in for com.budiyev.android.codescanner.CodeScannerView (the code-scanner library is not served here):
// the preview area of a CodeScanner. The camera is the host's part: the host (a test, or a camera feed)
// hands it frames through deliverFrame(Bitmap); the view shows the frame and passes it to its CodeScanner.
// Inflate it with android: attributes only (the library's own app: attributes do not exist here).
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class CodeScannerView extends FrameLayout {

    private final ImageView preview;
    CodeScanner scanner;

    public CodeScannerView(Context context) {
        this(context, null);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeScannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(preview, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Host hook: one camera frame. While the scanner's preview runs the frame is shown and decoded with ZXing;
     * returns true when a code was found and the decode callback was called.
     */
    public boolean deliverFrame(Bitmap frame) {
        if (scanner == null || !scanner.isPreviewActive()) {
            return false;
        }
        preview.setImageBitmap(frame);
        return scanner.decodeFrame(frame);
    }
}
