package base;

import android.app.Activity;
import android.content.Context;

import com.renvavio.toolspro.R;

import e9.o;
import e9.p_2;
import e9.s_2;
import e9.u_2;

import java.util.HashMap;
import java.util.Map;

import app.listeners.IpLookupActionListener;
import app.toast.MessageToast;

public final class IpLookupClient {
    public final Activity activity;

    public HashMap<String, Object> queryParams = new HashMap<>();
    public HashMap<String, Object> formFields = new HashMap<>();

    public IpLookupClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds and sends a GET to the fixed lookup URL. Any failure before sending shows the
     * no_connection toast.
     */
    public final void lookup(final IpLookupActionListener listener) {
        final HttpClientHolder holder = HttpClientHolder.getInstance();
        final u_2.a_2 requestBuilder = new u_2.a_2();
        final o.a_2 headersBuilder = new o.a_2();
        final u_2 request;
        final LookupResponseHandler callback;

        // Each formFields entry is sent as a request header, with its value converted by
        // String.valueOf.
        if (formFields.size() > 0) {
            for (Map.Entry<String, Object> entry : formFields.entrySet()) {
                final String paramName = entry.getKey(), paramValue = String.valueOf(entry.getValue());
                o.b_2.a(paramName);
                o.b_2.b(paramValue, paramName);
                headersBuilder.a(paramName, paramValue);
            }
        }

        try {
            // Construir la URL con parámetros
            p_2.a_2 urlBuilder;
            try {
                p_2 url = null;
                try {
                    final p_2.a_2 parser = new p_2.a_2();
                    parser.d(null, "http://ip-api.com/json/");
                    url = parser.b();
                } catch (IllegalArgumentException e) {
                    // An unparsable URL leaves url null and is reported below
                }
                // If parsing failed, url is null here. The NullPointerException is rethrown with
                // the URL text and caught by the outer handler.
                urlBuilder = url.f();
            } catch (NullPointerException e) {
                throw new NullPointerException("unexpected url: " + "http://ip-api.com/json/");
            }

            // Query params are appended as strings. An empty map leaves the URL unchanged.
            if (queryParams.size() > 0)
                for (Map.Entry<String, Object> entry : queryParams.entrySet())
                    urlBuilder.a(entry.getKey(), String.valueOf(entry.getValue()));
            requestBuilder.a = urlBuilder.b();
            requestBuilder.c = headersBuilder.b().p();

            // Construir la solicitud
            requestBuilder.c("GET", null);
            request = requestBuilder.a();
            final s_2 client = holder.getClient();
            callback = new LookupResponseHandler(this, listener);
            new i9.d(client, request, false).f(callback);
        } catch (Exception e) {
            e.getMessage();
            // listener must be non-null here, because its activity supplies the toast context.
            final Context context = listener.activity;
            MessageToast.make(context, context.getString(R.string.no_connection), 0, 2).show();
        }
    }

    public interface LookupListener {
    }
}
