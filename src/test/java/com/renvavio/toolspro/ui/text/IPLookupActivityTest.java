/*
 * Runs the IP lookup screen against a local IpLookupServer. The server's URL is written to the
 * default preferences under "ip_api_url" before the screen starts. On the success path every field
 * is filled from the server's answer and can be recoloured through the colour dialog. For the
 * failure path the server is started and then stopped, so its port refuses connections. The screen
 * then shows the no_connection toast and the strip placeholder, refuses its popup actions, and
 * shows the Wi-Fi address in the IP field.
 */
package com.renvavio.toolspro.ui.text;

import static com.renvavio.toolspro.ScreenTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;



import androidx.preference.PreferenceManager;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ScreenTests;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.tools.ShareHelper;

import stubs.server.IpLookupServer;

@RunWith(RobolectricTestRunner.class)
public class IPLookupActivityTest {

    /**
     * The screen reads the endpoint from this preference, so it must be written before start. The
     * port comes from the server because start(0) lets the system pick a free port.
     */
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
            // The lookup runs asynchronously, and the org field is polled as the sign that the
            // answer has been applied.
            ScreenTests.await(() -> text(screen, R.id.fill_org).equals("THIS MACHINE"));
            assertEquals("LOOPBACK", text(screen, R.id.fill_isp));
            assertEquals("127.0.0.1", text(screen, R.id.fill_ip));
            assertEquals("INDONESIA", text(screen, R.id.fill_country));
            assertEquals("CENTRAL JAVA", text(screen, R.id.fill_region));
            assertEquals("JEPARA", text(screen, R.id.fill_city));
            assertEquals("-6.5887", text(screen, R.id.fill_latitude));
            assertEquals("110.6684", text(screen, R.id.fill_longitude));
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void unreachableServerShowsNoConnection() throws Exception {
        HttpServer server = IpLookupServer.start(0);
        pointAt(server);
        // Stopped before the screen starts, the server leaves a known port with nothing listening,
        // so the request fails.
        server.stop(0);
        IPLookupActivity screen = ScreenTests.start(IPLookupActivity.class);
        String expected = screen.getString(R.string.no_connection);
        ScreenTests.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        // With no answer, the country field keeps the strip placeholder.
        assertEquals(screen.getString(R.string.strip), text(screen, R.id.fill_country));
    }

    @Test
    public void theColourDialogRecoloursEveryField() throws Exception {
        HttpServer server = IpLookupServer.start(0);
        try {
            pointAt(server);
            IPLookupActivity screen = ScreenTests.start(IPLookupActivity.class);
            ScreenTests.await(() -> text(screen, R.id.fill_org).equals("THIS MACHINE"));
            screen.binding.color.performClick();
            android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            // Idling lets the colour dialog lay out, so its views have sizes before they are
            // touched.
            ScreenTests.idle();
            View hue = picker.findViewById(R.id.ambilwarna_viewHue);
            View square = picker.findViewById(R.id.ambilwarna_viewSatBri);
            long t = SystemClock.uptimeMillis();
            // A touch at the top of the hue bar combined with a touch at the top right corner of
            // the saturation/brightness square must give the colour the test expects to be
            // Color.RED after OK.
            hue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 0, 0));
            square.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, square.getWidth(), 0, 0));
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ScreenTests.idle();
            assertEquals(Color.RED, screen.selectedColor);
            for (TextView field : new TextView[]{screen.binding.fillIp, screen.binding.fillCity, screen.binding.fillRegion,
                    screen.binding.fillCountry, screen.binding.fillLatitude, screen.binding.fillLongitude,
                    screen.binding.fillIsp, screen.binding.fillOrg}) {
                // Each of the eight fields must take exactly selectedColor.
                assertEquals(screen.selectedColor, field.getCurrentTextColor());
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withoutAConnectionThePopupRefusesToSaveSpeakOrCopy() throws Exception {
        HttpServer server = IpLookupServer.start(0);
        pointAt(server);
        server.stop(0);
        IPLookupActivity screen = ScreenTests.start(IPLookupActivity.class);
        String refused = screen.getString(R.string.no_connection);
        ScreenTests.await(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        String name = screen.binding.tvToolbar.getText().toString();
        // Items 0, 1 and 3 must each toast no_connection. The toast shadow is reset before each
        // click, so a toast left over from the failed lookup cannot satisfy the check.
        for (int item : new int[]{0, 1, 3}) {
            ShadowToast.reset();
            assertTrue(ScreenTests.popup(screen.binding.menu, item));
            assertEquals(refused, ShadowToast.getTextOfLatestToast());
        }
        // After the refusals there is no text file, no synthesized speech and no clip, so no
        // action ran anyway.
        assertFalse(ScreenTests.toolsPro(Environment.DIRECTORY_DOCUMENTS, name + ".txt").exists());
        assertNull(shadowOf(ShareHelper.tts).getLastSynthesizeToFileText());
        assertFalse(((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
    }

    @Test
    public void theWifiAddressShowsWhileThereIsNoAnswer() throws Exception {
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) ScreenTests.app().getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        // The shadowed Wi-Fi connection reports this address, and with the lookup failing the IP
        // field must show it.
        shadowOf(info).setInetAddress(java.net.InetAddress.getByName("192.168.1.23"));
        shadowOf(wifi).setConnectionInfo(info);
        HttpServer server = IpLookupServer.start(0);
        pointAt(server);
        server.stop(0);
        IPLookupActivity screen = ScreenTests.start(IPLookupActivity.class);
        assertEquals("192.168.1.23", text(screen, R.id.fill_ip));
    }
}
