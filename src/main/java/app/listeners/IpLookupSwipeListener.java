/*
 * Detects swipes over the IP lookup screen and shares the result on a leftward swipe; the context
 * is handed to SwipeDetector's constructor.
 */
package app.listeners;

import android.content.Context;

import base.SwipeDetector;

import com.renvavio.toolspro.ui.text.IPLookupActivity;

public final class IpLookupSwipeListener extends SwipeDetector {
    public final IPLookupActivity activity; public IpLookupSwipeListener(IPLookupActivity activity, Context context) { super(context); this.activity = activity; }
    @Override public final void onSwipeLeft() { activity.share(); }
}
