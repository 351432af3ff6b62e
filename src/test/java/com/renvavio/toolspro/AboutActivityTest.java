package com.renvavio.toolspro;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void qrCardTogglesAndBackReturnsFirst() {
        AboutActivity a = ScreenTests.startAndIdle(AboutActivity.class);
        a.findViewById(R.id.qr_button).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.qr_card).getVisibility());
        assertNotNull(((ImageView) a.findViewById(R.id.qr_image)).getDrawable());
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.findViewById(R.id.about_card).getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void pickedColourIsSavedWithTextColourByThreshold() {
        AboutActivity a = ScreenTests.startAndIdle(AboutActivity.class);
        a.findViewById(R.id.color_picker).performClick();
        View dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        ((SeekBar) dialog.findViewById(R.id.sk_red)).setProgress(255);
        ((SeekBar) dialog.findViewById(R.id.sk_green)).setProgress(0);
        ((SeekBar) dialog.findViewById(R.id.sk_blue)).setProgress(0);
        dialog.findViewById(R.id.pick).performClick();
        SharedPreferences prefs = a.getSharedPreferences("preference", Context.MODE_PRIVATE);
        assertEquals("#ff0000", prefs.getString("bgAbout", "").toLowerCase());
        assertEquals("black", prefs.getString("getColor", ""));
        ((SeekBar) dialog.findViewById(R.id.sk_red)).setProgress(20);
        dialog.findViewById(R.id.reset).performClick();
        assertEquals("#2196F3", prefs.getString("bgAbout", ""));
        assertEquals("white", prefs.getString("getColor", ""));
    }
}
