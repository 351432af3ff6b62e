package app.calculate.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.calculate.MoneyActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import app.tools.AppUtils;
import app.tools.MessageHelper;
import base.CurrencyInfo;

/**
 * Answer of the rates request, {"time_last_update_unix": ..., "rates": {"USD": 1, "EUR": 0.92, ...},
 * "currencies": [{"code": "USD", "name": "US Dollar", "flag": "http://.../us.png"}, ...]}: fills the
 * rate table (code to rate against one base) and the currency list, then redraws the flags and the
 * conversion.
 */
public final class MoneyRatesCallback implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final MoneyActivity activity;

    public MoneyRatesCallback(MoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            JSONObject rates = response.getJSONObject("rates");
            activity.rates.clear();
            activity.currencies.clear();
            // The list of currencies comes from "currencies" ({code, name, flag} entries) when the
            // server sends one, else from the codes of the rates.
            JSONArray list = response.optJSONArray("currencies");
            Iterator<String> codes = rates.keys();
            while (codes.hasNext()) {
                String code = codes.next();
                activity.rates.put(code, rates.getDouble(code));
                if (list == null) {
                    activity.currencies.add(new CurrencyInfo(code, AppUtils.getCurrencyName(code), MoneyActivity.flagUrl(code)));
                }
            }
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                activity.currencies.add(new CurrencyInfo(item.getString("code"), item.getString("name"), item.getString("flag")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.refreshFlags();
        activity.convert();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MessageHelper.showErrorMessage(activity, activity.getString(R.string.no_connection));
    }
}
