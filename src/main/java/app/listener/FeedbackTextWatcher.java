/*
 * Caps the feedback field in two ways. Once the text reaches 500 characters a LengthFilter stops
 * further typing, and any longer text, such as a large paste, is cut back to 500.
 */
package app.listener;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import com.renvavio.toolspro.control.FeedbackActivity;

// Limits the feedback text to 500 characters
public final class FeedbackTextWatcher implements TextWatcher {
    public final FeedbackActivity activity;

    public FeedbackTextWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable.length() > 500) {
            FeedbackActivity feedbackActivity = activity;
            // The watcher is detached during setText so that the replacement does not call
            // afterTextChanged again. For example, pasting 520 characters keeps the first 500 and
            // puts the cursor at the end.
            feedbackActivity.binding.editCreate.removeTextChangedListener(this);
            feedbackActivity.binding.editCreate.setText(editable.subSequence(0, 500));
            feedbackActivity.binding.editCreate.setSelection(500);
            feedbackActivity.binding.editCreate.addTextChangedListener(this);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (charSequence.length() >= 500) {
            // setFilters replaces any filters the field already had with this single 500-character
            // limit.
            activity.binding.editCreate.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        }
    }
}
