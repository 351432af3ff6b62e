package base;

import e9.s_2;

import java.util.concurrent.TimeUnit;

public final class HttpClientHolder {
    public static HttpClientHolder instance;
    public s_2 client;

    /**
     * Lazily created, shared instance. Creation is guarded by the class lock.
     */
    public static synchronized HttpClientHolder getInstance() {
        if (instance == null)
            instance = new HttpClientHolder();
        return instance;
    }

    public final s_2 getClient() {
        if (client == null) {
            // The client is built once and reused. Durations are in milliseconds: 15000 for u and
            // 25000 for v and w.
            s_2.a_2 builder = new s_2.a_2();
            try {
                final TimeUnit unit0 = TimeUnit.MILLISECONDS;
                builder.u = f9.c_2.b(15000L, unit0);
                final TimeUnit unit1 = TimeUnit.MILLISECONDS;
                builder.v = f9.c_2.b(25000L, unit1);
                final TimeUnit unit2 = TimeUnit.MILLISECONDS;
                builder.w = f9.c_2.b(25000L, unit2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            client = new s_2(builder);
        }
        return client;
    }
}
