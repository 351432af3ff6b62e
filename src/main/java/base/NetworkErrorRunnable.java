/*
 * Runs on the UI thread after a lookup call fails and shows a short no_connection warning toast on
 * the listener's activity; the IOException text is not shown.
 */
package base;

import android.content.Context;

import com.renvavio.toolspro.R;

import java.io.IOException;

import app.listeners.IpLookupActionListener;
import com.sdsmdg.tastytoast.TastyToast;

public final class NetworkErrorRunnable implements Runnable {
    public final LookupResponseHandler callback;
    public final IOException error;

    public NetworkErrorRunnable(LookupResponseHandler callback, IOException error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
        final IpLookupClient.LookupListener listener = callback.listener;
        error.getMessage();
        // The cast holds because LookupResponseHandler's constructor only accepts an
        // IpLookupActionListener.
        final IpLookupActionListener listener1 = (IpLookupActionListener) listener;
        final Context context = listener1.activity;
        TastyToast.makeText(context, context.getString(R.string.no_connection), TastyToast.LENGTH_SHORT, TastyToast.WARNING).show();
    }
}
