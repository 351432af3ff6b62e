/*
 * Inflates debug_info and exposes its scroll container, three text views for app version,
 * exception and message, and home and report buttons. Construction happens only through inflate.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvavio.toolspro.R;

/** View binding of layout/debug_info. */
public final class DebugInfoBinding {
    private final View rootView;
    public final ScrollView scrollView;
    public final TextView textAppVersion;
    public final TextView textException;
    public final TextView textMessage;
    public final Button buttonHome;
    public final Button buttonReport;

    /**
     * Each view is resolved once here; an id missing from the tree leaves that field null rather
     * than failing.
     */
    private DebugInfoBinding(View root) {
        rootView = root;
        scrollView = root.findViewById(R.id.scroll_view);
        textAppVersion = root.findViewById(R.id.text_app_version);
        textException = root.findViewById(R.id.text_exception);
        textMessage = root.findViewById(R.id.text_message);
        buttonHome = root.findViewById(R.id.button_home);
        buttonReport = root.findViewById(R.id.button_report);
    }

    public static DebugInfoBinding inflate(LayoutInflater inflater) {
        // No cast is applied since the root is held as a plain View.
        return new DebugInfoBinding(inflater.inflate(R.layout.debug_info, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
