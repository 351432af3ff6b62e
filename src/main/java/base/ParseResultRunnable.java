package base;

import app.listeners.IpLookupActionListener;
import app.tools.MessageHelper;

import e9.o;
import e9.x_2;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public final class ParseResultRunnable implements Runnable {
    public final LookupResponseHandler callback;
    public final x_2 response;
    public final String body;

    public ParseResultRunnable(LookupResponseHandler callback, x_2 response, String body) {
        this.callback = callback;
        this.response = response;
        this.body = body;
    }

    @Override
    public final void run() {
        final o headers;
        final HashMap<String, Object> headersMap;
        final Set<String> headerSet;

        headers = response.k;
        headersMap = new HashMap<>();

        // Header names are collected case-insensitively, so names differing only in case collapse
        // into one entry.
        Comparator<String> comparator = String.CASE_INSENSITIVE_ORDER;
        TreeSet<String> treeSet = new TreeSet<>(comparator);
        int headerCount = headers.f.length / 2;
        for (int i = 0; i < headerCount; i++) {
            treeSet.add(headers.o(i));
        }
        headerSet = Collections.unmodifiableSet(treeSet);
        for (String index : headerSet)
            headersMap.put(index, headers.n(index) != null ? headers.n(index) : "null");

        final IpLookupClient.LookupListener lookupListener = callback.listener;
        final String tag = callback.tag;
        final String body = this.body;
        final IpLookupActionListener lookupActionListener = (IpLookupActionListener) lookupListener;

        // The trimmed body is compared exactly against this text.
        if (body.equals("404 page not found")) {
            MessageHelper.showMessage(lookupActionListener.activity.getApplicationContext(), "Invalid IP supplied");
        } else {
            try {
                // Fields are upper-cased. getString also turns the numeric lat and lon into text.
                JSONObject responseJSON = new JSONObject(body);
                lookupActionListener.activity.binding.query.setText(responseJSON.getString("query").toUpperCase());
                lookupActionListener.activity.binding.country.setText(responseJSON.getString("country").toUpperCase());
                lookupActionListener.activity.binding.regionName.setText(responseJSON.getString("regionName").toUpperCase());
                lookupActionListener.activity.binding.city.setText(responseJSON.getString("city").toUpperCase());
                lookupActionListener.activity.binding.lat.setText(responseJSON.getString("lat").toUpperCase());
                lookupActionListener.activity.binding.lon.setText(responseJSON.getString("lon").toUpperCase());
                lookupActionListener.activity.binding.isp.setText(responseJSON.getString("isp").toUpperCase());
                lookupActionListener.activity.binding.isp.setText(responseJSON.getString("org").toUpperCase());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
