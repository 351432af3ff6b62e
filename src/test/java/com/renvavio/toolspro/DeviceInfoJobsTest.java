/*
 * Checks each export and styling job of the battery screen against one fixed battery state. setUp
 * sends a sticky broadcast and starts the screen. The tests then go through colour taps, the
 * AmbilWarna picker, a fling, the popup menu and the four buttons. Each job's output is compared
 * with buildInfoText or with the saved file's name and type. Print jobs are read from the static
 * fields of PrintManagerHost, which the tests clear themselves.
 */
package com.renvavio.toolspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renvavio.toolspro.control.QRColorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** Battery: colours, QR by fling and menu, .txt and copy, and the image, print, copy-image and share buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceInfoJobsTest {

    /**
     * A new activity is started before each test, from the state that start() broadcasts.
     */
    private DeviceInfoActivity a;

    @Before
    public void start() throws Exception {
        // Level 64 on scale 100 gives the "64%" checked below. Voltage 3900 shows up later as
        // "3900 mV" in the saved text.
        ScreenTests.app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 64).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3900));
        a = ScreenTests.startAndIdle(DeviceInfoActivity.class);
        assertEquals("64%", ScreenTests.text(a, R.id.tv_level));
    }

    /**
     * The popup menu under R.id.menu is opened and the entry at this index is chosen. In these
     * tests 0 saves text, 1 opens the QR screen and 2 copies.
     */
    private void menu(int item) {
        ScreenTests.popup(a.findViewById(R.id.menu), item);
    }

    /** The one file in the folder whose name starts with the screen title (names end in the time). */
    private File saved(String folder, String extension) {
        return ScreenTests.savedLike(folder, a.getString(R.string.battery) + "_", extension);
    }

    @Test
    public void tapAndColourDialogRecolourTheValuesAndTheFlingOpensTheQrInThatColour() {
        TextView level = a.findViewById(R.id.tv_level);
        int before = level.getCurrentTextColor();
        // A tap on the result area switches the value colour, so only a change is checked here,
        // not a particular colour.
        a.findViewById(R.id.result).performClick();
        assertNotEquals(before, level.getCurrentTextColor());

        a.findViewById(R.id.color).performClick();
        ScreenTests.idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View hue = picker.findViewById(R.id.ambilwarna_viewHue);
        View square = picker.findViewById(R.id.ambilwarna_viewSatBri);
        long t = SystemClock.uptimeMillis();
        // The touches fall on the top of the hue bar and on the top-right corner of the saturation
        // and brightness square. With OK, these give the Color.RED that the next checks expect on
        // every value view.
        hue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 0, 0));
        square.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, square.getWidth(), 0, 0));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ScreenTests.idle();
        assertEquals(Color.RED, level.getCurrentTextColor());
        assertEquals(Color.RED, ((TextView) a.findViewById(R.id.tv_voltage)).getCurrentTextColor());

        View area = a.findViewById(R.id.scroll_bg);
        // The gesture runs two pixels above the bottom of the scroll area: 290 px to the right in
        // 50 ms, which the screen takes as a fling that opens the QR.
        float y = area.getHeight() - 2;
        t = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, y, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 300, y, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, y, 0));
        Intent qr = ScreenTests.next(a);
        assertEquals(QRColorActivity.class.getName(), qr.getComponent().getClassName());
        // The picked colour travels to the QR screen as a hex string. It is lower-cased before
        // comparing, so the case of the digits does not matter.
        assertEquals("#ff0000", qr.getStringExtra("bg_qr").toLowerCase());
        assertEquals(a.getString(R.string.battery), qr.getStringExtra("title_qr"));
        assertEquals(a.buildInfoText(), qr.getStringExtra("content"));
    }

    @Test
    public void theMenuOpensTheQrSavesTextAndCopies() throws Exception {
        menu(1);
        Intent qr = ScreenTests.next(a);
        assertEquals(QRColorActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals(a.buildInfoText(), qr.getStringExtra("content"));

        menu(0);
        // The saved file holds exactly the export text, and the voltage line confirms it comes
        // from the broadcast state.
        String text = ScreenTests.read(saved("Documents", ".txt"));
        assertEquals(a.buildInfoText(), text);
        assertTrue(text.contains("3900 mV"));

        menu(2);
        assertEquals(a.buildInfoText(), ScreenTests.clipboard());
    }

    @Test
    public void theButtonsSaveTheImagePrintCopyTheImageAndShare() {
        a.findViewById(R.id.btn_image).performClick();
        assertTrue(saved("Pictures", ".png").length() > 0);

        // PrintManagerHost keeps its state in static fields, so it is cleared before the click,
        // and the first job seen is this screen's own job.
        PrintManagerHost.jobs.clear();
        PrintManagerHost.adapter = null;
        a.findViewById(R.id.btn_print).performClick();
        assertTrue(PrintManagerHost.jobs.get(0).startsWith(a.getString(R.string.battery) + "_"));
        assertNotNull(PrintManagerHost.adapter);

        a.findViewById(R.id.btn_copy).performClick();
        // The image copy places a content URI on the clipboard rather than a file path.
        Uri copied = ((ClipboardManager) ScreenTests.app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getUri();
        assertEquals("content", copied.getScheme());

        a.findViewById(R.id.btn_share).performClick();
        // One share intent carries both the export text and the image as a content stream.
        Intent share = ScreenTests.shared(a);
        assertEquals(a.buildInfoText(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }
}
