/*
 * Robolectric tests of the stopwatch screen against its private preferences file "saveStopwatch".
 * Start and pause flip the button label. Pausing, going back and adding laps write the hour,
 * minute, second, millisecond and lap values to that file, and a new screen reads them back. Tests
 * that depend on an empty file clear it first.
 */
package com.renvavio.toolspro;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import utils.ClipboardUtils;

@RunWith(RobolectricTestRunner.class)
public class StopwatchActivityTest {
    /**
     * Mode 0 is MODE_PRIVATE; the activity must use the same file name, or every stored-value
     * check here reads an empty file.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("saveStopwatch", 0);
    }

    @Test
    public void startTicksPauseSavesResetZeroes() throws Exception {
        StopwatchActivity a = ScreenTests.startAndIdle(StopwatchActivity.class);
        a.findViewById(R.id.start).performClick();
        assertEquals(a.getString(R.string.pause), ScreenTests.text(a, R.id.start));
        // Real time has to pass for the timer to count; idling then applies the updates queued on
        // the main looper before the display is read.
        Thread.sleep(300);
        ScreenTests.idle();
        a.findViewById(R.id.start).performClick();
        assertEquals(a.getString(R.string.start), ScreenTests.text(a, R.id.start));
        // Only seconds and milliseconds are compared, because after about 300 ms the hour and
        // minute are still zero.
        assertNotEquals("00:00", prefs().getString("sSecond", "") + ":" + prefs().getString("sMilliSecond", ""));
        a.findViewById(R.id.restart).performClick();
        for (int id : new int[]{R.id.tv_hour, R.id.tv_minute, R.id.tv_second, R.id.tv_millisecond})
            assertEquals("00", ScreenTests.text(a, id));
        assertEquals("00", prefs().getString("sMilliSecond", ""));
    }

    @Test
    public void lapsAreListedSavedDeletedAndRestored() {
        // Seeds a stored time of 01:02:03.04 so the restored hour field and the lap's "hh" value
        // differ from zero.
        prefs().edit().putString("sHour", "01").putString("sMinute", "02").putString("sSecond", "03").putString("sMilliSecond", "04").commit();
        StopwatchActivity a = ScreenTests.startAndIdle(StopwatchActivity.class);
        assertEquals("01", ScreenTests.text(a, R.id.tv_hour));
        a.findViewById(R.id.lap).performClick();
        ListView list = a.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(prefs().getString("saveTime", "").contains("\"hh\":\"01\""));
        // A second instance shows the saved lap again. Deleting it from its row empties the list
        // and stores the JSON array "[]".
        StopwatchActivity b = ScreenTests.startAndIdle(StopwatchActivity.class);
        ListView restored = b.findViewById(R.id.listview);
        assertEquals(1, restored.getAdapter().getCount());
        restored.getAdapter().getView(0, null, restored).findViewById(R.id.delete).performClick();
        assertEquals(0, restored.getAdapter().getCount());
        assertEquals("[]", prefs().getString("saveTime", ""));
    }

    @Test
    public void backSavesTheRunningTime() throws Exception {
        prefs().edit().clear().commit();
        StopwatchActivity a = ScreenTests.startAndIdle(StopwatchActivity.class);
        a.findViewById(R.id.start).performClick();
        Thread.sleep(300);
        ScreenTests.idle();
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(ScreenTests.text(a, R.id.tv_second) + ":" + ScreenTests.text(a, R.id.tv_millisecond),
                prefs().getString("sSecond", "") + ":" + prefs().getString("sMilliSecond", ""));
        assertNotEquals("", prefs().getString("sMilliSecond", ""));
    }

    @Test
    public void leavingWhileRunningStopsTheTicks() {
        ActivityController<StopwatchActivity> screen = Robolectric.buildActivity(StopwatchActivity.class).setup();
        screen.get().findViewById(R.id.start).performClick();
        screen.pause().stop().destroy();
        // TimerTask.cancel returns false when no run is left to prevent, so this shows that
        // destroying the screen already cancelled the shared task.
        assertFalse(ClipboardUtils.timerTask.cancel());
    }

    @Test
    public void resetWhileRunningCountsOnFromZero() throws Exception {
        prefs().edit().clear().commit();
        StopwatchActivity a = ScreenTests.startAndIdle(StopwatchActivity.class);
        a.findViewById(R.id.start).performClick();
        // Resetting while running, then pausing after 100 ms, must leave hours and minutes at
        // zero: counting goes on from zero, not from the old total.
        a.findViewById(R.id.restart).performClick();
        Thread.sleep(100);
        ScreenTests.idle();
        a.findViewById(R.id.start).performClick();
        assertEquals("00:00", ScreenTests.text(a, R.id.tv_hour) + ":" + ScreenTests.text(a, R.id.tv_minute));
    }
}
