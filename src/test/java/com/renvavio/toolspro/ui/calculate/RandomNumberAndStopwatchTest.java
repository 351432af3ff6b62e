/*
 * Checks the random number screen's bound fields, draws and input validation. It also checks the
 * stopwatch's start, pause, laps, saved state, reset and touch feedback. Typing into min or max is
 * read back at once through savedMin, savedMax and the result labels. Looper-driven work is
 * finished with Screens.settle before values are compared. Stopwatch laps and digits are persisted
 * in the "saveStopwatch" preferences, which a second screen instance reads back. stopTimer cancels
 * the static AppUtils timer after each test so no ticks leak across tests.
 */
package com.renvavio.toolspro.ui.calculate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListAdapter;

import com.renvavio.toolspro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import app.tools.AppUtils;
import android.os.SystemClock;
import android.view.MotionEvent;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RandomNumberAndStopwatchTest {

    @After
    public void stopTimer() {
        if (AppUtils.timerTask != null) AppUtils.timerTask.cancel();
    }

    @Test
    public void randomNumberDrawsInsideItsBounds() {
        RandomNumberActivity random = Screens.start(RandomNumberActivity.class);
        random.binding.editMin.setText("5");
        random.binding.editMax.setText("10");
        // Typing alone updates the saved bounds and the result label; no button press is needed.
        assertEquals(5, random.savedMin);
        assertEquals(10, random.savedMax);
        assertEquals("5", random.binding.resultMin.getText().toString());
        for (int i = 0; i < 20; i++) {
            random.binding.btnResult.performClick();
            // Settling lets the drawn number's display finish before it is parsed.
            Screens.settle();
            int drawn = Integer.parseInt(random.binding.resultNumber.getText().toString());
            // Both bounds are inclusive, so 5 and 10 are both valid draws.
            assertTrue(String.valueOf(drawn), drawn >= 5 && drawn <= 10);
        }

        // Equal bounds, 5 and 5, are refused with an invalid_number toast, so a draw needs max
        // strictly above min.
        random.binding.editMax.setText("5");
        random.binding.btnResult.performClick();
        assertEquals(random.getString(R.string.invalid_number), ShadowToast.getTextOfLatestToast());

        // A ten-digit minimum puts an error on the field and leaves savedMin at its last valid
        // value, 5.
        random.binding.editMin.setText("1234567890");
        assertEquals(random.getString(R.string.invalid_number), random.binding.editMin.getError().toString());
        assertEquals(5, random.savedMin);
        random.binding.editMin.setText("999999999.5");
        assertEquals("0", random.binding.editMin.getText().toString());

        // With the minimum empty, the menu toasts enter_text instead of opening.
        random.binding.editMin.setText("");
        random.binding.menuView.performClick();
        assertEquals(random.getString(R.string.enter_text), ShadowToast.getTextOfLatestToast());
        // The random-bounds view fills both fields with a pair where max is above min, which makes
        // the menu usable again.
        random.binding.randomView.performClick();
        assertTrue(random.savedMax > random.savedMin);
        random.binding.menuView.performClick();
        // With valid bounds the popup opens with 8 entries, ids 0 to 7.
        assertEquals(8, ShadowPopupMenu.getLatestPopupMenu().getMenu().size());
    }

    @Test
    public void stopwatchRunsPausesKeepsLapsAndResets() throws Exception {
        StopwatchActivity watch = Screens.start(StopwatchActivity.class);
        watch.binding.start.performClick();
        assertEquals(watch.getString(R.string.pause), watch.binding.start.getText().toString());
        // Polls up to about 2 s until the counter leaves zero.
        for (int i = 0; i < 40 && watch.milliseconds == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotEquals("00", watch.binding.tvMillisecond.getText().toString());

        watch.binding.lap.performClick();
        watch.binding.lap.performClick();
        assertEquals(2, watch.binding.listview.getAdapter().getCount());
        SharedPreferences prefs = watch.getSharedPreferences("saveStopwatch", 0);
        // Each lap is saved at once as a JSON array of objects under "saveTime"; mode 0 is
        // MODE_PRIVATE.
        assertTrue(prefs.getString("saveTime", "").startsWith("[{"));

        watch.binding.start.performClick();
        // A second click on start pauses, restores the label and stores the shown milliseconds
        // under "sMilliSecond".
        assertEquals(watch.getString(R.string.start), watch.binding.start.getText().toString());
        assertEquals(watch.binding.tvMillisecond.getText().toString(), prefs.getString("sMilliSecond", ""));

        ListAdapter adapter = watch.binding.listview.getAdapter();
        // Builds the first row straight from the adapter, so its delete button can be clicked
        // without laying out the ListView.
        View row = adapter.getView(0, null, watch.binding.listview);
        row.findViewById(R.id.delete).performClick();
        assertEquals(1, watch.laps.size());
        assertEquals(1, adapter.getCount());

        // Restart zeroes the display and the saved seconds but keeps the remaining lap.
        watch.binding.restart.performClick();
        assertEquals("00", watch.binding.tvMillisecond.getText().toString());
        assertEquals("00", watch.binding.tvHour.getText().toString());
        assertEquals("00", prefs.getString("sSecond", ""));

        // A fresh screen restores the one lap left and the zeroed minutes from preferences.
        StopwatchActivity again = Screens.start(StopwatchActivity.class);
        assertNotNull(again.binding.listview.getAdapter());
        assertEquals(1, again.binding.listview.getAdapter().getCount());
        assertEquals("00", again.binding.tvMinute.getText().toString());
    }

    @Test
    public void boundsTakeNineDigitsWithTwoDecimalsAndFlagMore() {
        RandomNumberActivity random = Screens.start(RandomNumberActivity.class);
        // Up to two decimals are accepted and dropped: 123456789.25 keeps 123456789 both in
        // savedMax and on the label.
        random.binding.editMax.setText("123456789.25");
        assertEquals(null, random.binding.editMax.getError());
        assertEquals(123456789, random.savedMax);
        assertEquals("123456789", random.binding.resultMax.getText().toString());
        // Three decimals are flagged, and savedMax keeps its previous value.
        random.binding.editMax.setText("12.345");
        assertEquals(random.getString(R.string.invalid_number), random.binding.editMax.getError().toString());
        assertEquals(123456789, random.savedMax);
    }

    @Test
    public void aCancelledPressFadesStartBackAndLeavingWhileRunningStopsTheTicks() {
        // A controller is kept so the lifecycle can later be driven to destroy.
        ActivityController<StopwatchActivity> screen = Robolectric.buildActivity(StopwatchActivity.class).setup();
        StopwatchActivity watch = screen.get();
        long down = SystemClock.uptimeMillis();
        // ACTION_DOWN at (1,1) starts the fade; settling lets it reach 0.5.
        watch.binding.start.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Screens.settle();
        assertEquals(0.5f, watch.binding.start.getAlpha(), 0.01f);
        // A cancel with the same down time brings alpha back to 1 after settling.
        watch.binding.start.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 1, 1, 0));
        Screens.settle();
        assertEquals(1f, watch.binding.start.getAlpha(), 0.01f);

        watch.binding.start.performClick();
        screen.pause().stop().destroy();
        // TimerTask.cancel returns true only if it stopped an execution still due. false here
        // shows none was pending once the screen was destroyed while running.
        assertFalse(AppUtils.timerTask.cancel());
    }
}
