/*
 * Holds a reference to each view that a screen uses. Every field is set once in the constructor
 * and is final, so the set of views cannot change after construction. Callers read the public
 * fields directly, and only the root stays private behind getRoot().
 */
package app.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/** View binding of layout/device_info. */
public final class DeviceInfoBinding {
    /**
     * The root is private, so getRoot() is the only way to get the top LinearLayout.
     */
    private final LinearLayout rootView;
    public final ImageView back;
    public final Button btnImage;
    public final Button btnPdf;
    public final Button btnPrint;
    public final Button btnShare;
    public final ScrollView scrollBg;
    public final LinearLayout result;
    public final ImageView color;
    public final ImageView menu;
    public final TextView tvHealth;
    public final TextView tvLevel;
    public final TextView tvState;
    public final ProgressBar progressLevel;
    public final LinearLayout lineBg;
    public final TextView tvTechnology;
    public final TextView tvTemperature;
    public final TextView tvToolbar;
    public final TextView tvVoltage;

    /**
     * Parameters come in alphabetical order, not field order. The four Buttons and the three
     * ImageViews share types, so passing two of them in swapped order still compiles and wires the
     * wrong views.
     */
    public DeviceInfoBinding(LinearLayout rootView, ImageView back, Button btnImage, Button btnPdf, Button btnPrint, Button btnShare, ImageView color, LinearLayout lineBg, ImageView menu, ProgressBar progressLevel, LinearLayout result, ScrollView scrollBg, TextView tvHealth, TextView tvLevel, TextView tvState, TextView tvTechnology, TextView tvTemperature, TextView tvToolbar, TextView tvVoltage) {
        this.rootView = rootView;
        this.back = back;
        this.btnImage = btnImage;
        this.btnPdf = btnPdf;
        this.btnPrint = btnPrint;
        this.btnShare = btnShare;
        this.color = color;
        this.lineBg = lineBg;
        this.menu = menu;
        this.progressLevel = progressLevel;
        this.result = result;
        this.scrollBg = scrollBg;
        this.tvHealth = tvHealth;
        this.tvLevel = tvLevel;
        this.tvState = tvState;
        this.tvTechnology = tvTechnology;
        this.tvTemperature = tvTemperature;
        this.tvToolbar = tvToolbar;
        this.tvVoltage = tvVoltage;
    }

    /**
     * Returns the outermost view that holds all the views in the other fields.
     */
    public LinearLayout getRoot() {
        return rootView;
    }
}
