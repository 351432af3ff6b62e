/*
 * Inflates the encryption layout and binds its input, buttons and output views by id into public
 * final fields. The private constructor leaves the static inflate as the only entry point. The
 * root is kept as a plain View, so no root class is required.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.renvavio.toolspro.R;

/** View binding of layout/activity_encrypt. */
public final class ActivityEncryptBinding {
    private final View rootView;
    public final ImageView backButton;
    public final TextView titleText;
    public final ImageView menuButton;
    public final EditText input;
    public final TextView inputStatus;
    public final ImageView inputActions;
    public final Button encryptButton;
    public final Button decryptButton;
    public final CardView outputCard;
    public final TextView output;

    /**
     * An id that is not in the layout leaves its field null. A view whose class differs from the
     * field type makes this constructor throw ClassCastException.
     */
    private ActivityEncryptBinding(View root) {
        rootView = root;
        backButton = root.findViewById(R.id.back_button);
        titleText = root.findViewById(R.id.title_text);
        menuButton = root.findViewById(R.id.menu_button);
        input = root.findViewById(R.id.input);
        inputStatus = root.findViewById(R.id.input_status);
        inputActions = root.findViewById(R.id.input_actions);
        encryptButton = root.findViewById(R.id.encrypt_button);
        decryptButton = root.findViewById(R.id.decrypt_button);
        outputCard = root.findViewById(R.id.output_card);
        output = root.findViewById(R.id.output);
    }

    /**
     * Not attached to any parent, so the caller must install the returned root itself.
     */
    public static ActivityEncryptBinding inflate(LayoutInflater inflater) {
        return new ActivityEncryptBinding(inflater.inflate(R.layout.activity_encrypt, null, false));
    }

    /**
     * Returns the inflated root as it came from the inflater.
     */
    public View getRoot() {
        return rootView;
    }
}
