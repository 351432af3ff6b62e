/*
 * Checks that the IP lookup screen fills its fields from a local HTTP server that IpLookupServer
 * starts before each test and stops after it. Each test first writes the lookup address into
 * default preferences and then builds the activity, because the screen reads "ip_api_url" when it
 * starts. One test waits for the answer to appear and checks each field and the shared info text.
 * The other points at a closed port and checks that the placeholders stay.
 */
package com.renvavio.toolspro;

import static com.renvavio.toolspro.ScreenTests.text;
import static org.junit.Assert.assertEquals;


import androidx.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.IpLookupServer;

/** The lookup against the ip-api stand-in on loopback (setting "ip_api_url"). */
@RunWith(RobolectricTestRunner.class)
public class IPLookupActivityTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks the system for any free port, so the real port must be read back from
        // getAddress() when building the URL.
        server = IpLookupServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private IPLookupActivity start(String url) {
        // commit() writes synchronously, so the address is already stored when onCreate reads it
        // during setup().
        PreferenceManager.getDefaultSharedPreferences(ScreenTests.app()).edit().putString("ip_api_url", url).commit();
        return Robolectric.buildActivity(IPLookupActivity.class).setup().get();
    }

    @Test
    public void theAnswerFillsTheFieldsUpperCased() throws Exception {
        IPLookupActivity a = start("http://127.0.0.1:" + server.getAddress().getPort() + "/json/");
        // The answer arrives asynchronously, so the wait polls until both the first and the last
        // filled field hold their upper-cased values.
        ScreenTests.await(() -> text(a, R.id.country).equals("INDONESIA") && text(a, R.id.org).equals("THIS MACHINE"));
        assertEquals("127.0.0.1", text(a, R.id.ip));
        assertEquals("INDONESIA", text(a, R.id.country));
        assertEquals("CENTRAL JAVA", text(a, R.id.region));
        assertEquals("JEPARA", text(a, R.id.city));
        assertEquals("-6.5887", text(a, R.id.latitude));
        assertEquals("110.6684", text(a, R.id.longitude));
        assertEquals("LOOPBACK", text(a, R.id.isp));
        assertEquals("THIS MACHINE", text(a, R.id.org));
        assertEquals(a.getString(R.string.country) + " : INDONESIA", a.buildInfoText().split("\n")[1]);
    }

    @Test
    public void anUnreachableServerLeavesThePlaceholders() throws Exception {
        // Nothing listens on loopback port 1, so the connection is refused at once.
        IPLookupActivity a = start("http://127.0.0.1:1/json/");
        // The condition never holds, so the wait lasts as long as await allows, letting the
        // refused request finish before the placeholder is checked.
        ScreenTests.await(() -> false);
        assertEquals(a.getString(R.string.strip), text(a, R.id.country));
    }
}
