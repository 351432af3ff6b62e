/*
 * Lazily creates one shared holder and, on the first getClient call, one OkHttpClient with fixed
 * timeouts that later getClient calls return, so lookups reuse one client and its connection pool.
 */
package base;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public final class HttpClientHolder {
    public static HttpClientHolder instance;
    public OkHttpClient client;

    /**
     * Synchronized so two threads calling at once cannot each create a holder.
     */
    public static synchronized HttpClientHolder getInstance() {
        if (instance == null)
            instance = new HttpClientHolder();
        return instance;
    }

    public final OkHttpClient getClient() {
        if (client == null) {
            // The client is built once and reused. Durations are in milliseconds: 15000 to connect,
            // 25000 to read and to write.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            try {
                builder.connectTimeout(15000L, TimeUnit.MILLISECONDS);
                builder.readTimeout(25000L, TimeUnit.MILLISECONDS);
                builder.writeTimeout(25000L, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            client = builder.build();
        }
        return client;
    }
}
