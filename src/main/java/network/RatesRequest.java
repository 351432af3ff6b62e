package network;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * GET of the rates table, a JSON object such as
 * {"time_last_update_unix": 1700000000, "base_code": "USD", "rates": {"USD": 1, "EUR": 0.9}}.
 * RequestManager.add sets the address before the request is queued.
 */
public final class RatesRequest extends JsonObjectRequest {
    public String url;

    public RatesRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.GET, null, null, listener, errorListener);
    }

    @Override
    public String getUrl() {
        return url;
    }
}
