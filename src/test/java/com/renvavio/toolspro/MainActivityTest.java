/*
 * Robolectric tests of the main screen that start MainActivity, drive its tool list, navigation
 * drawer, drawer entries and start-up flow, and check the intents each action fires. The three
 * arrays below are read in parallel by list position, so entry i of TOOLS, NAMES and ICONS must
 * describe the same row. The start-up test builds the activity with Robolectric.buildActivity
 * rather than the ScreenTests helper. In that test the list stays empty until the test calls
 * onRequestPermissionsResult itself.
 */
package com.renvavio.toolspro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.renvavio.toolspro.control.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Expected activity for each list position, in adapter order; the first test taps position i
     * and compares the started class with TOOLS[i].
     */
    private static final Class<?>[] TOOLS = {QrCodeActivity.class, StopwatchActivity.class, AgeActivity.class,
            DiscountActivity.class, LoanActivity.class, TextSpeechActivity.class, BmiActivity.class, NoteActivity.class,
            IPLookupActivity.class, DeviceInfoActivity.class, EncryptActivity.class, RandomNumberActivity.class,
            ImageColorActivity.class, ScanCodeActivity.class, FlashlightActivity.class};
    /**
     * String resource expected as the title of each row; it must stay aligned with TOOLS and
     * ICONS.
     */
    private static final int[] NAMES = {R.string.qr_code, R.string.stopwatch, R.string.age, R.string.discount,
            R.string.loan, R.string.text_speech, R.string.bmi, R.string.note, R.string.ip, R.string.battery,
            R.string.encryption, R.string.random_number, R.string.image_color, R.string.qr_scanner, R.string.flashlight};
    /**
     * Drawable expected in each row's icon. Icons are compared by constant state rather than by
     * instance, because every getDrawable call returns a new Drawable object.
     */
    private static final int[] ICONS = {R.drawable.img_qr_white, R.drawable.img_stopwatch_white, R.drawable.img_age_white,
            R.drawable.img_discount_white, R.drawable.img_loan_white, R.drawable.img_tts_white, R.drawable.img_bmi_white,
            R.drawable.img_note_white, R.drawable.img_location_white, R.drawable.img_battery_white,
            R.drawable.img_encrypt_white, R.drawable.img_dice_white, R.drawable.img_color_white,
            R.drawable.img_qr_scanner_white, R.drawable.img_flashlight_white};

    @Test
    public void eachListPositionShowsItsNameAndIconAndOpensItsTool() {
        MainActivity a = ScreenTests.startAndIdle(MainActivity.class);
        ListView list = a.findViewById(R.id.tools_list);
        // The count is fixed at 15, the length of each array above, so adding a tool means
        // changing this number and all three arrays together.
        assertEquals(15, list.getAdapter().getCount());
        for (int i = 0; i < TOOLS.length; i++) {
            // Inflates row i straight from the adapter with no convertView, so no layout pass is
            // needed to read its views.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(a.getString(NAMES[i]), ((TextView) row.findViewById(R.id.tool_name)).getText().toString());
            assertSame("icon " + i, a.getDrawable(ICONS[i]).getConstantState(),
                    ((ImageView) row.findViewById(R.id.tool_icon)).getDrawable().getConstantState());
            // Simulates a tap on position i with a null view and an id equal to the position;
            // nextClass reads the class of the intent the activity then started.
            list.performItemClick(null, i, i);
            assertEquals("position " + i, TOOLS[i].getName(), ScreenTests.nextClass(a));
        }
    }

    @Test
    public void toggleOpensDrawerAndBackClosesItBeforeLeaving() {
        MainActivity a = ScreenTests.startAndIdle(MainActivity.class);
        DrawerLayout drawer = a.findViewById(R.id._drawer);
        Toolbar toolbar = a.findViewById(R.id._toolbar);
        // Clicks every ImageButton among the toolbar's children, since the drawer toggle is found
        // by type rather than by id.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        // Twenty steps of 50 ms give the slide one simulated second, and computeScroll moves the
        // drawer on after each step.
        for (int i = 0; i < 20; i++) { // the slide advances on frames: run them
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // While the drawer is open, back only closes it, so the activity must not be finishing
        // yet.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        // Closing without animation lets the next back press see a closed drawer at once, and that
        // press leaves the screen.
        drawer.closeDrawer(Gravity.START, false);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        MainActivity a = ScreenTests.startAndIdle(MainActivity.class);
        // ids and to are read in parallel: clicking ids[i] must start to[i].
        int[] ids = {R.id.about, R.id.premium, R.id.ocr, R.id.select};
        Class<?>[] to = {SettingsActivity.class, PremiumActivity.class, OCRActivity.class, SelectColorActivity.class};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            assertEquals(to[i].getName(), ScreenTests.nextClass(a));
        }
        // The share entry opens the app's store page with ACTION_VIEW, not a share sheet.
        a.findViewById(R.id.share).performClick();
        Intent store = ScreenTests.next(a);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.renvavio.toolspro", store.getDataString());
        a.findViewById(R.id.review).performClick();
        // Runs the main looper so the review task completes before the log is searched.
        ScreenTests.idle();
        // The real Play review library asks the store; this host has none, so the task fails with a
        // ReviewException, which the screen's completion listener reads without leaving.
        assertTrue(ShadowLog.getLogsForTag("PlayCore").stream().anyMatch(l -> l.msg.contains("requestInAppReview (com.renvavio.toolspro)")));
        // The failed review task must leave the activity open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void startUpAsksPermissionsThenMakesFoldersAndDefaults() {
        // Built with setup() alone, so the start-up permission request is still pending and
        // nothing has answered it.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 1000 is the request code of the start-up request, and the callback below is sent with
        // the same code.
        assertEquals(1000, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals(0, ((ListView) a.findViewById(R.id.tools_list)).getCount());
        // With empty arrays, nothing granted or denied, the callback still fills the list and
        // makes the folders, as the asserts after it check.
        a.onRequestPermissionsResult(1000, new String[0], new int[0]);
        assertEquals(15, ((ListView) a.findViewById(R.id.tools_list)).getCount());
        // Each of the three folders must exist under the external storage root after start-up.
        for (String d : new String[]{"Documents", "Pictures", "Music"})
            assertTrue(d, new File(Environment.getExternalStorageDirectory(), d).isDirectory());
        // First start writes the default "system" into the theme preference.
        assertEquals("system", PreferenceManager.getDefaultSharedPreferences(a).getString("pref_theme_color", null));
    }
}
