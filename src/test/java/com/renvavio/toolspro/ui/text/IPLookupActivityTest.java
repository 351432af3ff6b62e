package com.renvavio.toolspro.ui.text;

import static com.renvavio.toolspro.ScreenTests.text;
import static org.junit.Assert.assertEquals;


import androidx.preference.PreferenceManager;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ScreenTests;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.IpLookupServer;

@RunWith(RobolectricTestRunner.class)
public class IPLookupActivityTest {

    private static void pointAt(HttpServer server) {
        PreferenceManager.getDefaultSharedPreferences(ScreenTests.app()).edit()
                .putString("ip_api_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/json/").apply();
    }

    @Test
    public void lookupFillsEveryFieldFromTheServer() throws Exception {
        HttpServer server = IpLookupServer.start(0);
        try {
            pointAt(server);
            IPLookupActivity screen = ScreenTests.start(IPLookupActivity.class);
            ScreenTests.await(() -> text(screen, R.id.fill_org).equals("THIS MACHINE"));
            assertEquals("LOOPBACK", text(screen, R.id.fill_isp));
            assertEquals("127.0.0.1", text(screen, R.id.fill_ip));
            assertEquals("INDONESIA", text(screen, R.id.fill_country));
            assertEquals("CENTRAL JAVA", text(screen, R.id.fill_region));
            assertEquals("JEPARA", text(screen, R.id.fill_city));
            assertEquals("-6.5887", text(screen, R.id.fill_latitude));
            assertEquals("110.6684", text(screen, R.id.fill_longitude));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void unreachableServerShowsNoConnection() throws Exception {
        HttpServer server = IpLookupServer.start(0);
        pointAt(server);
        server.stop(0);
        IPLookupActivity screen = ScreenTests.start(IPLookupActivity.class);
        String expected = screen.getString(R.string.no_connection);
        ScreenTests.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(screen.getString(R.string.strip), text(screen, R.id.fill_country));
    }
}
