/*
 * Robolectric tests of the shared export paths of the age, BMI, discount, loan and tax
 * calculators, run in native graphics mode so views really draw into the PDF and image files. Each
 * test fills or randomizes one calculator. exercise then walks the colour dialog, the popup (copy,
 * QR, text file, MP3) and the PDF, image, print and share buttons, checking files under the Tools
 * Pro folders, the clipboard and started intents. The print check reads the static
 * PrintManagerHost.jobs list, which is emptied before each test.
 */
package com.renvavio.toolspro.ui.calculate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvavio.toolspro.PrintManagerHost;
import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ScreenTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.tools.ShareHelper;

/** The bottom buttons, colour dialog, popup and swipe of the other version's five calculators. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalculatorJobsTest {

    @Before
    public void clear() {
        PrintManagerHost.jobs.clear();
    }

    static File file(String type, String name) {
        return ScreenTests.toolsPro(type, name);
    }

    /**
     * Sends one synthetic touch straight to the view; down time equals event time and no meta keys
     * are set.
     */
    static void touch(View v, int action, float x, float y, long time) {
        v.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    /** A fast fling from right to left across the view. */
    static void swipeLeft(View v) {
        long t = SystemClock.uptimeMillis();
        // The gesture covers 500 px (x 600 to 100) in 20 ms at a fixed height, so the motion is
        // purely horizontal.
        touch(v, MotionEvent.ACTION_DOWN, 600, 200, t);
        touch(v, MotionEvent.ACTION_MOVE, 400, 200, t + 10);
        touch(v, MotionEvent.ACTION_UP, 100, 200, t + 20);
    }

    /** Opens the colour dialog with the button, picks cyan (hue 180, full saturation and value) and presses OK. */
    static void pickCyan(View colorButton) {
        colorButton.performClick();
        ScreenTests.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View hue = dialog.findViewById(R.id.ambilwarna_viewHue);
        View satBri = dialog.findViewById(R.id.ambilwarna_viewSatBri);
        long t = SystemClock.uptimeMillis();
        // Touches the hue bar at mid-height and the saturation/brightness square at its top-right
        // corner. Measured sizes are used, so the dialog must have been laid out by the idle
        // above.
        touch(hue, MotionEvent.ACTION_DOWN, 1, hue.getMeasuredHeight() / 2f, t);
        touch(satBri, MotionEvent.ACTION_DOWN, satBri.getMeasuredWidth(), 0, t);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ScreenTests.idle();
    }

    /** Clicks the item of the latest popup through the listener the screen gave it. */
    static void popupItem(int id) {
        assertTrue(ScreenTests.popupItem(id));
    }

    /**
     * On one calculator whose fields are filled: the colour picked in the dialog colours the
     * result and goes with it to the QR screen; a tap on the result draws a random colour; the popup saves
     * the report as .txt and MP3 and copies it; PDF, image, print and share take the result view.
     */
    private void exercise(Activity a, int resultText) {
        TextView result = a.findViewById(resultText);
        String title = ScreenTests.text(a, R.id.tv_toolbar);
        pickCyan(a.findViewById(R.id.color));
        assertEquals(0xFF00FFFF, result.getCurrentTextColor());

        a.findViewById(R.id.menu).performClick();
        // Copy runs first, so the clipboard holds the report that the QR, text file, MP3 and share
        // checks compare with.
        popupItem(3);
        String report = ScreenTests.clipboard();
        assertTrue(report, report.contains(result.getText().toString()));
        popupItem(2);
        Intent qr = ScreenTests.next(a);
        assertEquals(report, qr.getStringExtra("content"));
        // The picked colour reaches the QR screen as lowercase hex "#00ffff", together with the
        // toolbar title.
        assertEquals("#00ffff", qr.getStringExtra("bg_qr"));
        assertEquals(title, qr.getStringExtra("title_qr"));
        popupItem(0);
        // Text and MP3 files are named after the toolbar title.
        assertEquals(report, ScreenTests.read(file(Environment.DIRECTORY_DOCUMENTS, title + ".txt")));
        popupItem(1);
        assertEquals(report, shadowOf(ShareHelper.tts).getLastSynthesizeToFileText());
        assertEquals(file(Environment.DIRECTORY_MUSIC, title + ".mp3"), shadowOf(ShareHelper.tts).getLastSynthesizeToFile());

        a.findViewById(R.id.result).performClick();
        // Only checks that the colour has moved away from cyan.
        assertNotEquals(0xFF00FFFF, result.getCurrentTextColor());

        assertPdfWritten(() -> a.findViewById(R.id.btn_pdf).performClick(), title);
        a.findViewById(R.id.btn_image).performClick();
        ScreenTests.idle();
        // The image is checked only for having content, under the title with no extension.
        assertTrue(file(Environment.DIRECTORY_PICTURES, title).length() > 0);
        a.findViewById(R.id.btn_print).performClick();
        // Printing files exactly one job, named after the app rather than the calculator.
        assertEquals(List.of(a.getString(R.string.app_name)), PrintManagerHost.jobs);

        a.findViewById(R.id.btn_share).performClick();
        ListView items = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Share opens a chooser list: item 1 sends the report text, item 0 the rendered image as a
        // content URI.
        items.performItemClick(null, 1, 1);
        assertEquals(report, ScreenTests.sharedText(a));
        a.findViewById(R.id.btn_share).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ScreenTests.idle();
        Intent image = ScreenTests.shared(a);
        assertEquals("content", ((android.net.Uri) image.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri.class)).getScheme());
    }

    /** The click had ExportRunnable write the one-page PDF Documents/Tools Pro/name.pdf. */
    static void assertPdfWritten(Runnable click, String name) {
        click.run();
        ScreenTests.idle();
        ScreenTests.assertOnePagePdf(file(Environment.DIRECTORY_DOCUMENTS, name + ".pdf"));
    }

    @Test
    public void ageExports() {
        exercise(ScreenTests.startAndIdle(AgeActivity.class), R.id.tv_year);
    }

    @Test
    public void bmiExportsAndSwipesAfterItsCheck() {
        BmiActivity bmi = ScreenTests.startAndIdle(BmiActivity.class);
        // Swiping with empty fields must not open the QR screen. Instead it toasts enter_text,
        // animates the height field and vibrates for 200 ms.
        swipeLeft(bmi.binding.lineBg);
        assertNull(ScreenTests.next(bmi));
        assertEquals(bmi.getString(R.string.enter_text), ShadowToast.getTextOfLatestToast());
        assertNotNull(bmi.binding.editHeight.getAnimation());
        assertEquals(200, shadowOf((android.os.Vibrator) bmi.getSystemService(android.content.Context.VIBRATOR_SERVICE)).getMilliseconds());
        bmi.binding.editHeight.setText("175");
        bmi.binding.editWeight.setText("70");
        swipeLeft(bmi.binding.lineBg);
        // With 175 cm and 70 kg filled in, the swipe sends the same report that buildReport gives.
        assertEquals(bmi.buildReport(), ScreenTests.next(bmi).getStringExtra("content"));
        exercise(bmi, R.id.tv_body);
    }

    @Test
    public void discountRandomAndExports() {
        DiscountActivity discount = ScreenTests.startAndIdle(DiscountActivity.class);
        discount.binding.random.performClick();
        long price = Long.parseLong(discount.binding.editPrice.getText().toString());
        int rate = Integer.parseInt(discount.binding.editDiscount.getText().toString());
        // A random price lies in 10..100000000 and a random rate in 1..100. The total is the price
        // less the rate, rounded, e.g. 1000 at 25 gives 750.
        assertTrue(price >= 10 && price <= 100000000 && rate >= 1 && rate <= 100);
        assertEquals(rate + "%", discount.binding.tvDiscount.getText().toString());
        assertEquals(String.valueOf(Math.round(price * (100 - rate) / 100.0)), Screens.digits(discount.binding.tvTotal.getText()));
        exercise(discount, R.id.tv_total);
    }

    @Test
    public void loanRandomAndExports() {
        LoanActivity loan = ScreenTests.startAndIdle(LoanActivity.class);
        loan.binding.random.performClick();
        int years = Integer.parseInt(((EditText) loan.binding.editYear).getText().toString());
        int interest = Integer.parseInt(((EditText) loan.binding.editInterest).getText().toString());
        // Random years lie in 1..10 and interest in 1..100; the total is only checked to contain
        // digits.
        assertTrue(years >= 1 && years <= 10 && interest >= 1 && interest <= 100);
        assertTrue(Screens.digits(loan.binding.tvTotal.getText()).length() > 0);
        exercise(loan, R.id.tv_total);
    }

    @Test
    public void taxExportsAndSwipesAfterItsCheck() {
        TaxActivity tax = ScreenTests.startAndIdle(TaxActivity.class);
        // Same empty-field check as for BMI; a price of 200 with 10 percent tax is then enough for
        // the swipe to send buildShareText.
        swipeLeft(tax.binding.lineBg);
        assertNull(ScreenTests.next(tax));
        assertEquals(tax.getString(R.string.enter_text), ShadowToast.getTextOfLatestToast());
        tax.binding.editPrice.setText("200");
        tax.binding.editTax.setText("10");
        swipeLeft(tax.binding.lineBg);
        assertEquals(tax.buildShareText(), ScreenTests.next(tax).getStringExtra("content"));
        exercise(tax, R.id.tv_total);
    }
}
