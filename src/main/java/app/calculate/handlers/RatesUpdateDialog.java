package app.calculate.handlers;

import androidx.appcompat.app.AlertDialog;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.calculate.MoneyActivity;

import java.util.function.Consumer;

/**
 * Shows the text it is given (when the rates were last updated) in a small dialog.
 */
public final class RatesUpdateDialog implements Consumer<String> {
    public final MoneyActivity activity;

    public RatesUpdateDialog(MoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String text) {
        new AlertDialog.Builder(activity).setTitle(R.string.info).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }
}
