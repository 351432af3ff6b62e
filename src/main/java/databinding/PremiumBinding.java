/*
 * Inflates layout/premium and keeps typed handles to its toolbar, its share area with the card and
 * texts, and its four action buttons. inflate casts the inflated root to LinearLayout and passes
 * it to the private constructor, which resolves every id once. getRoot returns that same root for
 * setContentView or a parent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvavio.toolspro.R;

/** View binding of layout/premium. */
public final class PremiumBinding {
    private final LinearLayout rootView;
    public final ImageView back;
    public final TextView title;
    public final ImageView colorPicker;
    public final ImageView share;
    public final LinearLayout shareArea;
    public final LinearLayout card;
    public final LinearLayout frame;
    public final ImageView icon;
    public final TextView primaryText;
    /**
     * label is typed only as View, so any widget type in the XML fits, but callers get only View
     * methods on it unless they cast.
     */
    public final View label;
    public final TextView secondaryText;
    public final Button savePdf;
    public final Button saveImage;
    public final Button print;
    public final Button shareImage;

    private PremiumBinding(LinearLayout root) {
        rootView = root;
        back = root.findViewById(R.id.back);
        title = root.findViewById(R.id.title);
        colorPicker = root.findViewById(R.id.color_picker);
        share = root.findViewById(R.id.share);
        shareArea = root.findViewById(R.id.share_area);
        card = root.findViewById(R.id.card);
        frame = root.findViewById(R.id.frame);
        icon = root.findViewById(R.id.icon);
        primaryText = root.findViewById(R.id.primary_text);
        label = root.findViewById(R.id.label);
        secondaryText = root.findViewById(R.id.secondary_text);
        savePdf = root.findViewById(R.id.save_pdf);
        saveImage = root.findViewById(R.id.save_image);
        print = root.findViewById(R.id.print);
        shareImage = root.findViewById(R.id.share_image);
    }

    public static PremiumBinding inflate(LayoutInflater inflater) {
        // The cast throws ClassCastException if the root element of layout/premium stops being a
        // LinearLayout.
        return new PremiumBinding((LinearLayout) inflater.inflate(R.layout.premium, null, false));
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
