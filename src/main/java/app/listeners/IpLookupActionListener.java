/*
 * Serves as IpLookupClient's lookup listener for an IPLookupActivity, keeping the activity passed
 * at construction.
 */
package app.listeners;

import base.IpLookupClient;

import com.renvavio.toolspro.ui.text.IPLookupActivity;

public final class IpLookupActionListener implements IpLookupClient.LookupListener {
    public final IPLookupActivity activity; public IpLookupActionListener(IPLookupActivity activity) { this.activity = activity; }
}
