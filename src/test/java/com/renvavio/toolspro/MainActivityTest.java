package com.renvavio.toolspro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.renvavio.toolspro.control.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final Class<?>[] TOOLS = {QrCodeActivity.class, StopwatchActivity.class, AgeActivity.class,
            DiscountActivity.class, LoanActivity.class, TextSpeechActivity.class, BmiActivity.class, NoteActivity.class,
            IPLookupActivity.class, DeviceInfoActivity.class, EncryptActivity.class, RandomNumberActivity.class,
            ImageColorActivity.class, ScanCodeActivity.class, FlashlightActivity.class};

    @Test
    public void eachListPositionOpensItsTool() {
        MainActivity a = ScreenTests.startAndIdle(MainActivity.class);
        ListView list = a.findViewById(R.id.tools_list);
        assertEquals(15, list.getAdapter().getCount());
        for (int i = 0; i < TOOLS.length; i++) {
            list.performItemClick(null, i, i);
            assertEquals("position " + i, TOOLS[i].getName(), ScreenTests.nextClass(a));
        }
    }

    @Test
    public void toggleOpensDrawerAndBackClosesItBeforeLeaving() {
        MainActivity a = ScreenTests.startAndIdle(MainActivity.class);
        DrawerLayout drawer = a.findViewById(R.id._drawer);
        Toolbar toolbar = a.findViewById(R.id._toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        for (int i = 0; i < 20; i++) { // the slide advances on frames: run them
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        drawer.closeDrawer(Gravity.START, false);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        MainActivity a = ScreenTests.startAndIdle(MainActivity.class);
        int[] ids = {R.id.about, R.id.premium, R.id.ocr, R.id.select};
        Class<?>[] to = {SettingsActivity.class, PremiumActivity.class, OCRActivity.class, SelectColorActivity.class};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            assertEquals(to[i].getName(), ScreenTests.nextClass(a));
        }
        a.findViewById(R.id.share).performClick();
        Intent store = ScreenTests.next(a);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.renvavio.toolspro", store.getDataString());
        a.findViewById(R.id.review).performClick();
        ScreenTests.idle();
        assertFalse(a.isFinishing());
    }

    @Test
    public void startUpAsksPermissionsThenMakesFoldersAndDefaults() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1000, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals(0, ((ListView) a.findViewById(R.id.tools_list)).getCount());
        a.onRequestPermissionsResult(1000, new String[0], new int[0]);
        assertEquals(15, ((ListView) a.findViewById(R.id.tools_list)).getCount());
        for (String d : new String[]{"Documents", "Pictures", "Music"})
            assertTrue(d, new File(Environment.getExternalStorageDirectory(), d).isDirectory());
        assertEquals("system", PreferenceManager.getDefaultSharedPreferences(a).getString("pref_theme_color", null));
    }
}
