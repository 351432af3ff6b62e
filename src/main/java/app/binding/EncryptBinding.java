package app.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** View binding of layout/encrypt_decrypt. */
public final class EncryptBinding {
    private final LinearLayout rootView;
    // The fields keep the letter names the screen (EncryptActivity, ToolMenuListener page 11) reads.
    public final ImageView a;
    public final Button b;
    public final Button c;
    public final Button d;
    public final Button e;
    public final LinearLayout f;
    public final LinearLayout g;
    public final ImageView h;
    public final ImageView i;
    public final TextView j;
    public final TextView k;
    public final TextView l;
    public final Button m;
    public final Button n;
    public final EditText o;
    public final LinearLayout p;
    public final LinearLayout q;
    public final ImageView r;

    public EncryptBinding(LinearLayout rootView, ImageView back, Button btnAdd, Button btnCopy, Button btnDecrypt, Button btnEncrypt, Button btnShare, Button btnText, EditText editCreate, LinearLayout lineBg, LinearLayout lineMenu, LinearLayout lineSelect, ImageView menu, ImageView redo, LinearLayout result, TextView tvHeader, TextView tvResult, TextView tvToolbar, ImageView undo) {
        this.rootView = rootView;
        this.a = back;
        this.b = btnAdd;
        this.c = btnCopy;
        this.d = btnDecrypt;
        this.e = btnEncrypt;
        this.m = btnShare;
        this.n = btnText;
        this.o = editCreate;
        this.f = lineBg;
        this.g = lineMenu;
        this.p = lineSelect;
        this.h = menu;
        this.i = redo;
        this.q = result;
        this.j = tvHeader;
        this.k = tvResult;
        this.l = tvToolbar;
        this.r = undo;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
