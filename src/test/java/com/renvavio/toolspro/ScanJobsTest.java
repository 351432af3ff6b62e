/*
 * Runs OCRActivity, ScanCodeActivity and CameraScanActivity against images made in the test: words
 * painted on white for OCR and ZXing QR codes for the scanners, saved as PNG file Uris in the
 * cache. Picked, camera and cropped images are delivered by answering the for-result start with
 * its expected request code. Popup menu items are checked against the files, clipboard, share
 * intents and dialogs they produce. GmsBarcodeScanning.camera is a static field a test points at a
 * supplier of the bitmap to scan, and it is reset after every test.
 */
package com.renvavio.toolspro;

import static com.renvavio.toolspro.ScreenTests.qr;
import static com.renvavio.toolspro.ScreenTests.save;
import static com.renvavio.toolspro.ScreenTests.text;
import static com.renvavio.toolspro.ScreenTests.clipboard;
import static com.renvavio.toolspro.ScreenTests.dialogText;
import static com.renvavio.toolspro.ScreenTests.sharedText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.android.gms.vision.text.TextRecognizer;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning;
import com.renvavio.toolspro.control.CameraScanActivity;
import com.renvavio.toolspro.control.QRColorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedConstruction;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.tools.AppUtils;
import android.net.Uri;
import android.widget.ImageView;

