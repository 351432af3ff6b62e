/*
 * Inflates the about layout and binds each of its views by id into a public final field. The
 * private constructor leaves the static inflate as the only way to build one. The root is cast to
 * LinearLayout, so the layout must have a LinearLayout at its top.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvavio.toolspro.R;

/** View binding of layout/activity_about. */
public final class ActivityAboutBinding {
    private final LinearLayout rootView;
    public final ImageView back;
    public final TextView toolbarTitle;
    public final ImageView qrButton;
    public final ImageView colorPicker;
    public final LinearLayout aboutCard;
    public final LinearLayout header;
    public final ImageView icon;
    public final TextView appName;
    /**
     * Typed as plain View, so any class of view at the divider id is accepted without a cast
     * error.
     */
    public final View divider;
    public final TextView subtitle;
    public final LinearLayout qrCard;
    public final ImageView qrImage;
    public final Button savePdf;
    public final Button savePng;
    public final Button print;
    public final Button share;

    /**
     * A missing id leaves its field null, and a view of the wrong class at an id throws
     * ClassCastException during construction.
     */
    private ActivityAboutBinding(LinearLayout root) {
        rootView = root;
        back = root.findViewById(R.id.back);
        toolbarTitle = root.findViewById(R.id.toolbar_title);
        qrButton = root.findViewById(R.id.qr_button);
        colorPicker = root.findViewById(R.id.color_picker);
        aboutCard = root.findViewById(R.id.about_card);
        header = root.findViewById(R.id.header);
        icon = root.findViewById(R.id.icon);
        appName = root.findViewById(R.id.app_name);
        divider = root.findViewById(R.id.divider);
        subtitle = root.findViewById(R.id.subtitle);
        qrCard = root.findViewById(R.id.qr_card);
        qrImage = root.findViewById(R.id.qr_image);
        savePdf = root.findViewById(R.id.save_pdf);
        savePng = root.findViewById(R.id.save_png);
        print = root.findViewById(R.id.print);
        share = root.findViewById(R.id.share);
    }

    /**
     * Inflated with no parent and not attached, so the root's own layout parameters are not
     * applied here. The caller adds the result to the window.
     */
    public static ActivityAboutBinding inflate(LayoutInflater inflater) {
        return new ActivityAboutBinding((LinearLayout) inflater.inflate(R.layout.activity_about, null, false));
    }

    /**
     * Typed as LinearLayout, as cast in inflate.
     */
    public LinearLayout getRoot() {
        return rootView;
    }
}
