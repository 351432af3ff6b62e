/*
 * Runs HTTP requests with no body through one lazily built OkHttp client that all instances share,
 * enqueuing each call on OkHttp's own threads. The trimmed body and a name-to-value header map, or
 * the error message, are then posted to the callback on the activity's UI thread. The tag passed
 * in comes back unchanged, so one callback can tell its requests apart.
 */
package utils;

import android.app.Activity;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends an HTTP request with OkHttp off the UI thread and hands the trimmed body and the response
 * headers, or the failure message, to the callback on the activity's UI thread.
 */
public class HttpClientHelper {
    private static OkHttpClient client;

    private final Activity activity;

    public HttpClientHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Synchronized so that concurrent first calls build a single client; the timeouts are 15 s to
     * connect and 25 s to read or write.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15000, TimeUnit.MILLISECONDS)
                    .readTimeout(25000, TimeUnit.MILLISECONDS)
                    .writeTimeout(25000, TimeUnit.MILLISECONDS)
                    .build();
        }
        return client;
    }

    public void request(String method, String url, final String tag, final ResponseCallback callback) {
        final Request request;
        try {
            request = new Request.Builder().url(url).method(method, null).build();
        } catch (IllegalArgumentException e) {
            callback.onError(tag, e.getMessage());
            return;
        }
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final String message = e.getMessage();
                activity.runOnUiThread(() -> callback.onError(tag, message));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body;
                try {
                    body = response.body().string().trim();
                } finally {
                    response.close();
                }
                final HashMap<String, Object> headers = new HashMap<>();
                for (String name : response.headers().names()) {
                    headers.put(name, response.header(name));
                }
                activity.runOnUiThread(() -> callback.onSuccess(tag, body, headers));
            }
        });
    }

    public interface ResponseCallback {
        void onSuccess(String tag, String response, HashMap<String, Object> responseHeaders);

        void onError(String tag, String message);
    }
}
