/*
 * Recomputes the MoneyActivity conversion on every text change, including changes made through
 * setText. onTextChanged calls convert once per edit, and the before and after hooks do nothing.
 */
package app.calculate.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvavio.toolspro.ui.calculate.MoneyActivity;

public final class MoneyTextWatcher implements TextWatcher {
    public final MoneyActivity activity;
    
    public MoneyTextWatcher(MoneyActivity aActivity) {
      activity = aActivity;
    } 
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.convert();
    }

    @Override
	public void afterTextChanged(Editable s) {
	}
  }
