/*
 * Inflates layout/text_speech and caches the title and text inputs, the counter label, the clear
 * icon, and the stop and speak controls, which are TextViews. The root is kept as an uncast View,
 * and inflate is the only way to build an instance.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvavio.toolspro.R;

/** View binding of layout/text_speech. */
public final class TextSpeechBinding {
    private final View rootView;
    public final ImageView back;
    public final EditText editFileName;
    public final ImageView menu;
    public final LinearLayout content;
    public final EditText editText;
    public final TextView counter;
    public final ImageView clear;
    public final TextView stop;
    public final TextView speak;

    private TextSpeechBinding(View root) {
        rootView = root;
        back = root.findViewById(R.id.back);
        // editFileName reads id edit_title and editText reads edit_note, so the field names do not
        // match the XML ids.
        editFileName = root.findViewById(R.id.edit_title);
        menu = root.findViewById(R.id.menu);
        content = root.findViewById(R.id.line_bg);
        editText = root.findViewById(R.id.edit_note);
        counter = root.findViewById(R.id.counter);
        clear = root.findViewById(R.id.clear);
        stop = root.findViewById(R.id.stop);
        speak = root.findViewById(R.id.speak);
    }

    public static TextSpeechBinding inflate(LayoutInflater inflater) {
        return new TextSpeechBinding(inflater.inflate(R.layout.text_speech, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
