package base;

import app.listeners.IpLookupActionListener;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

public final class LookupResponseHandler implements Callback {
    public final IpLookupClient owner;
    public final IpLookupClient.LookupListener listener;
    public final String tag;

    public LookupResponseHandler(IpLookupClient owner, IpLookupActionListener listener) {
        this.owner = owner;
        this.listener = listener;
        this.tag = "a";
    }

    /**
     * A failed call (no connection, timeout) shows the no_connection toast on the UI thread.
     */
    @Override
    public final void onFailure(Call call, IOException e) {
        owner.activity.runOnUiThread(new NetworkErrorRunnable(this, e));
    }

    /**
     * Must be called off the UI thread. The views are updated via runOnUiThread below.
     */
    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        ResponseBody responseBody = response.body();
        // Read the response body as text (charset of the content type, else UTF-8)
        String body = responseBody.string();
        // Handle the response on the main thread
        final String bodyTrimmed = body.trim();
        owner.activity.runOnUiThread(new ParseResultRunnable(this, response, bodyTrimmed));
    }
}
