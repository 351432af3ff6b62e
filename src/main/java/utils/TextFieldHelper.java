package utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * Ties a text field to its character counter and its clear button: the counter shows the number
 * of characters as they are typed, the button empties the field and shows only while it holds text.
 */
public final class TextFieldHelper {

    public static void attach(Context context, EditText editText, TextView counter, View clear) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                counter.setText(new DecimalFormat("#,###").format(s.length()));
                clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        };
        editText.addTextChangedListener(watcher);
        clear.setOnClickListener(v -> editText.setText(""));
        watcher.afterTextChanged(editText.getText());
    }

    public static void setupTextDisplay(Context context, EditText editText, TextView status, View actions) {
        attach(context, editText, status, actions);
    }
}
