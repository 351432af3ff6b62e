/*
 * Drives the money, random number and stopwatch screens through swipes, colour picks, popup items,
 * pulls and clicks. It checks what each action produces: QR intents, files, clipboard text,
 * speech, share intents and print jobs. NATIVE graphics mode gives real bitmap drawing, so the
 * exported pictures and PDFs hold rendered content. clear empties the static print job list before
 * each test, so the print check sees only its own job. stopTimer cancels the shared AppUtils
 * timer, so a running stopwatch cannot keep ticking into the next test. Gesture, colour, popup and
 * file helpers are borrowed from CalculatorJobsTest.
 */
package com.renvavio.toolspro.ui.calculate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renvavio.toolspro.PrintManagerHost;
import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ScreenTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.tools.AppUtils;
import app.tools.ShareHelper;

/** Money's QR and colour; Random number's popup, swipe, colour and pull; the stopwatch reset. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoneyRandomStopwatchJobsTest {

    @Before
    public void clear() {
        PrintManagerHost.jobs.clear();
    }

    @After
    public void stopTimer() {
        if (AppUtils.timerTask != null) AppUtils.timerTask.cancel();
    }

    @Test
    public void moneySwipeAndMenuOpenTheQrInThePickedColour() throws Exception {
        // No rates server: the QR and the colour need none (the queue is one per process, so it starts afresh).
        java.lang.reflect.Field queue = network.RequestManager.class.getDeclaredField("instance");
        queue.setAccessible(true);
        queue.set(null, null);
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(ScreenTests.app()).edit()
                .putString(network.RequestManager.KEY_RATES_URL, "http://127.0.0.1:9/latest/USD").commit();
        MoneyActivity money = ScreenTests.startAndIdle(MoneyActivity.class);
        // With an empty amount, a left swipe starts no screen and toasts enter_text instead.
        money.binding.amountInput.setText("");
        CalculatorJobsTest.swipeLeft(money.binding.lineBg);
        assertNull(ScreenTests.next(money));
        assertEquals(money.getString(R.string.enter_text), ShadowToast.getTextOfLatestToast());

        money.binding.amountInput.setText("100");
        // Picking cyan recolours the result text to 0xFF00FFFF. The QR intent carries that colour
        // as the lowercase string "#00ffff" in "bg_qr", and its "content" is buildResultText.
        CalculatorJobsTest.pickCyan(money.binding.colorView);
        assertEquals(0xFF00FFFF, money.binding.tvTo.getCurrentTextColor());
        CalculatorJobsTest.swipeLeft(money.binding.lineBg);
        Intent qr = ScreenTests.next(money);
        assertEquals(money.buildResultText(), qr.getStringExtra("content"));
        assertEquals("#00ffff", qr.getStringExtra("bg_qr"));
        money.binding.menuView.performClick();
        // Popup item 2 opens the same QR content as the swipe does.
        CalculatorJobsTest.popupItem(2);
        assertEquals(money.buildResultText(), ScreenTests.next(money).getStringExtra("content"));
    }

    @Test
    public void randomNumberPopupSwipeColourAndPull() throws Exception {
        RandomNumberActivity random = ScreenTests.startAndIdle(RandomNumberActivity.class);
        // No number has been drawn yet, so the swipe toasts enter_text and starts nothing.
        CalculatorJobsTest.swipeLeft(random.binding.lineBg);
        assertNull(ScreenTests.next(random));
        assertEquals(random.getString(R.string.enter_text), ShadowToast.getTextOfLatestToast());

        // SwipeRefreshLayout keeps its listener in the private mListener field. Fetching it and
        // calling onRefresh runs the pull handler without simulating a drag.
        java.lang.reflect.Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(random.binding.swipeRefresh)).onRefresh();
        // The pull picks new bounds, min in 0..10000 and max in 10001..100000, and leaves the
        // refresh spinner stopped.
        int min = Integer.parseInt(random.binding.editMin.getText().toString());
        int max = Integer.parseInt(random.binding.editMax.getText().toString());
        assertTrue(min >= 0 && min <= 10000 && max > 10000 && max <= 100000);
        assertFalse(((SwipeRefreshLayout) random.binding.swipeRefresh).isRefreshing());
        // The click draws a number into resultNumber. Idling lets its display finish before the
        // text is read.
        random.binding.btnResult.performClick();
        ScreenTests.idle();

        CalculatorJobsTest.pickCyan(random.binding.colorView);
        android.widget.TextView number = (android.widget.TextView) random.binding.resultNumber;
        assertEquals(0xFF00FFFF, number.getCurrentTextColor());
        CalculatorJobsTest.swipeLeft(random.binding.lineBg);
        Intent qr = ScreenTests.next(random);
        // The share text must contain the drawn number, and that same text is the QR content.
        String report = random.buildShareText();
        assertTrue(report, report.contains(number.getText()));
        assertEquals(report, qr.getStringExtra("content"));
        assertEquals("#00ffff", qr.getStringExtra("bg_qr"));
        // A click on the result area moves the number's colour away from cyan.
        random.binding.resultLayout.performClick();
        assertNotEquals(0xFF00FFFF, number.getCurrentTextColor());

        // Read before the popup runs, because the exports are named after the toolbar title, e.g.
        // title + ".txt" in Documents.
        String title = ScreenTests.text(random, R.id.tv_toolbar);
        random.binding.menuView.performClick();
        CalculatorJobsTest.popupItem(7);
        assertEquals(report, ScreenTests.clipboard());
        CalculatorJobsTest.popupItem(0);
        assertEquals(report, ScreenTests.read(CalculatorJobsTest.file(Environment.DIRECTORY_DOCUMENTS, title + ".txt")));
        CalculatorJobsTest.popupItem(1);
        ScreenTests.idle();
        assertTrue(CalculatorJobsTest.file(Environment.DIRECTORY_PICTURES, title).length() > 0);
        CalculatorJobsTest.assertPdfWritten(() -> CalculatorJobsTest.popupItem(2), title);
        CalculatorJobsTest.popupItem(3);
        assertEquals(report, shadowOf(ShareHelper.tts).getLastSynthesizeToFileText());
        CalculatorJobsTest.popupItem(4);
        assertEquals(report, ScreenTests.next(random).getStringExtra("content"));
        CalculatorJobsTest.popupItem(5);
        Intent share = ScreenTests.shared(random);
        assertEquals(report, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("content", share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class).getScheme());
        CalculatorJobsTest.popupItem(6);
        // Exact list equality holds only because clear emptied the static jobs before this test.
        assertEquals(List.of(random.getString(R.string.app_name)), PrintManagerHost.jobs);
    }

    @Test
    public void stopwatchResetWhileRunningCountsAgainFromZero() throws Exception {
        StopwatchActivity watch = ScreenTests.start(StopwatchActivity.class);
        watch.binding.start.performClick();
        // Polls up to 40 × 50 ms, about 2 s, until at least 5 ms are counted, so the reset below
        // hits a watch that is really running.
        for (int i = 0; i < 40 && watch.milliseconds < 5; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Restart while running zeroes the millisecond display and hours at once.
        watch.binding.restart.performClick();
        assertEquals("00", watch.binding.tvMillisecond.getText().toString());
        assertEquals(0, watch.hours, 0);
        // After a 60 ms wait the watch has ticked again but still reads under 100 ms, with hours
        // and seconds at "00".
        Thread.sleep(60);
        ShadowLooper.idleMainLooper();
        assertTrue(watch.milliseconds >= 1 && watch.milliseconds < 100);
        assertEquals("00", watch.binding.tvHour.getText().toString());
        assertEquals("00", watch.binding.tvSecond.getText().toString());
        // The cast truncates before %02d pads to two digits, e.g. 7 shows as "07".
        assertEquals(String.format("%02d", (int) watch.milliseconds), watch.binding.tvMillisecond.getText().toString());
    }
}
