package app.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/** View binding of layout/device_info. */
public final class DeviceInfoBinding {
    private final LinearLayout rootView;
    // The fields keep the letter names the screen (DeviceInfoActivity, ToolMenuListener page 10) reads.
    public final ImageView a;
    public final Button b;
    public final Button c;
    public final Button d;
    public final Button e;
    public final ScrollView f;
    public final LinearLayout g;
    public final ImageView h;
    public final ImageView i;
    public final TextView j;
    public final TextView k;
    public final TextView l;
    public final ProgressBar m;
    public final LinearLayout n;
    public final TextView o;
    public final TextView p;
    public final TextView q;
    public final TextView r;

    public DeviceInfoBinding(LinearLayout rootView, ImageView back, Button btnImage, Button btnPdf, Button btnPrint, Button btnShare, ImageView color, LinearLayout lineBg, ImageView menu, ProgressBar progressLevel, LinearLayout result, ScrollView scrollBg, TextView tvHealth, TextView tvLevel, TextView tvState, TextView tvTechnology, TextView tvTemperature, TextView tvToolbar, TextView tvVoltage) {
        this.rootView = rootView;
        this.a = back;
        this.b = btnImage;
        this.c = btnPdf;
        this.d = btnPrint;
        this.e = btnShare;
        this.h = color;
        this.n = lineBg;
        this.i = menu;
        this.m = progressLevel;
        this.g = result;
        this.f = scrollBg;
        this.j = tvHealth;
        this.k = tvLevel;
        this.l = tvState;
        this.o = tvTechnology;
        this.p = tvTemperature;
        this.q = tvToolbar;
        this.r = tvVoltage;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