/** OCR on the Tesseract stand-in, the barcode scanner's sources and menu, and the camera scanner's tap and close. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanJobsTest {

    @Before
    public void setUp() {
        // Covers the camera scanner test, which builds its screens with Robolectric.buildActivity
        // directly and so skips the grant inside ScreenTests.start.
        ScreenTests.grantPermissions();
    }

    @After
    public void noCamera() {
        // Without this, a supplier set by scanByGoogleAndTheMenuWithFormatInfo would answer scans
        // in later tests.
        GmsBarcodeScanning.camera = null;
    }

    /** The word in large black capitals on white. */
    private static Bitmap word(String word) {
        // With 140 px text on a baseline at y=190 and starting at x=40, the capitals fit inside
        // the 800×260 bitmap with white margins around them.
        Bitmap b = Bitmap.createBitmap(800, 260, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(140);
        new Canvas(b).drawText(word, 40, 190, paint);
        return b;
    }

    private static void answer(Activity a, int request, Intent data) {
        // Checks that the screen asked with the expected request code. It then clears the started
        // list, so a later next(a) does not return this intent, and delivers RESULT_OK with data
        // to the screen.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(request, started.requestCode);
        shadowOf(a).clearNextStartedActivities();
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    private static void menu(Activity a, int item) {
        // item is passed to findItem, so it is a menu item id and not a position.
        ScreenTests.popup(a.findViewById(R.id.menu), item);
    }

    /** The screens the package manager offers for a share of this type, as the host's share sheet finds them. */
    private static java.util.List<String> shareTargets(String type) {
        // Asks the package manager which activities accept a SEND of this MIME type and returns
        // their class names.
        return ScreenTests.app().getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_SEND).setType(type), 0)
                .stream().map(r -> r.activityInfo.name).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void ocrReadsTheWordOfASharedImageAndABlankPickedImageGivesTheEmptyAlert() throws Exception {
        // Both OCR and the scanner must accept image/png shares.
        assertTrue(shareTargets("image/png").containsAll(java.util.List.of(OCRActivity.class.getName(), ScanCodeActivity.class.getName())));
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, save(word("TOOLS"), "tools.png"));
        // A shared PNG reading "TOOLS" is recognised on start, and the text lands in tv_result.
        OCRActivity a = ScreenTests.startAndIdle(OCRActivity.class, share);
        assertEquals("TOOLS", text(a, R.id.tv_result));

        a.findViewById(R.id.pick_image).performClick();
        // A blank white picked image (request 100) gives no text. The enter_text alert appears,
        // and the earlier result stays in place.
        answer(a, 100, new Intent().setData(save(ScreenTests.filled(Color.WHITE), "blank.png")));
        assertEquals(a.getString(R.string.enter_text), dialogText());
        assertEquals("TOOLS", text(a, R.id.tv_result));
    }

    @Test
    public void ocrStartsWithTheSourceDialogAndItsMenuActsOnTheText() throws Exception {
        OCRActivity a = ScreenTests.startAndIdle(OCRActivity.class);
        assertEquals(a.getString(R.string.enter_text), dialogText()); // the placeholder holds no text
        // Index 0 is the source chooser shown on start; item 1 starts the camera with request
        // 1888.
        AlertDialog chooser = (AlertDialog) org.robolectric.shadows.ShadowDialog.getShownDialogs().get(0);
        shadowOf(chooser).clickOnItem(1);
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1888, camera.requestCode);
        shadowOf(a).clearNextStartedActivities();
        // The camera answer carries the bitmap itself in the "data" extra rather than a Uri.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", word("PAPER")));
        assertEquals("PAPER", text(a, R.id.tv_result));

        // Saved files are named after the toolbar title T: item 0 writes Documents/T.txt, item 1
        // writes Pictures/T.png and item 2 writes Documents/T.pdf, all under external storage.
        String title = text(a, R.id.tv_toolbar);
        menu(a, 0);
        File txt = new File(Environment.getExternalStorageDirectory(), "Documents/" + title + ".txt");
        assertEquals("PAPER", ScreenTests.read(txt));
        menu(a, 1);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Pictures/" + title + ".png").length() > 0);
        menu(a, 2);
        ScreenTests.assertOnePagePdf(new File(Environment.getExternalStorageDirectory(), "Documents/" + title + ".pdf"));
        // Item 3 opens the QR screen with the text, 4 copies it, 5 shares it as text and 6 shows
        // the info dialog built by AppUtils.buildInfoText.
        menu(a, 3);
        Intent qr = ScreenTests.next(a);
        assertEquals(QRColorActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("PAPER", qr.getStringExtra("content"));
        menu(a, 4);
        assertEquals("PAPER", clipboard());
        menu(a, 5);
        assertEquals("PAPER", sharedText(a));
        menu(a, 6);
        assertEquals(AppUtils.buildInfoText(a, "PAPER"), dialogText());
        a.findViewById(R.id.crop).performClick();
        // Crop uses request 101 and returns the cropped image's Uri as a string in the "RESULT"
        // extra, not as the intent's data.
        answer(a, 101, new Intent().putExtra("RESULT", save(word("CROP"), "crop.png").toString()));
        assertEquals("CROP", text(a, R.id.tv_result));
    }

    @Test
    public void withoutWorkingRecognisersOcrToastsAndTheScannerSaysAccessDenied() throws Exception {
        // Every TextRecognizer and BarcodeDetector built inside the block becomes a Mockito mock
        // whose methods return defaults, such as false and null. Real construction comes back when
        // the block closes.
        try (MockedConstruction<TextRecognizer> ocr = Mockito.mockConstruction(TextRecognizer.class);
             MockedConstruction<BarcodeDetector> codes = Mockito.mockConstruction(BarcodeDetector.class)) {
            Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
                    .putExtra(Intent.EXTRA_STREAM, save(word("TOOLS"), "tools.png"));
            OCRActivity a = ScreenTests.startAndIdle(OCRActivity.class, share);
            // With the mocked recogniser, OCR shows this toast and leaves the result empty.
            assertEquals("Text recognizer not available", ShadowToast.getTextOfLatestToast());
            assertEquals("", text(a, R.id.tv_result));
            ScanCodeActivity b = ScreenTests.startAndIdle(ScanCodeActivity.class, new Intent(share)
                    .putExtra(Intent.EXTRA_STREAM, save(qr("code"), "code.png")));
            // With the mocked detector, the scanner reports access_denied even though the image
            // holds a QR code.
            assertEquals(b.getString(R.string.access_denied), text(b, R.id.tv_result));
        }
    }

    private static ScanCodeActivity scanner() {
        ScanCodeActivity a = ScreenTests.startAndIdle(ScanCodeActivity.class);
        // On start the scanner also shows the source chooser. Dismissing it means
        // getLatestAlertDialog in source() finds the dialog that source() itself opens.
        assertEquals(a.getString(R.string.not_found_qr), text(a, R.id.tv_result)); // the placeholder has no code
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        return a;
    }

    private static void source(ScanCodeActivity a, int item) {
        a.findViewById(R.id.image).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The image button's dialog must list exactly three sources. The tests use item 0 for the
        // GmsBarcodeScanning.camera path and item 2 for the gallery, answered with request 100.
        assertEquals(3, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(item);
        ScreenTests.idle();
    }

    @Test
    public void theScannerDecodesAGalleryImageAndSaysNotFoundForAnImageWithoutCode() throws Exception {
        ScanCodeActivity a = scanner();
        source(a, 2);
        answer(a, 100, new Intent().setData(save(qr("gallery code"), "code.png")));
        assertEquals("gallery code", text(a, R.id.tv_result));

        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, save(qr("shared code"), "shared.png"));
        // A shared QR image is decoded when the screen starts.
        ScanCodeActivity b = ScreenTests.startAndIdle(ScanCodeActivity.class, share);
        assertEquals("shared code", text(b, R.id.tv_result));

        source(b, 2);
        // A white image without a code replaces the earlier text with not_found_qr.
        answer(b, 100, new Intent().setData(save(ScreenTests.filled(Color.WHITE), "white.png")));
        assertEquals(b.getString(R.string.not_found_qr), text(b, R.id.tv_result));
    }

    @Test
    public void theScannerDecodesAPhotoFromTheStartChoosersCamera() throws Exception {
        ScanCodeActivity a = ScreenTests.startAndIdle(ScanCodeActivity.class);
        // Item 1 of the start chooser is the camera, answered with request 1888 and a bitmap in
        // the "data" extra.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        answer(a, 1888, new Intent().putExtra("data", qr("camera code")));
        assertEquals("camera code", text(a, R.id.tv_result));
    }

    @Test
    public void scanByGoogleAndTheMenuWithFormatInfo() throws Exception {
        ScanCodeActivity a = scanner();
        GmsBarcodeScanning.camera = () -> qr("by google");
        source(a, 0);
        // The scan result may arrive through posted work, so await keeps running the looper until
        // the text appears, for up to 5 s.
        ScreenTests.await(() -> text(a, R.id.tv_result).equals("by google"));
        assertEquals("by google", text(a, R.id.tv_result));

        source(a, 2);
        answer(a, 100, new Intent().setData(save(qr("menu code"), "m.png")));
        menu(a, 6);
        // For a decoded code, the info dialog puts the format and type lines, "QR_CODE" and
        // "TEXT", before the buildInfoText body.
        assertEquals("QR_CODE\nTEXT\n" + AppUtils.buildInfoText(a, "menu code"), dialogText());
        menu(a, 4);
        assertEquals("menu code", clipboard());
        menu(a, 5);
        assertEquals("menu code", sharedText(a));
        menu(a, 3);
        assertEquals("menu code", ScreenTests.next(a).getStringExtra("content"));
        menu(a, 0);
        // The scanner's files start with the toolbar title and "_", followed by a part the test
        // does not fix, so they are found by prefix and suffix. savedLike also requires exactly
        // one non-empty match.
        File[] txt = new File(Environment.getExternalStorageDirectory(), "Documents").listFiles(
                (d, n) -> n.startsWith(text(a, R.id.tv_toolbar) + "_") && n.endsWith(".txt"));
        assertEquals("menu code", ScreenTests.read(txt[0]));
        menu(a, 1);
        ScreenTests.savedLike("Pictures", text(a, R.id.tv_toolbar) + "_", ".png");
        menu(a, 2);
        ScreenTests.assertOnePagePdf(ScreenTests.savedLike("Documents", text(a, R.id.tv_toolbar) + "_", ".pdf"));
    }

    @Test
    public void theCameraScannerRestartsOnTapAndCloses() throws Exception {
        ActivityController<CameraScanActivity> controller = Robolectric.buildActivity(CameraScanActivity.class).setup();
        CameraScanActivity a = controller.get();
        CodeScannerView view = a.findViewById(R.id.scanner_view);
        // A paused scanner must reject a frame. A tap restarts it, the next frame is accepted, and
        // after the idle the result intent's "value" extra holds the decoded text.
        controller.pause();
        assertFalse(view.deliverFrame(qr("while paused")));
        view.performClick();
        assertTrue(view.deliverFrame(qr("after tap")));
        ScreenTests.idle();
        assertEquals("after tap", shadowOf(a).getResultIntent().getStringExtra("value"));

        CameraScanActivity b = Robolectric.buildActivity(CameraScanActivity.class).setup().get();
        // The close button finishes the camera screen.
        b.findViewById(R.id.close_button).performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void aSharedImageThatCannotBeOpenedLeavesTheScannerAndOcrEmpty() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ScreenTests.app().getCacheDir(), "missing.png")));
        ScanCodeActivity scanner = ScreenTests.startAndIdle(ScanCodeActivity.class, share);
        assertNull(((ImageView) scanner.findViewById(R.id.result)).getDrawable());
        assertEquals("", text(scanner, R.id.tv_result));
        OCRActivity ocr = ScreenTests.startAndIdle(OCRActivity.class, new Intent(share));
        assertNull(((ImageView) ocr.findViewById(R.id.image)).getDrawable());
        assertEquals("", text(ocr, R.id.tv_result));
    }
}
