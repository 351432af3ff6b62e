/*
 * Inflates layout/qr_code and keeps its back icon, title, input field and generate area; the root
 * must be a LinearLayout, or the cast in inflate throws.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvavio.toolspro.R;

/** View binding of layout/qr_code. */
public final class QrCodeBinding {
    private final LinearLayout rootView;
    public final ImageView back;
    public final TextView title;
    public final LinearLayout generateArea;
    public final EditText input;
    public final LinearLayout generate;

    private QrCodeBinding(LinearLayout root) {
        rootView = root;
        back = root.findViewById(R.id.back);
        title = root.findViewById(R.id.tv_toolbar);
        generateArea = root.findViewById(R.id.line_bg);
        input = root.findViewById(R.id.edit_create);
        // generate is bound to btn_result but typed LinearLayout, so that control is a layout
        // rather than a Button; title, generateArea and input are also renamed from their ids.
        generate = root.findViewById(R.id.btn_result);
    }

    public static QrCodeBinding inflate(LayoutInflater inflater) {
        return new QrCodeBinding((LinearLayout) inflater.inflate(R.layout.qr_code, null, false));
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
