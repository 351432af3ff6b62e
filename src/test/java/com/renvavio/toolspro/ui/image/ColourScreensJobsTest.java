/*
 * Exercises the image colours and select colour screens end to end. Images reach them by share
 * intent, camera result, crop result or a bitmap set straight on the view. The resulting colour
 * text then feeds the popup items, PDF button, print and share, which are checked against files,
 * clipboard, speech, QR intents and print jobs. PDFs saved through MediaStore are captured into
 * memory by answering the insert with a registered output stream. PDFs written as files are read
 * from disk. Both are validated by header and page count. The static print job list is emptied
 * before each test.
 */
package com.renvavio.toolspro.ui.image;

import static com.renvavio.toolspro.ScreenTests.clipboard;
import static com.renvavio.toolspro.ScreenTests.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

import com.renvavio.toolspro.PrintManagerHost;
import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ScreenTests;
import com.renvavio.toolspro.control.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.tools.ShareHelper;

/** Image colours' sources, popup page 7, PDF dialog and exports; Select colour's popup page 9 and exports. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColourScreensJobsTest {

    @Before
    public void clear() {
        PrintManagerHost.jobs.clear();
    }

    private static File file(String type, String name) {
        return ScreenTests.toolsPro(type, name);
    }

    private static void popupItem(int id) {
        // The ScreenTests helper's boolean result must be true, so a missing popup id fails here
        // rather than at a later, unrelated check.
        assertTrue(ScreenTests.popupItem(id));
    }

    private static void assertPdf(String pdf, int pages) {
        // "/Count N " is the page count in the PDF page tree. The trailing space keeps an expected
        // 1 from matching "/Count 10 ".
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("/Count " + pages + " "));
    }

    /** Runs the click, MediaStore's insert answered as the host would; the PDF it named Documents/Tools Pro/name. */
    private static String mediaStorePdf(Activity a, Runnable click, String name) {
        ShadowContentResolver media = shadowOf(a.getContentResolver());
        // Setting the next insert id to 0 makes Robolectric answer the next insert with a URI
        // ending in 1. That is the URI the stream below is registered for, so the PDF bytes land
        // in out.
        media.setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        media.registerOutputStream(Uri.withAppendedPath(MediaStore.Files.getContentUri("external"), "1"), out);
        click.run();
        // The last insert is the PDF's row. Its display name and relative path show where the file
        // would appear.
        ContentValues row = media.getInsertStatements().get(media.getInsertStatements().size() - 1).getContentValues();
        assertEquals(name, row.getAsString("_display_name"));
        assertEquals(Environment.DIRECTORY_DOCUMENTS + "/Tools Pro/", row.getAsString("relative_path"));
        // The bytes are decoded with the default charset; the header and the /Count text are
        // ASCII, so the checks still hold.
        return out.toString();
    }

    /** Print, then the share dialog's text and image choices. */
    private static void printAndShare(Activity a, android.view.View print, android.view.View share, String text) {
        print.performClick();
        // Exactly one job, named after the app, which relies on clear having run before the test.
        assertEquals(List.of(a.getString(R.string.app_name)), PrintManagerHost.jobs);
        share.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals(text, ScreenTests.sharedText(a));
        share.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ScreenTests.idle();
        Intent image = ScreenTests.shared(a);
        assertEquals("content", image.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class).getScheme());
    }

    private static void touchCentre(android.view.View v) {
        long now = android.os.SystemClock.uptimeMillis();
        // Only ACTION_DOWN at the view's centre is sent; the screens sample the colour on it, so
        // no move or up event is needed.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }

    private static boolean vibrantIs(ImageColorActivity a, String pattern) {
        // The text is lowercased and matched as a regex where "." allows any one character, so a
        // decoded "#fe0000" still matches "#f.0000".
        return a.binding.colorVibrant.getText().toString().toLowerCase().matches(pattern);
    }

    @Test
    public void imageColoursTakesSharedCameraAndCroppedImages() throws Exception {
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, ScreenTests.save(ScreenTests.filled(Color.RED), "red.png"));
        ImageColorActivity a = ScreenTests.start(ImageColorActivity.class, share);
        // A shared image is used directly, so no picker is started for a result.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        // Decoding and palette work finish later, so await polls first. The assert then repeats
        // the check with the text as its message.
        ScreenTests.await(() -> vibrantIs(a, "#f.0000"));
        assertTrue(a.binding.colorVibrant.getText().toString(), vibrantIs(a, "#f.0000"));

        a.binding.image.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1888, camera.requestCode);
        Bundle photo = new Bundle();
        photo.putParcelable("data", ScreenTests.filled(Color.BLUE));
        // The camera answer carries its bitmap in the "data" extra.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtras(photo));
        ScreenTests.await(() -> vibrantIs(a, "#0000f."));
        assertTrue(a.binding.colorVibrant.getText().toString(), vibrantIs(a, "#0000f."));

        a.binding.crop.performClick();
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        Uri green = ScreenTests.save(ScreenTests.filled(Color.GREEN), "green.png");
        // The crop screen returns the cropped image's URI as a string in "RESULT".
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("RESULT", green.toString()));
        ScreenTests.await(() -> vibrantIs(a, "#00f.00"));
        assertTrue(a.binding.colorVibrant.getText().toString(), vibrantIs(a, "#00f.00"));
    }

    @Test
    public void imageColoursPopupPdfDialogPrintAndShare() throws Exception {
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, ScreenTests.save(ScreenTests.filled(Color.RED), "red.png"));
        ImageColorActivity a = ScreenTests.start(ImageColorActivity.class, share);
        // Waits until the result text exists, since every export below compares against it.
        ScreenTests.await(() -> a.result.length() > 0);
        String title = a.binding.tvToolbar.getText().toString();

        a.binding.menu.performClick();
        popupItem(0);
        assertEquals(a.result, read(file(Environment.DIRECTORY_DOCUMENTS, title + ".txt")));
        popupItem(1);
        assertEquals(a.result, shadowOf(ShareHelper.tts).getLastSynthesizeToFileText());
        popupItem(2);
        Intent qr = ScreenTests.next(a);
        assertEquals(a.result, qr.getStringExtra("content"));
        // The QR background is the muted colour's hex.
        assertEquals(a.mutedColorHex, qr.getStringExtra("bg_qr"));
        popupItem(3);
        assertEquals(a.result, clipboard());

        a.binding.btnPdf.performClick();
        AlertDialog pdf = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, pdf.getListView().getCount());
        // PDF choice 0 goes through MediaStore and must hold 6 pages named title.pdf. Choice 1
        // writes a one-page file under Documents after idling.
        assertPdf(mediaStorePdf(a, () -> pdf.getListView().performItemClick(null, 0, 0), title + ".pdf"), 6);
        a.binding.btnPdf.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ScreenTests.idle();
        assertPdf(read(file(Environment.DIRECTORY_DOCUMENTS, title + ".pdf")), 1);

        printAndShare(a, a.binding.btnPrint, a.binding.btnShare, a.result);
    }

    @Test
    public void selectColourPopupMakesTheQrOfThePickedColourAndExports() throws Exception {
        SelectColorActivity a = ScreenTests.start(SelectColorActivity.class);
        // Opening with no shared image starts a picker for a result with code 100. Clearing it
        // keeps later intent checks to what follows.
        assertEquals(100, shadowOf(a).getNextStartedActivityForResult().requestCode);
        shadowOf(a).clearNextStartedActivities();
        String title = a.binding.tvToolbar.getText().toString();
        touchCentre(a.binding.imgResult);
        // Before any image is chosen, the centre samples as "#000000".
        assertEquals("#000000", a.binding.hex.getText().toString());
        // The menu opens before the image is swapped. The popup items chosen after the new touch
        // still use the fresh sample.
        a.binding.menu.performClick();
        android.graphics.Bitmap blue = android.graphics.Bitmap.createBitmap(600, 600, android.graphics.Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.parseColor("#3366CC"));
        a.binding.imgResult.setImageBitmap(blue);
        // Idling lets the view lay out the new bitmap before the centre is touched.
        ScreenTests.idle();
        touchCentre(a.binding.imgResult);
        popupItem(2);
        Intent qr = ScreenTests.next(a);
        // The QR carries the hex in the same uppercase form as the label, unlike the lowercase
        // colour used by the money screen.
        assertEquals("#3366CC", qr.getStringExtra("bg_qr"));
        String info = a.buildColorInfo();
        assertTrue(info, info.startsWith("HEX: #3366CC"));
        assertEquals(info, qr.getStringExtra("content"));
        popupItem(0);
        assertEquals(info, read(file(Environment.DIRECTORY_DOCUMENTS, title + ".txt")));
        popupItem(1);
        assertEquals(info, shadowOf(ShareHelper.tts).getLastSynthesizeToFileText());
        popupItem(3);
        assertEquals(info, clipboard());

        a.binding.btnPdf.performClick();
        ScreenTests.idle();
        assertPdf(read(file(Environment.DIRECTORY_DOCUMENTS, title + ".pdf")), 1);
        printAndShare(a, a.binding.btnPrint, a.binding.btnShare, info);
    }

    @Test
    public void selectColourSamplesASharedImageAndThenItsCrop() throws Exception {
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, ScreenTests.save(ScreenTests.filled(Color.parseColor("#3366CC")), "blue.png"));
        SelectColorActivity a = ScreenTests.start(SelectColorActivity.class, share);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        ScreenTests.idle();
        touchCentre(a.binding.imgResult);
        assertEquals("#3366CC", a.binding.hex.getText().toString());

        a.binding.crop.performClick();
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        // The crop request from this screen is expected with code 101.
        assertEquals(101, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        Uri green = ScreenTests.save(ScreenTests.filled(Color.parseColor("#00CC00")), "green.png");
        app.tools.AppUtils.loadingDialog = null; // as in a process where no loading dialog was shown yet
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("RESULT", green.toString()));
        // Each poll touches again, because the green crop loads later and earlier touches still
        // sample the old image.
        ScreenTests.await(() -> {
            touchCentre(a.binding.imgResult);
            return a.binding.hex.getText().toString().equals("#00CC00");
        });
        assertEquals("#00CC00", a.binding.hex.getText().toString());
    }

    @Test
    public void selectColourGivesBlackItsCmykAndTheResultTogglesTheHexColour() throws Exception {
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, ScreenTests.save(ScreenTests.filled(Color.BLACK), "black.png"));
        SelectColorActivity a = ScreenTests.start(SelectColorActivity.class, share);
        ScreenTests.idle();
        touchCentre(a.binding.imgResult);
        // Pure black is expected as 0% cyan, magenta and yellow with 100% key.
        assertEquals("0%, 0%, 0%, 100%", a.binding.cmyk.getText().toString());
        // Clicks on the result background switch the hex text between #616161 and black.
        a.binding.bgResult.performClick();
        assertEquals(Color.parseColor("#616161"), a.binding.hex.getCurrentTextColor());
        a.binding.bgResult.performClick();
        assertEquals(Color.BLACK, a.binding.hex.getCurrentTextColor());
    }
}
