/*
 * Drives the scan-code screen under Robolectric. Starting the activity shows a chooser dialog, and
 * each test picks one source from it: item 0 runs GmsBarcodeScanning, item 1 starts the ZXing
 * CaptureActivity for a result, and item 2 asks for a gallery image on request 100. Each test then
 * feeds the chosen source an answer and checks the result text, the format info and the result
 * image. Permissions are granted before every test. The static GmsBarcodeScanning.camera hook is
 * cleared after every test, so a frame supplied in one test never reaches a later one.
 */
package com.renvavio.toolspro.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.PopupMenu;

import app.tools.ShareHelper;
import com.renvavio.toolspro.R;

import com.google.mlkit.vision.codescanner.GmsBarcodeScanning;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.renvavio.toolspro.ScreenTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;

/** The other version's barcode scanner: its three sources and the result buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanCodeActivityTest {

    @Before
    public void setUp() {
        ScreenTests.grantPermissions();
    }

    @After
    public void noCamera() {
        // The camera field is static, so a supplier left set here would be decoded again by
        // whichever test starts the scanner next.
        GmsBarcodeScanning.camera = null;
    }

    /**
     * Relies on setup() having shown the source chooser as the latest AlertDialog. The item click
     * posts its work to the main looper, so the looper is idled before the caller looks at started
     * activities or the result view.
     */
    private static ScanCodeActivity startAndChoose(int source) {
        ScanCodeActivity a = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(source);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String result(ScanCodeActivity a) {
        // Reads the same text view that the copy, share and save actions work on.
        return a.binding.tvResult.getText().toString();
    }

    @Test
    public void theCameraIsZxingsCaptureScreenAnsweredOnRequest49374() {
        ScanCodeActivity a = startAndChoose(1);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(49374, started.requestCode);
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        // The reply carries SCAN_RESULT and SCAN_RESULT_FORMAT extras. The screen must copy the
        // text into tvResult and the format into resultInfo, and it must set a drawable on the
        // result image.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "from camera").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        assertEquals("from camera", result(a));
        assertEquals("QR_CODE", a.resultInfo);
        assertNotNull(a.binding.result.getDrawable());
    }

    @Test
    public void aGalleryImageIsDecodedWithTheVisionDetector() throws Exception {
        ScanCodeActivity a = startAndChoose(2);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        // The reply's data URI points to a PNG holding a QR code that ScreenTests generates for
        // the given text.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().setData(ScreenTests.save(ScreenTests.qr("from gallery"), "gallery.png")));
        // Decoding the gallery image finishes asynchronously, so the test polls until the text
        // arrives. For this source resultInfo spans more than one line.
        ScreenTests.await(() -> result(a).equals("from gallery"));
        assertEquals("from gallery", result(a));
        assertTrue(a.resultInfo.contains("\n"));
    }

    @Test
    public void theGoogleScannerReadsTheHostCameraFrame() throws Exception {
        android.graphics.Bitmap frame = ScreenTests.qr("from google");
        // With the static supplier set, the scanner decodes this bitmap as the captured frame
        // instead of opening a camera.
        GmsBarcodeScanning.camera = () -> frame;
        ScanCodeActivity a = startAndChoose(0);
        ScreenTests.await(() -> result(a).equals("from google"));
        assertEquals("from google", result(a));
    }

    @Test
    public void eachButtonRunsTheActionItIsNamedFor() {
        ScanCodeActivity a = startAndChoose(1);
        a.binding.tvResult.setText("abc");
        a.binding.copyButton.performClick();
        assertEquals("abc", ScreenTests.clipboard());
        a.binding.textButton.performClick();
        // The text button writes into the app's Documents folder, naming the file after the
        // toolbar title plus ".txt".
        File txt = ScreenTests.toolsPro(Environment.DIRECTORY_DOCUMENTS, a.binding.tvToolbar.getText() + ".txt");
        assertTrue(txt.exists());
        shadowOf(a).getNextStartedActivityForResult();
        a.binding.shareButton.performClick();
        // Share must send the result text exactly as shown.
        assertEquals("abc", ScreenTests.sharedText(a));
        a.binding.back.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void thePopupsMp3ItemReadsTheResultIntoMusic() {
        ScanCodeActivity a = startAndChoose(1);
        a.binding.tvResult.setText("read me");
        a.binding.menu.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Index 2 of the popup must be the save-as-MP3 entry, and the title check pins that index
        // to the right item.
        MenuItem mp3 = popup.getMenu().getItem(2);
        assertEquals(a.getString(R.string.save_as_mp3), mp3.getTitle().toString());
        assertTrue(shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(mp3));
        // ShareHelper.tts is one static engine, and its shadow records the text and target file of
        // the last synthesizeToFile call.
        ShadowTextToSpeech tts = shadowOf(ShareHelper.tts);
        assertEquals("read me", tts.getLastSynthesizeToFileText());
        // The MP3 is named after the toolbar title and goes into the Music folder, in the same way
        // the text file goes into Documents.
        File mp3File = ScreenTests.toolsPro(Environment.DIRECTORY_MUSIC, a.binding.tvToolbar.getText() + ".mp3");
        assertEquals(mp3File, tts.getLastSynthesizeToFile());
        assertEquals(a.getString(R.string.successfully), ScreenTests.toast());
    }
}
