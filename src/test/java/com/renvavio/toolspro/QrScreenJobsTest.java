/*
 * Drives the QR entry screen, the QR colour screen and the premium card under Robolectric with
 * native graphics, so bitmaps, PDFs and the colour picker's square are really drawn and measured.
 * Helpers build the QR screen's intent, send synthetic touch sequences and pick a colour by
 * touching the picker's square. Tests then check the colours the screen holds, the files found
 * through ScreenTests and the print jobs recorded in PrintManagerHost's static list. That list is
 * shared by every test in the run, so it is emptied before each one and printed() sees only the
 * current test's jobs.
 */
package com.renvavio.toolspro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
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

/** QrCodeActivity's long press, the QR screen's colour picker, buttons and premium flag, Premium's picker and exports. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScreenJobsTest {
    @Before
    public void clear() {
        // PrintManagerHost.jobs is static and outlives a test; without this, a print from an
        // earlier test would break the assertFalse(printed()) checks.
        PrintManagerHost.jobs.clear();
    }

    /**
     * Opens QRColorActivity with fixed content "hello" and title "Title", plus the given bg_qr
     * string and premium flag, and returns it after two seconds of main-looper time.
     */
    private static QRColorActivity qr(String colour, boolean premium) {
        Intent i = new Intent(ScreenTests.app(), QRColorActivity.class)
                .putExtra("content", "hello").putExtra("bg_qr", colour).putExtra("title_qr", "Title").putExtra("premium", premium);
        return ScreenTests.startAndIdle(QRColorActivity.class, i);
    }

    /**
     * Each event is dispatched straight to the view and then recycled, since obtain takes it from
     * a shared pool; down is the gesture's start time and at is this event's time.
     */
    private static void touch(View v, int action, float x, float y, long down, long at) {
        MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void longPress(View v) {
        long t = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN is sent, with no UP; the two seconds of idle let the long-press
        // timer posted on the down fire while the press is still held.
        touch(v, MotionEvent.ACTION_DOWN, 10, 10, t, t);
        ScreenTests.idle();
    }

    private static void swipeRight(View v) {
        long t = SystemClock.uptimeMillis();
        // The three events share downTime t and are 20 ms apart, moving from x=10 to x=300 along
        // y=50: a fast 290 px drag to the right.
        touch(v, MotionEvent.ACTION_DOWN, 10, 50, t, t);
        touch(v, MotionEvent.ACTION_MOVE, 150, 50, t, t + 20);
        touch(v, MotionEvent.ACTION_UP, 300, 50, t, t + 40);
    }

    /** Picks black on the open colour dialog's saturation/brightness square (bottom left) and presses OK. */
    private static void pickBlack() {
        pick(true);
    }

    /** Picks black (bottom left) or white (top left) on the open colour dialog's square and presses OK. */
    private static void pick(boolean black) {
        // This must be the picker the caller just opened; any other dialog has no
        // ambilwarna_viewSatBri view, and findViewById would return null.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View square = picker.findViewById(R.id.ambilwarna_viewSatBri);
        // The idle lets the dialog lay out first. An unmeasured square reports height 0, which
        // would put the black touch at the top, the same point as white.
        ScreenTests.idle();
        long t = SystemClock.uptimeMillis();
        // x=0 is the left edge. y=height is the bottom (black) and y=0 is the top (white), as the
        // method comment states.
        touch(square, MotionEvent.ACTION_DOWN, 0, black ? square.getHeight() : 0, t, t);
        touch(square, MotionEvent.ACTION_UP, 0, black ? square.getHeight() : 0, t, t);
        // The positive button commits the pick, and the idle that follows lets the screen redraw
        // in the new colour.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenTests.idle();
    }

    /** The click wrote the one-page PDF f. */
    private static void assertWritesPdf(Runnable click, File f) throws Exception {
        // Any work the click posts has two seconds of looper time to finish before
        // assertOnePagePdf reads the file for a %PDF header and a page count of 1.
        click.run();
        ScreenTests.idle();
        ScreenTests.assertOnePagePdf(f);
    }

    /** PrintHelper reached PrintManager.print. */
    private static boolean printed() {
        // True once the PrintManager.print shadow has recorded any job name since the @Before
        // clear.
        return !PrintManagerHost.jobs.isEmpty();
    }

    private static File file(String dir, String name) {
        // For example, file(DIRECTORY_DOCUMENTS, "Title.pdf") resolves to <public Documents
        // folder>/Tools Pro/Title.pdf.
        return ScreenTests.toolsPro(dir, name);
    }

    @Test
    public void qrCodeLongPressDoesWhatTheButtonDoes() {
        QrCodeActivity a = ScreenTests.startAndIdle(QrCodeActivity.class);
        // With the text field still empty, a long press starts nothing and shows the enter_text
        // dialog instead.
        longPress(a.findViewById(R.id.line_bg));
        assertNull(ScreenTests.next(a));
        assertEquals(a.getString(R.string.enter_text), ScreenTests.dialogText());
        ScreenTests.type(a, R.id.edit_create, "pressed");
        // After typing, the long press opens QRColorActivity with the text and a colour matching #
        // followed by six hex digits, e.g. "#1A237E".
        longPress(a.findViewById(R.id.line_bg));
        Intent i = ScreenTests.next(a);
        assertEquals(QRColorActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("pressed", i.getStringExtra("content"));
        assertTrue(i.getStringExtra("bg_qr").matches("#[0-9A-Fa-f]{6}"));
    }

    @Test
    public void theColourDialogLeadsToThePickerWhosePickRedrawsTheQr() {
        QRColorActivity a = qr("#C80000", false);
        Object before = ((android.widget.ImageView) a.findViewById(R.id.qr)).getDrawable();
        a.findViewById(R.id.color).performClick();
        // Item 0 of the colour dialog sets the QR colour. Black must update qrColorHex and the
        // title's text colour, and must replace the drawable; assertNotSame compares references,
        // so the screen has to set a new drawable.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        pickBlack();
        assertEquals("#000000", a.qrColorHex.toUpperCase());
        assertEquals(Color.BLACK, ((TextView) a.findViewById(R.id.tv_qr)).getCurrentTextColor());
        assertNotSame(before, ((android.widget.ImageView) a.findViewById(R.id.qr)).getDrawable());
        a.findViewById(R.id.color).performClick();
        // Item 1 sets textColor instead. Picking white here leaves qrColorHex at black, so the two
        // items write separate fields.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pick(false);
        assertEquals(Color.WHITE, a.textColor);
        assertEquals("#000000", a.qrColorHex.toUpperCase());
    }

    @Test
    public void eachExportButtonRunsItsOwnAction() throws Exception {
        QRColorActivity a = qr("#000000", false);
        // The PDF lands in the public Documents "Tools Pro" folder and the image in the Pictures
        // one. The image is looked up as "Title" with no extension, and its button must start no
        // activity.
        assertWritesPdf(() -> a.findViewById(R.id.btn_pdf).performClick(), file(Environment.DIRECTORY_DOCUMENTS, "Title.pdf"));
        a.findViewById(R.id.btn_image).performClick();
        ScreenTests.idle();
        assertTrue(file(Environment.DIRECTORY_PICTURES, "Title").exists());
        assertNull(ScreenTests.next(a));
        // Nothing has printed before btn_print is clicked, so the recorded job can only come from
        // that button.
        assertFalse(printed());
        a.findViewById(R.id.btn_print).performClick();
        ScreenTests.idle();
        assertTrue(printed());
        assertNull(ScreenTests.next(a));
        a.findViewById(R.id.btn_share).performClick();
        ScreenTests.idle();
        // The share starts a chooser whose inner SEND intent carries an image type and a content:
        // Uri in EXTRA_STREAM.
        Intent send = ScreenTests.shared(a);
        assertTrue(send.getType().startsWith("image/"));
        assertEquals("content", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void thePremiumFlagDecidesTheSwipeAndTheSlideOut() {
        QRColorActivity plain = qr("#000000", false);
        // Without premium, the swipe on bg leaves the screen open. Back finishes it, but without
        // slide_out_right as the pending exit animation.
        swipeRight(plain.findViewById(R.id.bg));
        assertFalse(plain.isFinishing());
        plain.findViewById(R.id.back).performClick();
        assertTrue(plain.isFinishing());
        assertNotEquals(R.anim.slide_out_right, shadowOf(plain).getPendingTransitionExitAnimationResourceId());
        QRColorActivity premium = qr("#000000", true);
        // With premium, the same swipe finishes the screen and sets slide_out_right as its exit
        // animation.
        swipeRight(premium.findViewById(R.id.bg));
        assertTrue(premium.isFinishing());
        assertEquals(R.anim.slide_out_right, shadowOf(premium).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void premiumPicksItsColourAndExportsTheCard() throws Exception {
        // Stores white first, so picking black is a real change; commit writes before the screen
        // starts reading.
        ScreenTests.app().getSharedPreferences("preference", 0).edit().putInt("savedColor", Color.WHITE).commit();
        PremiumActivity a = ScreenTests.startAndIdle(PremiumActivity.class);
        a.findViewById(R.id.color_picker).performClick();
        pickBlack();
        // After black is picked, savedColor holds black and getColor holds "white", the text
        // colour the dark rule in QrScreensTest expects.
        assertEquals(Color.BLACK, a.getSharedPreferences("preference", 0).getInt("savedColor", 0));
        assertEquals("white", a.getSharedPreferences("preference", 0).getString("getColor", ""));
        String title = ScreenTests.text(a, R.id.title);
        // PremiumActivity saves under external storage's own folders. With title T, the image is
        // <ext>/Pictures/T.png, and the PDF path is rebuilt from that file's grandparent as
        // <ext>/Documents/T.pdf.
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures/" + title + ".png");
        assertWritesPdf(() -> a.findViewById(R.id.save_pdf).performClick(), new File(pictures.getParentFile().getParentFile(), "Documents/" + title + ".pdf"));
        // Unlike on the QR screen, no idle follows these clicks, so saving the image and printing
        // must complete within the click itself.
        a.findViewById(R.id.save_image).performClick();
        assertTrue(pictures.exists());
        assertFalse(printed());
        a.findViewById(R.id.print).performClick();
        assertTrue(printed());
        assertNull(ScreenTests.next(a));
        a.findViewById(R.id.share_image).performClick();
        Intent send = ScreenTests.shared(a);
        // The premium share must use exactly image/png with a content: Uri.
        assertEquals("image/png", send.getType());
        assertEquals("content", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }
}
