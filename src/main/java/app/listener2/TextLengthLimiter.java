/*
 * Caps the QR input field at 225 characters in two ways. Once the text reaches 225 characters a
 * LengthFilter is installed on the field, which stops further typing. Any text already longer than
 * that, such as text set before the filter existed, is cut back to 225 after the change.
 */
package app.listener2;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import com.renvavio.toolspro.ui.image.QrCodeActivity;

public final class TextLengthLimiter implements TextWatcher {

    private final QrCodeActivity activity;

    public TextLengthLimiter(QrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Empty implementation
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() >= 225) {
            // setFilters replaces any filters the field had, and this filter stays in place after
            // the text gets shorter again.
            activity.binding.editCreate.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(225)}
            );
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 225) {
            // The watcher is removed while setText runs, because setText would otherwise call
            // afterTextChanged again; the cursor is then placed at the end, position 225.
            activity.binding.editCreate.removeTextChangedListener(this);
            activity.binding.editCreate.setText(s.subSequence(0,
                    225));
            activity.binding.editCreate.setSelection(225);
            activity.binding.editCreate.addTextChangedListener(this);
        }
    }
}
