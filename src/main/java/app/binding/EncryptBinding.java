/*
 * Holds a reference to each view of the encrypt and decrypt screen, all final and set once in the
 * constructor. Other classes read the public fields directly, for example UiTask, which reads
 * editCreate and writes tvResult.
 */
package app.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** View binding of layout/encrypt_decrypt. */
public final class EncryptBinding {
    private final LinearLayout rootView;
    public final ImageView back;
    public final Button btnAdd;
    public final Button btnCopy;
    public final Button btnDecrypt;
    public final Button btnEncrypt;
    public final LinearLayout lineBg;
    public final LinearLayout lineMenu;
    public final ImageView menu;
    public final ImageView redo;
    public final TextView tvHeader;
    /**
     * Gets the encrypted or decrypted text, or the error message, from UiTask kinds 10 and 11.
     */
    public final TextView tvResult;
    public final TextView tvToolbar;
    public final Button btnShare;
    public final Button btnText;
    /**
     * The single input field: the encrypt and decrypt tasks read it, and the replace task rewrites
     * its text.
     */
    public final EditText editCreate;
    public final LinearLayout lineSelect;
    public final LinearLayout result;
    public final ImageView undo;

    /**
     * Parameters come in alphabetical order. The six Buttons and the four ImageViews share types,
     * so swapping two of them still compiles and connects the wrong views.
     */
    public EncryptBinding(LinearLayout rootView, ImageView back, Button btnAdd, Button btnCopy, Button btnDecrypt, Button btnEncrypt, Button btnShare, Button btnText, EditText editCreate, LinearLayout lineBg, LinearLayout lineMenu, LinearLayout lineSelect, ImageView menu, ImageView redo, LinearLayout result, TextView tvHeader, TextView tvResult, TextView tvToolbar, ImageView undo) {
        this.rootView = rootView;
        this.back = back;
        this.btnAdd = btnAdd;
        this.btnCopy = btnCopy;
        this.btnDecrypt = btnDecrypt;
        this.btnEncrypt = btnEncrypt;
        this.btnShare = btnShare;
        this.btnText = btnText;
        this.editCreate = editCreate;
        this.lineBg = lineBg;
        this.lineMenu = lineMenu;
        this.lineSelect = lineSelect;
        this.menu = menu;
        this.redo = redo;
        this.result = result;
        this.tvHeader = tvHeader;
        this.tvResult = tvResult;
        this.tvToolbar = tvToolbar;
        this.undo = undo;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
