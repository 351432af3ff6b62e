package com.renvavio.toolspro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.renvavio.toolspro.control.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Test
    public void sendOpensMailWithAppDetailsAndText() {
        FeedbackActivity a = ScreenTests.startAndIdle(FeedbackActivity.class);
        ScreenTests.type(a, R.id.edit_create, "Nice app");
        a.findViewById(R.id.btn_result).performClick();
        Intent mail = ScreenTests.next(a);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        String uri = Uri.decode(mail.getDataString());
        assertTrue(uri.startsWith("mailto:"));
        assertTrue(uri.contains("com.renvavio.toolspro") && uri.contains("Nice app"));
    }

    @Test
    public void emptyTextSendsNothingAndLongTextIsCut() {
        FeedbackActivity a = ScreenTests.startAndIdle(FeedbackActivity.class);
        a.findViewById(R.id.btn_result).performClick();
        assertNull(ScreenTests.next(a));
        assertEquals(a.getString(R.string.empty), ShadowToast.getTextOfLatestToast());
        ScreenTests.type(a, R.id.edit_create, new String(new char[600]).replace('\0', 'x'));
        assertEquals(500, ((EditText) a.findViewById(R.id.edit_create)).getText().length());
    }

    @Test
    public void backLeaves() {
        FeedbackActivity a = ScreenTests.startAndIdle(FeedbackActivity.class);
        a.findViewById(R.id.back).performClick();
        ScreenTests.idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void noMailAppIsReported() {
        FeedbackActivity a = ScreenTests.startAndIdle(FeedbackActivity.class);
        shadowOf(a.getApplication()).checkActivities(true);
        ScreenTests.type(a, R.id.edit_create, "hi");
        a.findViewById(R.id.btn_result).performClick();
        assertEquals(a.getString(R.string.not_email), ShadowToast.getTextOfLatestToast());
    }
}
