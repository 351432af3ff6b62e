/*
 * Stores the QR code screen's views as public final fields, taken from the caller in constructor
 * order. Nothing here inflates, looks up or checks a view.
 */
package data;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding of layout/ui_qr_code (ui.image.QrCodeActivity); the screen looks the views
 * up itself and hands them in.
 */
public final class QrCodeBinding {
    private final LinearLayout rootView;
    public final ImageView add;
    public final ImageView back;
    public final LinearLayout btnResult;
    public final EditText editCreate;
    public final LinearLayout lineBg;
    public final LinearLayout lineToolbar;
    public final ImageView redo;
    public final TextView tvHeader;
    public final TextView tvToolbar;
    public final ImageView undo;

    /**
     * After the root, the parameters follow the alphabetical order of the field names. Four are
     * ImageViews and three are LinearLayouts, so two arguments of one type can be swapped without
     * a compile error and end up bound to the wrong view.
     */
    public QrCodeBinding(LinearLayout rootView, ImageView add, ImageView back, LinearLayout btnResult,
            EditText editCreate, LinearLayout lineBg, LinearLayout lineToolbar, ImageView redo, TextView tvHeader,
            TextView tvToolbar, ImageView undo) {
        this.rootView = rootView;
        this.add = add;
        this.back = back;
        this.btnResult = btnResult;
        this.editCreate = editCreate;
        this.lineBg = lineBg;
        this.lineToolbar = lineToolbar;
        this.redo = redo;
        this.tvHeader = tvHeader;
        this.tvToolbar = tvToolbar;
        this.undo = undo;
    }

    /**
     * Returns the stored root, widened to View.
     */
    public View getRoot() {
        return rootView;
    }
}
