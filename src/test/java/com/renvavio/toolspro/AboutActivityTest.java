/*
 * Robolectric tests of AboutActivity. The QR button swaps the about card for a QR card, and back
 * closes that card before finishing. The colour picker stores a background hex and a black or
 * white text colour in the "preference" file, and tapping the QR card recolours the code. The
 * export buttons write a PDF and a PNG, print and share. Native graphics mode gives the bitmaps
 * real pixels for the colour checks.
 */
package com.renvavio.toolspro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutActivityTest {
    /**
     * Starts the screen with the toolbar extra set to Info; the export test looks for files whose
     * names begin with Info_ or info_.
     */
    private static AboutActivity start() {
        Intent intent = new Intent(ScreenTests.app(), AboutActivity.class).putExtra("toolbar", "Info");
        return ScreenTests.startAndIdle(AboutActivity.class, intent);
    }

    /**
     * Samples every third pixel of the QR bitmap in each direction and returns the distinct
     * colours, which is enough to compare two renderings without checking each pixel.
     */
    private static Set<Integer> colours(AboutActivity a) {
        Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
        Set<Integer> set = new HashSet<>();
        for (int x = 0; x < b.getWidth(); x += 3) for (int y = 0; y < b.getHeight(); y += 3) set.add(b.getPixel(x, y));
        return set;
    }

    @Test
    public void qrCardTogglesAndBackReturnsFirst() {
        AboutActivity a = ScreenTests.startAndIdle(AboutActivity.class);
        a.findViewById(R.id.qr_button).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.qr_card).getVisibility());
        assertNotNull(((ImageView) a.findViewById(R.id.qr_image)).getDrawable());
        // The first back closes the QR card and shows the about card again without finishing; only
        // the second back finishes the activity.
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.findViewById(R.id.about_card).getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void pickedColourIsSavedWithTextColourByThreshold() {
        AboutActivity a = ScreenTests.startAndIdle(AboutActivity.class);
        a.findViewById(R.id.color_picker).performClick();
        View dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        ((SeekBar) dialog.findViewById(R.id.sk_red)).setProgress(255);
        ((SeekBar) dialog.findViewById(R.id.sk_green)).setProgress(0);
        ((SeekBar) dialog.findViewById(R.id.sk_blue)).setProgress(0);
        dialog.findViewById(R.id.pick).performClick();
        SharedPreferences prefs = a.getSharedPreferences("preference", Context.MODE_PRIVATE);
        // Pure red (255, 0, 0) is stored as #ff0000 with black text; lower-casing lets the check
        // pass whichever case the hex is written in.
        assertEquals("#ff0000", prefs.getString("bgAbout", "").toLowerCase());
        assertEquals("black", prefs.getString("getColor", ""));
        ((SeekBar) dialog.findViewById(R.id.sk_red)).setProgress(20);
        // Reset stores the default blue with white text even after a slider has been moved.
        dialog.findViewById(R.id.reset).performClick();
        assertEquals("#2196F3", prefs.getString("bgAbout", ""));
        assertEquals("white", prefs.getString("getColor", ""));
    }
    @Test
    public void tappingTheQrCardRecoloursTheCode() {
        AboutActivity a = start();
        a.findViewById(R.id.qr_button).performClick();
        Set<Integer> before = colours(a);
        // The default QR colour #2196F3 must be among the sampled pixels before the tap, and after
        // the tap the set of colours has to differ.
        assertTrue(before.contains(Color.parseColor("#2196F3")));
        a.findViewById(R.id.qr_card).performClick();
        assertNotEquals(before, colours(a));
    }

    /** The one file in folder whose name starts with prefix and ends with suffix, waited for. */
    private static File awaitFile(File folder, String prefix, String suffix) {
        // A one-element array lets the polling lambda record the match. If several files match,
        // the first one listed is taken, and the assertion message shows the pattern searched for.
        File[] found = new File[1];
        ScreenTests.await(() -> {
            File[] files = folder.listFiles((d, n) -> n.startsWith(prefix) && n.endsWith(suffix));
            if (files != null && files.length > 0) found[0] = files[0];
            return found[0] != null;
        });
        assertNotNull(folder + "/" + prefix + "*" + suffix, found[0]);
        return found[0];
    }

    @Test
    public void theCardIsSavedAsPngPdfPrintedAndShared() throws Exception {
        AboutActivity a = start();
        a.findViewById(R.id.save_pdf).performClick();
        File pdf = awaitFile(new File(Environment.getExternalStorageDirectory(), "Documents"), "info_", ".pdf");
        ScreenTests.assertOnePagePdf(pdf);
        a.findViewById(R.id.save_png).performClick();
        File png = awaitFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Info_", ".png");
        assertTrue(png.length() > 0);
        assertTrue(shadowOf(a).getBroadcastIntents().stream().anyMatch(i ->
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && Uri.fromFile(png).equals(i.getData())));
        a.findViewById(R.id.qr_button).performClick();
        ScreenTests.idle(); // lays the QR card out
        // Cleared right before the click, so exactly one job is counted whatever earlier tests
        // queued.
        PrintManagerHost.jobs.clear();
        a.findViewById(R.id.print).performClick();
        assertEquals(1, PrintManagerHost.jobs.size());
        a.findViewById(R.id.share).performClick();
        Intent send = ScreenTests.shared(a);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.renvavio.toolspro.provider", stream.getAuthority());
        assertEquals("image/*", send.getType());
    }
}
