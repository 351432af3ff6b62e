/*
 * Drives the IP lookup screen end to end against a local HTTP server: failed lookups, refresh by
 * button and by pull, recolouring, QR hand-off, saving, copying and sharing. Before each test a
 * server is started on a free port. The helpers write the lookup URL into preferences before the
 * screen starts or refreshes, so the next request goes to the chosen path. started() waits until
 * the last field holds its value, so later steps work on a filled result. The menu is driven
 * through the popup on the more button by item index, and starts of other screens are read back
 * through ScreenTests.next.
 */
package com.renvavio.toolspro;

import static com.renvavio.toolspro.ScreenTests.text;
import static com.renvavio.toolspro.ScreenTests.clipboard;
import static com.renvavio.toolspro.ScreenTests.dialogText;
import static com.renvavio.toolspro.ScreenTests.saved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renvavio.toolspro.control.QRColorActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import stubs.server.IpLookupServer;

/** IP lookup: refresh, colours, QR, menu and buttons, against the ip-api stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IPLookupJobsTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = IpLookupServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String ip) {
        // The server answers per path, so appending an address picks which canned answer comes
        // back. An empty ip asks about the caller itself, which gives the JEPARA / THIS MACHINE
        // answer.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/json/" + ip;
    }

    private static void pointAt(String url) {
        // A synchronous commit is needed because both the start and a refresh read this preference
        // right away.
        PreferenceManager.getDefaultSharedPreferences(ScreenTests.app()).edit().putString("ip_api_url", url).commit();
    }

    private IPLookupActivity started() {
        pointAt(url(""));
        IPLookupActivity a = ScreenTests.startAndIdle(IPLookupActivity.class);
        // The org field is filled last among those checked, so this marks a complete answer before
        // the test goes on.
        ScreenTests.await(() -> text(a, R.id.org).equals("THIS MACHINE"));
        assertEquals("THIS MACHINE", text(a, R.id.org));
        return a;
    }

    private static void menu(IPLookupActivity a, int item) {
        ScreenTests.popup(a.findViewById(R.id.more_button), item);
    }

    private static void longPress(View v) {
        long t = SystemClock.uptimeMillis();
        // The touch lands near the bottom-left corner of the view, 10 px in and 2 px above its
        // lower edge, so it stays inside its bounds whatever their height.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, v.getHeight() - 2, 0));
        // Advancing the main looper by one second passes the platform's long-press timeout while
        // the finger is still down, so the UP that follows ends a long press, not a tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, v.getHeight() - 2, 0));
    }

    private static SwipeRefreshLayout.OnRefreshListener pullListener(SwipeRefreshLayout pull) {
        try {
            // The listener the screen registered is read from the private field, so the test can
            // fire it exactly as a finished pull gesture would.
            java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            return (SwipeRefreshLayout.OnRefreshListener) f.get(pull);
        } catch (ReflectiveOperationException e) {
            // A missing field would mean the library layout changed; failing the test is clearer
            // than a NullPointerException later.
            throw new AssertionError(e);
        }
    }

    @Test
    public void anErrorSaysNoConnectionThePlaceholderRefusesQrTextCopyAndRefreshByButtonOrPullAsksAgain() {
        // A refused connection makes the screen show its no-connection message in a dialog, which
        // the wait below polls for.
        pointAt("http://127.0.0.1:1/json/");
        IPLookupActivity a = ScreenTests.startAndIdle(IPLookupActivity.class);
        ScreenTests.await(() -> dialogText() != null);
        assertEquals(a.getString(R.string.no_connection), dialogText());
        ScreenTests.type(a, R.id.file_name_input, "refused");
        longPress(a.findViewById(R.id.result_touch_area));
        // While only placeholders are shown, a long press starts no QR screen and asks for text
        // instead.
        assertNull(ScreenTests.next(a));
        assertEquals(a.getString(R.string.enter_text), dialogText());
        // Items 1, 0 and 2 are QR, save and copy. Each must do nothing useful with placeholder
        // data: no QR screen, no file, an empty clipboard.
        menu(a, 1);
        assertNull(ScreenTests.next(a));
        menu(a, 0);
        assertFalse(saved(Environment.DIRECTORY_DOCUMENTS, "refused.txt").exists());
        assertEquals(a.getString(R.string.no_connection), dialogText());
        menu(a, 2);
        assertNull(clipboard());

        pointAt(url("10.1.2.3"));
        a.findViewById(R.id.refresh_button).performClick();
        ScreenTests.await(() -> text(a, R.id.city).equals("JAKARTA"));
        assertEquals("10.1.2.3", text(a, R.id.ip));

        pointAt(url("192.168.1.1"));
        SwipeRefreshLayout pull = a.findViewById(R.id.swipe_refresh);
        // The spinner is switched on first, so the final check proves the screen turns it off once
        // the reload ends.
        pull.setRefreshing(true);
        pullListener(pull).onRefresh(); // the host's pull gesture ends in this call
        ScreenTests.await(() -> text(a, R.id.city).equals("SURABAYA"));
        assertEquals("SURABAYA", text(a, R.id.city));
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void tapAndColourDialogRecolourTheFieldsAndTheQrCarriesTheColour() {
        IPLookupActivity a = started();
        TextView city = a.findViewById(R.id.city);
        int before = city.getCurrentTextColor();
        View card = a.findViewById(R.id.result_card);
        int[] at = new int[2];
        card.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // Sending the tap through the decor view at window coordinates, 20 px inside the card,
        // routes it like a real finger to whatever handles touches over the card.
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 20, 0));
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 20, at[1] + 20, 0));
        ScreenTests.idle();
        assertNotEquals(before, city.getCurrentTextColor());
        // All result fields share one colour, so org must match city after the recolour.
        assertEquals(city.getCurrentTextColor(), ((TextView) a.findViewById(R.id.org)).getCurrentTextColor());

        a.findViewById(R.id.color_button).performClick();
        ScreenTests.idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View square = picker.findViewById(R.id.ambilwarna_viewSatBri);
        View hue = picker.findViewById(R.id.ambilwarna_viewHue);
        t = SystemClock.uptimeMillis();
        // The hue bar is touched at its top and the saturation/brightness square at its top-right
        // corner. The assertion after OK shows this picks pure red.
        hue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 0, 0));
        square.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, square.getWidth(), 0, 0));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ScreenTests.idle();
        assertEquals(Color.RED, city.getCurrentTextColor());

        menu(a, 1);
        Intent qr = ScreenTests.next(a);
        assertEquals(QRColorActivity.class.getName(), qr.getComponent().getClassName());
        // Lower-casing makes the check independent of the case the screen uses when writing the
        // hex.
        assertEquals("#ff0000", qr.getStringExtra("bg_qr").toLowerCase());
        assertEquals(a.buildInfoText(), qr.getStringExtra("content"));
    }

    @Test
    public void longPressOpensTheQrAndTheMenuSavesTextNamedByTheFileFieldAndCopies() throws Exception {
        IPLookupActivity a = started();
        // The file field doubles as the QR title and the saved file name, spaces included.
        ScreenTests.type(a, R.id.file_name_input, "my address");
        longPress(a.findViewById(R.id.result_touch_area));
        Intent qr = ScreenTests.next(a);
        assertEquals(QRColorActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("my address", qr.getStringExtra("title_qr"));
        assertEquals(a.buildInfoText(), qr.getStringExtra("content"));

        menu(a, 0);
        File saved = saved(Environment.DIRECTORY_DOCUMENTS, "my address.txt");
        assertEquals(a.buildInfoText(), ScreenTests.read(saved));
        assertTrue(a.buildInfoText().contains("JEPARA"));
        menu(a, 2);
        assertEquals(a.buildInfoText(), clipboard());
    }

    @Test
    public void theButtonsSaveTheImageOpenTheQrAndShare() throws Exception {
        IPLookupActivity a = started();
        ScreenTests.type(a, R.id.file_name_input, "lookup");
        a.findViewById(R.id.save_image_button).performClick();
        // The image button saves a PNG into Pictures named after the file field. A non-zero length
        // shows that something was written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Pictures/lookup.png").length() > 0);
        a.findViewById(R.id.save_pdf_button).performClick();
        ScreenTests.assertOnePagePdf(saved(Environment.DIRECTORY_DOCUMENTS, "lookup.pdf"));

        a.findViewById(R.id.qr_button).performClick();
        Intent qr = ScreenTests.next(a);
        assertEquals(QRColorActivity.class.getName(), qr.getComponent().getClassName());
        assertTrue(qr.getStringExtra("content").contains("THIS MACHINE"));

        a.findViewById(R.id.share_button).performClick();
        Intent share = ScreenTests.shared(a);
        assertEquals(a.buildInfoText(), share.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(image);
        // The shared image is a content: URI rather than a file path, so the receiving app reads
        // it through a provider.
        assertEquals("content", image.getScheme());
    }
}
