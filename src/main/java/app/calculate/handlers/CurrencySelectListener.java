package app.calculate.handlers;

import androidx.appcompat.app.AlertDialog;

import base.CurrencyInfo;

import com.renvavio.toolspro.ui.calculate.MoneyActivity;

/**
 * A pick in the currency dialog: sets the from or the to currency, converts again and closes the
 * dialog.
 */
public final class CurrencySelectListener {
    public final MoneyActivity activity;
    public final boolean isFrom;
    public final AlertDialog dialog;

    public CurrencySelectListener(MoneyActivity activity, boolean isFrom, AlertDialog dialog) {
        this.activity = activity;
        this.isFrom = isFrom;
        this.dialog = dialog;
    }

    public void onSelect(CurrencyInfo currency) {
        if (isFrom) {
            activity.fromCurrency = currency.code;
        } else {
            activity.toCurrency = currency.code;
        }
        activity.refreshFlags();
        activity.convert();
        dialog.dismiss();
    }
}
