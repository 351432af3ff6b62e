/*
 * Robolectric tests with native graphics exercise the jobs of the Premium card, QR text and
 * barcode scan screens: saving PDFs and images to public folders, sharing, undo and redo, swipe
 * navigation and the crop round trip. The helpers sit on ScreenTests: swipe feeds synthetic touch
 * events straight to the listener a screen installed, exported and pdfWritten find the single file
 * a job produced, and popup clicks a menu item and can wait for the background work. scanned
 * builds a scan screen and answers its camera request, so the barcode tests start from a screen
 * that already shows decoded text.
 */
package com.renvavio.toolspro.ui.image;

import static com.renvavio.toolspro.ScreenTests.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ScreenTests;
import com.renvavio.toolspro.control.QRColorActivity;
import com.renvavio.toolspro.control.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** The jobs of the other version's Premium card, QR code and barcode screens not covered elsewhere. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageScreenJobsTest {

    /** A fast horizontal fling of dx pixels, fed to the touch listener the screen set on the view. */
    private static void swipe(View view, float dx) {
        // Reads back the listener the screen set, so the fling skips view dispatch and reaches
        // only the screen's gesture code.
        View.OnTouchListener touch = shadowOf(view).getOnTouchListener();
        long t = SystemClock.uptimeMillis();
        // Starts on the side opposite the motion so the path stays in a 50 to 450 px span: dx 400
        // runs from 50 to 450, and dx -400 from 450 to 50.
        float x = dx > 0 ? 50 : 450;
        touch.onTouch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 200, 0));
        // Four moves 10 ms apart each add a quarter of dx; with the up event at 50 ms, 400 px is
        // covered in 50 ms, a speed of 8 px per ms.
        for (int i = 1; i <= 4; i++) {
            touch.onTouch(view, MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 4, 200, 0));
        }
        touch.onTouch(view, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, 200, 0));
    }

    /** The one file in the public folder whose name starts with prefix and ends with suffix. */
    private static File exported(String folder, String prefix, String suffix) {
        // An empty name makes toolsPro return the folder itself, which savedLike then searches.
        return ScreenTests.savedLike(ScreenTests.toolsPro(folder, ""), prefix, suffix);
    }

    /** The one-page PDF the job wrote under Documents/Tools Pro/, its name starting with prefix. */
    private static void pdfWritten(String prefix) {
        // Waits for the background save first, so the file exists before it is looked up.
        ScreenTests.idle();
        ScreenTests.assertOnePagePdf(exported(Environment.DIRECTORY_DOCUMENTS, prefix, ".pdf"));
    }

    private static Intent sharedImage(Activity a) {
        Intent send = ScreenTests.shared(a);
        // The stream must be a content URI rather than a file one, so other apps read the image
        // through a provider.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        return send;
    }

    /** Opens the popup by its button and clicks the item through the listener the screen gave it. */
    private static void popup(View button, int itemId) {
        popup(button, itemId, true);
    }

    /**
     * With idle false, background work stays queued; this suits a caller that waits on its own, as
     * the barcode PDF step does through pdfWritten.
     */
    private static void popup(View button, int itemId, boolean idle) {
        assertTrue(ScreenTests.popup(button, itemId));
        if (idle) ScreenTests.idle();
    }

    @Test
    public void premiumSavesPdfAndImagePrintsSharesAndASwipeRightCloses() throws Exception {
        PremiumActivity a = ScreenTests.start(PremiumActivity.class);
        // Both exports are named after the card title followed by an underscore, the prefix the
        // lookups match.
        String name = a.getString(R.string.premium) + "_";
        a.views.btnPdf.performClick();
        pdfWritten(name);
        a.views.btnImage.performClick();
        ScreenTests.idle();
        exported(Environment.DIRECTORY_PICTURES, name, "");
        a.views.btnPrint.performClick(); // the host has no print spooler to show the job: only "runs" is checked
        a.views.btnShare.performClick();
        ScreenTests.idle();
        assertTrue(sharedImage(a).getType().startsWith("image/"));
        assertFalse(a.isFinishing());
        // A left swipe keeps the card open; only a right swipe finishes it.
        swipe(a.views.bg, -400);
        assertFalse(a.isFinishing());
        swipe(a.views.bg, 400);
        assertTrue(a.isFinishing());
    }

    @Test
    public void qrCodeUndoRedoAndASwipeLeftCreates() {
        QrCodeActivity a = ScreenTests.start(QrCodeActivity.class);
        // Two edits give undo one step back: undo restores "one" and redo restores "two".
        a.binding.editCreate.setText("one");
        a.binding.editCreate.setText("two");
        a.binding.undo.performClick();
        assertEquals("one", a.binding.editCreate.getText().toString());
        a.binding.redo.performClick();
        assertEquals("two", a.binding.editCreate.getText().toString());
        swipe(a.binding.lineBg, 400);
        // A right swipe starts nothing; the left swipe opens the QR colour screen with the current
        // text.
        assertNull(ScreenTests.next(a));
        swipe(a.binding.lineBg, -400);
        Intent qr = ScreenTests.next(a);
        assertEquals(QRColorActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("two", qr.getStringExtra("content"));
    }

    private static ScanCodeActivity scanned(String text) {
        ScanCodeActivity a = ScreenTests.start(ScanCodeActivity.class);
        // Item 1 of the dialog shown at start leads to a scanner request, which is answered with
        // the text and format the screen then displays.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", text).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        return a;
    }

    @Test
    public void barcodeInfoShowsTheFormatAndCropSendsTheImageOn101() throws Exception {
        ScanCodeActivity a = scanned("scan me");
        a.binding.infoButton.performClick();
        // After a camera scan, the info dialog shows only the format.
        assertEquals("QR_CODE", dialogText());
        a.binding.crop.performClick();
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(101, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop screen gets the image in the "data" extra, and request code 101 routes its
        // answer back.
        assertNotNull(crop.intent.getStringExtra("data"));
        // A real QR bitmap saved to a file is returned as the crop, so the screen must decode it
        // again; the answer carries the URI as a string under RESULT.
        Uri cropped = ScreenTests.save(ScreenTests.qr("cropped code"), "cropped.png");
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("RESULT", cropped.toString()));
        // Decoding finishes later, so the result text is polled until it changes.
        ScreenTests.await(() -> a.getResultText().equals("cropped code"));
        assertEquals("cropped code", a.getResultText());
        a.binding.infoButton.performClick();
        // After decoding a cropped image, info shows more than one line instead of the bare
        // format.
        assertTrue(dialogText().contains("\n"));
    }

    @Test
    public void barcodePopupSavesImageAndPdfAndOpensTheQrScreen() throws Exception {
        ScanCodeActivity a = scanned("popup text");
        // Exports are named after the toolbar title.
        String name = a.binding.tvToolbar.getText().toString();
        popup(a.binding.menu, 0);
        exported(Environment.DIRECTORY_PICTURES, name, "");
        // Not idled here, because pdfWritten idles and then looks for a name that starts with the
        // title plus ".pdf".
        popup(a.binding.menu, 1, false);
        pdfWritten(name + ".pdf");
        // Item 3 opens the QR screen with the scanned text.
        popup(a.binding.menu, 3);
        Intent qr = ScreenTests.next(a);
        assertEquals("popup text", qr.getStringExtra("content"));
    }
}
