/*
 * Runs on the UI thread with the trimmed body of a finished lookup. A body of exactly 404 page not
 * found shows an Invalid IP message. Otherwise the body is parsed as JSON and eight of its fields
 * are shown upper-cased in the activity's binding views. Response header names and values are
 * first gathered into headersMap.
 */
package base;

import app.listeners.IpLookupActionListener;
import app.tools.MessageHelper;
import com.renvavio.toolspro.R;

import okhttp3.Headers;
import okhttp3.Response;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public final class ParseResultRunnable implements Runnable {
    public final LookupResponseHandler callback;
    public final Response response;
    public final String body;

    public ParseResultRunnable(LookupResponseHandler callback, Response response, String body) {
        this.callback = callback;
        this.response = response;
        this.body = body;
    }

    @Override
    public final void run() {
        final Headers headers;
        final HashMap<String, Object> headersMap;
        final Set<String> headerSet;

        headers = response.headers();
        headersMap = new HashMap<>();

        // The case-insensitive TreeSet keeps one name per spelling, so Content-Type and
        // content-type collapse into a single sorted entry.
        Comparator<String> comparator = String.CASE_INSENSITIVE_ORDER;
        TreeSet<String> treeSet = new TreeSet<>(comparator);
        int headerCount = headers.size();
        for (int i = 0; i < headerCount; i++) {
            treeSet.add(headers.name(i));
        }
        headerSet = Collections.unmodifiableSet(treeSet);
        // Headers.get matches names without regard to case and returns the last value, so a header
        // sent twice keeps only its final value.
        for (String name : headerSet)
            headersMap.put(name, headers.get(name) != null ? headers.get(name) : "null");

        final IpLookupClient.LookupListener lookupListener = callback.listener;
        final IpLookupActionListener lookupActionListener = (IpLookupActionListener) lookupListener;

        // The comparison is exact and case-sensitive, made on the body already trimmed by
        // LookupResponseHandler.
        if (body.equals("404 page not found")) {
            MessageHelper.showMessage(lookupActionListener.activity.getApplicationContext(), "Invalid IP supplied");
        } else {
            try {
                // getString coerces numbers to text, so lat and lon arrive as decimal strings. A
                // missing key throws at its own line: if city is absent, ip, country and region
                // already show new values while city and the later fields keep what they had.
                JSONObject responseJSON = new JSONObject(body);
                lookupActionListener.activity.binding.fillIp.setText(responseJSON.getString("query").toUpperCase());
                lookupActionListener.activity.binding.fillCountry.setText(responseJSON.getString("country").toUpperCase());
                lookupActionListener.activity.binding.fillRegion.setText(responseJSON.getString("regionName").toUpperCase());
                lookupActionListener.activity.binding.fillCity.setText(responseJSON.getString("city").toUpperCase());
                lookupActionListener.activity.binding.fillLatitude.setText(responseJSON.getString("lat").toUpperCase());
                lookupActionListener.activity.binding.fillLongitude.setText(responseJSON.getString("lon").toUpperCase());
                lookupActionListener.activity.binding.fillIsp.setText(responseJSON.getString("isp").toUpperCase());
                lookupActionListener.activity.binding.fillOrg.setText(responseJSON.getString("org").toUpperCase());
            } catch (JSONException e) {
                e.printStackTrace();
                MessageHelper.showWarningMessage(lookupActionListener.activity, lookupActionListener.activity.getString(R.string.system_error));
            }
        }
    }
}
