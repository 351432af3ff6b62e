/*
 * Inflates camera_scan and keeps its code-scanner library view and a close icon, holding the root
 * as a plain View so any root element type is accepted.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.budiyev.android.codescanner.CodeScannerView;

import com.renvavio.toolspro.R;

/** View binding of layout/camera_scan. */
public final class CameraScanBinding {
    private final View rootView;
    public final CodeScannerView scannerView;
    public final ImageView closeButton;

    /**
     * A missing id leaves scannerView or closeButton null rather than throwing.
     */
    private CameraScanBinding(View root) {
        rootView = root;
        scannerView = root.findViewById(R.id.scanner_view);
        closeButton = root.findViewById(R.id.close_button);
    }

    public static CameraScanBinding inflate(LayoutInflater inflater) {
        return new CameraScanBinding(inflater.inflate(R.layout.camera_scan, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
