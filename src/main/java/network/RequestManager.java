package network;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Holds the one Volley queue of the app. The rates server's address is the default-preferences
 * setting "rates_url"; each rates request is pointed at it when it is queued.
 */
public final class RequestManager {
    public static final String KEY_RATES_URL = "rates_url";
    public static final String DEFAULT_RATES_URL = "http://127.0.0.1:8081/latest/USD"; // the stand-in of stubs/stubs/server

    private static RequestManager instance;

    public final Context context;
    public final RequestQueue queue;

    private RequestManager(Context context) {
        this.context = context.getApplicationContext();
        // Built as Volley.newRequestQueue does on every current Android version (HttpURLConnection).
        this.queue = new RequestQueue(new DiskBasedCache(new File(this.context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        this.queue.start();
    }

    public static synchronized RequestManager get(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public void add(RatesRequest request) {
        request.url = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_RATES_URL, DEFAULT_RATES_URL);
        queue.add(request);
    }
}
