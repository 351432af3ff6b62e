/*
 * Robolectric tests of the duties the calculator screens share, driven by raw touches, popup
 * clicks and button clicks. A swipe or long press opens the QR screen only once the inputs are
 * filled, and pull-to-refresh or tapping a field's row fills random values. The colour dialog
 * tints the result red, popup items save, copy or share the text, and the export buttons produce a
 * PNG, a print job, a share intent and a one-page PDF. The helpers at the top build the
 * MotionEvents, and the assertions read screen state or the next started intent through
 * ScreenTests.
 */
package com.renvavio.toolspro;

import static com.renvavio.toolspro.ScreenTests.assertOnePagePdf;
import static com.renvavio.toolspro.ScreenTests.clipboard;
import static com.renvavio.toolspro.ScreenTests.dialogText;
import static com.renvavio.toolspro.ScreenTests.read;
import static com.renvavio.toolspro.ScreenTests.savedLike;
import static com.renvavio.toolspro.ScreenTests.shared;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renvavio.toolspro.control.QRColorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


/**
 * The shared jobs of the program's calculators: the QR gesture, pull-to-refresh, the colour dialog,
 * the popup items and the export buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorJobsTest {
    /**
     * Builds one event with the given down and event times and no meta state, dispatches it
     * through the view's normal touch path so its listeners see it, then recycles it.
     */
    private static void touch(View v, int action, float x, float y, long down, long at) {
        MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Drags 290 px to the right in 30 ms, about 9,700 px/s, far past the 100 px distance and 100
     * px/s speed that GestureTouchListener requires. All four events share the down time t, so
     * they form one gesture.
     */
    private static void fling(Activity a, int id) {
        View v = a.findViewById(id);
        long t = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, 10, 10, t, t);
        touch(v, MotionEvent.ACTION_MOVE, 150, 10, t, t + 10);
        touch(v, MotionEvent.ACTION_MOVE, 300, 10, t, t + 20);
        touch(v, MotionEvent.ACTION_UP, 300, 10, t, t + 30);
        ScreenTests.idle();
    }

    /**
     * The idle between down and up gives the detector's delayed long-press message a chance to
     * run. The up carries the down time t, so it closes the same gesture.
     */
    private static void longPress(Activity a, int id) {
        View v = a.findViewById(id);
        long t = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, 10, 10, t, t);
        ScreenTests.idle();
        touch(v, MotionEvent.ACTION_UP, 10, 10, t, SystemClock.uptimeMillis());
    }

    /** The QR screen's intent started by a, checked for the title, and its content. */
    private static String qr(Activity a, int titleId) {
        // Null here means the screen started no activity, so the test fails at this line before it
        // reads the class or the extras.
        Intent i = ScreenTests.next(a);
        assertNotNull(i);
        assertEquals(QRColorActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(ScreenTests.text(a, titleId), i.getStringExtra("title_qr"));
        return i.getStringExtra("content");
    }

    @Test
    public void gesturesOpenTheQrScreenOnlyWhenTheFieldsAreFilled() {
        AgeActivity age = ScreenTests.startAndIdle(AgeActivity.class);
        fling(age, R.id.touch_area);
        // The age screen starts with a from date of 17/8/2017, so one swipe already opens the QR
        // screen, whose content begins with the from line.
        assertTrue(qr(age, R.id.title_text).startsWith(age.getString(R.string.from) + " : 17/8/2017\n"));

        BmiActivity bmi = ScreenTests.startAndIdle(BmiActivity.class);
        DiscountActivity discount = ScreenTests.startAndIdle(DiscountActivity.class);
        LoanActivity loan = ScreenTests.startAndIdle(LoanActivity.class);
        // Parallel arrays that give, for each screen, the area that takes the swipe, the title
        // view, the random-fill button and the view whose value the QR content is expected to
        // carry.
        Activity[] screens = {bmi, discount, loan};
        int[] areas = {R.id.touch_area, R.id.line_bg, R.id.line_bg};
        int[] titles = {R.id.title_text, R.id.tv_toolbar, R.id.tv_toolbar};
        int[] random = {R.id.random_button, R.id.random, R.id.random};
        int[] firstValue = {R.id.height_text, R.id.tv_price, R.id.tv_loan};
        for (int s = 0; s < screens.length; s++) {
            fling(screens[s], areas[s]);
            // With empty inputs the swipe starts nothing and shows the enter_text dialog instead.
            assertNull(ScreenTests.next(screens[s]));
            assertEquals(bmi.getString(R.string.enter_text), dialogText());
            screens[s].findViewById(random[s]).performClick();
            fling(screens[s], areas[s]);
            assertTrue(qr(screens[s], titles[s]).contains(" : " + ScreenTests.text(screens[s], firstValue[s]) + "\n"));
        }

        RandomNumberActivity rn = ScreenTests.startAndIdle(RandomNumberActivity.class);
        // The random-number screen opens its QR on a long press rather than a swipe, and it
        // refuses the same way while its fields are empty.
        longPress(rn, R.id.line_bg);
        assertNull(ScreenTests.next(rn));
        assertEquals(rn.getString(R.string.enter_text), dialogText());
        ScreenTests.type(rn, R.id.edit_min, "3");
        ScreenTests.type(rn, R.id.edit_max, "7");
        longPress(rn, R.id.line_bg);
        assertTrue(qr(rn, R.id.tv_toolbar).startsWith("Min : 3\nMax : 7\n"));
    }

    @Test
    public void randomNumberFieldsOfBothVersionsTakeNoDecimalPoint() {
        Activity[] screens = {ScreenTests.startAndIdle(RandomNumberActivity.class),
                ScreenTests.startAndIdle(com.renvavio.toolspro.ui.calculate.RandomNumberActivity.class)};
        for (Activity a : screens) {
            for (int id : new int[]{R.id.edit_min, R.id.edit_max}) ((EditText) a.findViewById(id)).getText().append("2.5"); // as typed
            // Each field ends as 25 in both RandomNumberActivity classes: the dot of 2.5 is
            // dropped and the digits stay.
            assertEquals("25-25", ScreenTests.text(a, R.id.edit_min) + "-" + ScreenTests.text(a, R.id.edit_max));
        }
    }

    @Test
    public void pullToRefreshAndTheFieldHooksFillRandomInputs() {
        Class<?>[] screens = {BmiActivity.class, DiscountActivity.class, LoanActivity.class, RandomNumberActivity.class};
        int[] layouts = {R.id.refresh_layout, R.id.swipeRefresh, R.id.swipeRefresh, R.id.swipeRefresh};
        int[][] inputs = {{R.id.height_input, R.id.weight_input}, {R.id.edit_price, R.id.edit_discount},
                {R.id.edit_loan, R.id.edit_interest, R.id.edit_year}, {R.id.edit_min, R.id.edit_max}};
        for (int s = 0; s < screens.length; s++) {
            @SuppressWarnings("unchecked")
            Activity a = ScreenTests.startAndIdle((Class<Activity>) screens[s]);
            SwipeRefreshLayout layout = a.findViewById(layouts[s]);
            // Refreshing is set first so the later check proves that the refresh handler turns the
            // spinner off. The listener is then called directly, read by reflection from the
            // layout's mListener field, because the layout has no getter for it.
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
            ScreenTests.idle();
            assertFalse(layout.isRefreshing());
            for (int id : inputs[s]) assertFalse(screens[s].getSimpleName(), ScreenTests.text(a, id).isEmpty());
        }
        LoanActivity loan = ScreenTests.startAndIdle(LoanActivity.class);
        // Tapping the interest and year rows fills random whole numbers, 1 to 100 percent and 1 to
        // 10 years. The labels echo them, the interest with a % sign and the years plainly.
        loan.findViewById(R.id.line_interest).performClick();
        loan.findViewById(R.id.line_year).performClick();
        int interest = Integer.parseInt(ScreenTests.text(loan, R.id.edit_interest));
        int years = Integer.parseInt(ScreenTests.text(loan, R.id.edit_year));
        assertTrue(interest >= 1 && interest <= 100 && years >= 1 && years <= 10);
        assertEquals(interest + "%", ScreenTests.text(loan, R.id.tv_interest));
        assertEquals(String.valueOf(years), ScreenTests.text(loan, R.id.tv_year));
    }

    @Test
    public void theColourDialogPickTintsTheResult() {
        Class<?>[] screens = {AgeActivity.class, BmiActivity.class, DiscountActivity.class, LoanActivity.class, RandomNumberActivity.class};
        int[] buttons = {R.id.color_button, R.id.color_button, R.id.color, R.id.color, R.id.color};
        int[] results = {R.id.years_text, R.id.bmi_text, R.id.tv_total, R.id.tv_total, R.id.result_number};
        for (int s = 0; s < screens.length; s++) {
            @SuppressWarnings("unchecked")
            Activity a = ScreenTests.startAndIdle((Class<Activity>) screens[s]);
            a.findViewById(buttons[s]).performClick();
            ScreenTests.idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // Both touches are single downs at time t. On the saturation and brightness square, x
            // 10000 lies beyond the right edge and y 0 is the top. Together with the hue of the
            // first touch, this yields the Color.RED that each screen's result must then show.
            long t = SystemClock.uptimeMillis();
            touch(dialog.findViewById(R.id.ambilwarna_viewHue), MotionEvent.ACTION_DOWN, 0, 0, t, t); // hue 0
            touch(dialog.findViewById(R.id.ambilwarna_viewSatBri), MotionEvent.ACTION_DOWN, 10000, 0, t, t); // full
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ScreenTests.idle(); // the dialog hands the click on through its handler
            assertEquals(screens[s].getSimpleName(), Color.RED, ((TextView) a.findViewById(results[s])).getCurrentTextColor());
            // Only the age screen also checks that the picked colour travels on: popup item 1
            // opens the QR screen with bg_qr #ff0000.
            if (s == 0) {
                menu(a, R.id.menu_button, 1);
                assertEquals("#ff0000", ScreenTests.next(a).getStringExtra("bg_qr").toLowerCase());
            }
        }
    }

    /**
     * Picks item number item from the popup of the view menuId, then idles so the action it starts
     * has run before any assertion.
     */
    private static void menu(Activity a, int menuId, int item) {
        ScreenTests.popup(a.findViewById(menuId), item);
        ScreenTests.idle();
    }

    /**
     * Item 0 saves a text file in Documents on every screen. Item 2 shares the text on the age and
     * BMI screens but copies it to the clipboard on the discount and loan screens, and the
     * random-number screen copies with item 4. Each check compares only the first line, built from
     * the label and the shown value.
     */
    @Test
    public void popupItemsSaveTextCopyAndShare() throws Exception {
        AgeActivity age = ScreenTests.startAndIdle(AgeActivity.class);
        String ageLine = age.getString(R.string.from) + " : 17/8/2017\n";
        menu(age, R.id.menu_button, 0);
        assertTrue(read(savedLike("Documents", "Age.", ".txt")).startsWith(ageLine));
        menu(age, R.id.menu_button, 2);
        assertTrue(shared(age).getStringExtra(Intent.EXTRA_TEXT).startsWith(ageLine));

        BmiActivity bmi = ScreenTests.startAndIdle(BmiActivity.class);
        bmi.findViewById(R.id.random_button).performClick();
        String bmiLine = bmi.getString(R.string.height) + " : " + ScreenTests.text(bmi, R.id.height_text) + "\n";
        menu(bmi, R.id.menu_button, 0);
        assertTrue(read(savedLike("Documents", "BMI.", ".txt")).startsWith(bmiLine));
        menu(bmi, R.id.menu_button, 2); // labelled copy; the code shares the text
        assertTrue(shared(bmi).getStringExtra(Intent.EXTRA_TEXT).startsWith(bmiLine));

        DiscountActivity discount = ScreenTests.startAndIdle(DiscountActivity.class);
        discount.findViewById(R.id.random).performClick();
        String discountLine = discount.getString(R.string.price) + " : " + ScreenTests.text(discount, R.id.tv_price) + "\n";
        menu(discount, R.id.menu, 0);
        assertTrue(read(savedLike("Documents", "Discount_", ".txt")).startsWith(discountLine));
        menu(discount, R.id.menu, 2);
        assertTrue(clipboard().startsWith(discountLine));

        LoanActivity loan = ScreenTests.startAndIdle(LoanActivity.class);
        loan.findViewById(R.id.random).performClick();
        String loanLine = loan.getString(R.string.loan) + " : " + ScreenTests.text(loan, R.id.tv_loan) + "\n";
        menu(loan, R.id.menu, 0);
        assertTrue(read(savedLike("Documents", "Loan.", ".txt")).startsWith(loanLine));
        menu(loan, R.id.menu, 2);
        assertTrue(clipboard().startsWith(loanLine));

        RandomNumberActivity rn = ScreenTests.startAndIdle(RandomNumberActivity.class);
        ScreenTests.type(rn, R.id.edit_min, "4");
        ScreenTests.type(rn, R.id.edit_max, "9");
        menu(rn, R.id.menu, 0);
        assertTrue(read(savedLike("Documents", "Random number.", ".txt")).startsWith("Min : 4\nMax : 9\n"));
        menu(rn, R.id.menu, 4);
        assertTrue(clipboard().startsWith("Min : 4\nMax : 9\n"));
    }

    @Test
    public void exportButtonsSaveTheImageAndPdfPrintAndShare() throws Exception {
        // Cleared once, so the job count after screen s is s + 1, and it reaches 5 with the
        // random-number screen's print.
        PrintManagerHost.jobs.clear();
        Class<?>[] screens = {AgeActivity.class, BmiActivity.class, DiscountActivity.class, LoanActivity.class};
        // For each screen, the buttons in order are save PNG, print, share and save PDF; the first
        // two screens name them save, copy, share and export.
        int[][] buttons = {{R.id.save_view_button, R.id.copy_view_button, R.id.share_view_button, R.id.export_view_button},
                {R.id.save_view_button, R.id.copy_view_button, R.id.share_view_button, R.id.export_view_button},
                {R.id.btn_image, R.id.btn_print, R.id.btn_share, R.id.btn_pdf}, {R.id.btn_image, R.id.btn_print, R.id.btn_share, R.id.btn_pdf}};
        String[] names = {"Age.", "BMI.", "Discount_", "Loan."};
        for (int s = 0; s < screens.length; s++) {
            @SuppressWarnings("unchecked")
            Activity a = ScreenTests.startAndIdle((Class<Activity>) screens[s]);
            a.findViewById(buttons[s][0]).performClick();
            assertTrue(savedLike("Pictures", names[s], ".png").length() > 0);
            a.findViewById(buttons[s][1]).performClick();
            assertEquals(screens[s].getSimpleName(), s + 1, PrintManagerHost.jobs.size());
            a.findViewById(buttons[s][2]).performClick();
            Intent send = shared(a);
            assertEquals("image/png", send.getType());
            assertEquals("com.renvavio.toolspro.provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
            // The share carries the PNG as a content URI under the app's provider authority, with
            // a text alongside it.
            assertNotNull(send.getStringExtra(Intent.EXTRA_TEXT));
            a.findViewById(buttons[s][3]).performClick();
            assertOnePagePdf(savedLike("Documents", names[s], ".pdf"));
        }
        RandomNumberActivity rn = ScreenTests.startAndIdle(RandomNumberActivity.class);
        // The random-number screen reaches the same four actions through popup items 1, 6, 5 and
        // 2.
        menu(rn, R.id.menu, 1);
        assertTrue(savedLike("Pictures", "Random number.", ".png").length() > 0);
        menu(rn, R.id.menu, 6);
        assertEquals(5, PrintManagerHost.jobs.size());
        menu(rn, R.id.menu, 5);
        assertEquals("image/png", shared(rn).getType());
        menu(rn, R.id.menu, 2);
        assertOnePagePdf(savedLike("Documents", "Random number.", ".pdf"));
    }
}
