/*
 * Starts an IP lookup by adding queryParams to the URL from shared preferences, sending formFields
 * as request headers, and enqueuing a GET on the shared OkHttpClient. The reply goes to a
 * LookupResponseHandler built with this client, which uses activity to post results back to the UI
 * thread. The listener's activity is used for toasts.
 */
package base;

import android.app.Activity;
import android.content.Context;

import com.renvavio.toolspro.R;

import androidx.preference.PreferenceManager;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.HashMap;
import java.util.Map;

import app.listeners.IpLookupActionListener;
import com.sdsmdg.tastytoast.TastyToast;

public final class IpLookupClient {
    public final Activity activity;

    /**
     * Both maps are read on every lookup call, and their values are turned into text with
     * String.valueOf, so a null value is sent as the text null.
     */
    public HashMap<String, Object> queryParams = new HashMap<>();
    public HashMap<String, Object> formFields = new HashMap<>();

    public IpLookupClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds and sends a GET to the lookup URL, the setting "ip_api_url" (default
     * http://ip-api.com/json/). Any failure before sending shows the no_connection toast.
     */
    public final void lookup(final IpLookupActionListener listener) {
        final HttpClientHolder holder = HttpClientHolder.getInstance();
        final Request.Builder requestBuilder = new Request.Builder();
        final Headers.Builder headersBuilder = new Headers.Builder();
        final Request request;
        final LookupResponseHandler callback;

        // These adds run outside the try block, so a name or value that OkHttp rejects as a header
        // throws to the caller instead of showing the toast.
        if (formFields.size() > 0) {
            for (Map.Entry<String, Object> entry : formFields.entrySet()) {
                final String paramName = entry.getKey(), paramValue = String.valueOf(entry.getValue());
                headersBuilder.add(paramName, paramValue);
            }
        }

        try {
            // Build the URL with its parameters
            final String baseUrl = PreferenceManager.getDefaultSharedPreferences(activity).getString("ip_api_url", "http://ip-api.com/json/");
            HttpUrl.Builder urlBuilder;
            try {
                HttpUrl url = null;
                try {
                    url = HttpUrl.get(baseUrl);
                } catch (IllegalArgumentException e) {
                    // An unparsable URL leaves url null and is reported below
                }
                // With url left null this dereference throws, and the rethrown exception carries
                // the URL text before the outer catch turns it into the toast. A setting without
                // an http or https scheme ends here.
                urlBuilder = url.newBuilder();
            } catch (NullPointerException e) {
                throw new NullPointerException("unexpected url: " + baseUrl);
            }

            if (queryParams.size() > 0)
                for (Map.Entry<String, Object> entry : queryParams.entrySet())
                    urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            requestBuilder.url(urlBuilder.build());
            requestBuilder.headers(headersBuilder.build());

            // Build the request
            requestBuilder.method("GET", null);
            request = requestBuilder.build();
            final OkHttpClient client = holder.getClient();
            callback = new LookupResponseHandler(this, listener);
            // enqueue returns at once, and the handler's callbacks run later on an OkHttp worker
            // thread.
            client.newCall(request).enqueue(callback);
        } catch (Exception e) {
            e.getMessage();
            final Context context = listener.activity;
            TastyToast.makeText(context, context.getString(R.string.no_connection), TastyToast.LENGTH_SHORT, TastyToast.WARNING).show();
        }
    }

    public interface LookupListener {
    }
}
