package base;

import app.listeners.IpLookupActionListener;

import e9.r_2;
import e9.x_2;
import e9.z_2;

import java.io.IOException;
import java.nio.charset.Charset;

public final class LookupResponseHandler implements e9.e_2 {
    public final IpLookupClient owner;
    public final IpLookupClient.LookupListener listener;
    public final String tag;

    public LookupResponseHandler(IpLookupClient owner, IpLookupActionListener listener) {
        this.owner = owner;
        this.listener = listener;
        this.tag = "a";
    }

    /**
     * Must be called off the UI thread. The views are updated via runOnUiThread below.
     */
    public final void a(x_2 response) throws IOException {
        z_2 responseBody = response.l;
        // Leer el cuerpo de la respuesta como texto
        String body;
        q9.g_2 source = responseBody.g();
        try {
            r_2 contentType = responseBody.c();
            Charset charset;
            // Falls back to c9.a_2.b when there is no content type or it names no charset.
            if (contentType == null || (charset = contentType.a(c9.a_2.b)) == null) {
                charset = c9.a_2.b;
            }
            body = source.J(f9.c_2.q(source, charset));
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                y3.a_2.s(source, th);
            }
        }
        y3.a_2.s(source, null);
        // Procesar la respuesta en el hilo principal
        final String bodyTrimmed = body.trim();
        owner.activity.runOnUiThread(new ParseResultRunnable(this, response, bodyTrimmed));
    }
}
