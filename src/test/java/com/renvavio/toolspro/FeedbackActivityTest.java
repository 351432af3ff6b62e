/*
 * Tests the feedback screen: sending builds a mailto intent with the package name and the typed
 * text, an empty field is refused with a toast, vibration and an animation, and the field keeps at
 * most 500 characters. The other tests cover the back button closing the keyboard, the error shown
 * when no mail app can take the intent, undo and redo through two edits, and the info dialog.
 */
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
        // The URI is decoded first so the package name and the message can be found in its
        // percent-encoded query.
        String uri = Uri.decode(mail.getDataString());
        assertTrue(uri.startsWith("mailto:"));
        assertTrue(uri.contains("com.renvavio.toolspro") && uri.contains("Nice app"));
    }

    @Test
    public void emptyTextSendsNothingAndLongTextIsCut() {
        FeedbackActivity a = ScreenTests.startAndIdle(FeedbackActivity.class);
        a.findViewById(R.id.btn_result).performClick();
        // An empty field starts no activity at all.
        assertNull(ScreenTests.next(a));
        assertEquals(a.getString(R.string.empty), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf((android.os.Vibrator) a.getSystemService(android.content.Context.VIBRATOR_SERVICE)).isVibrating());
        assertNotNull(a.findViewById(R.id.edit_create).getAnimation());
        // A 600-character string of 'x' is built by replacing the NUL characters of a new array.
        // The field keeps only the first 500.
        ScreenTests.type(a, R.id.edit_create, new String(new char[600]).replace('\0', 'x'));
        assertEquals(500, ((EditText) a.findViewById(R.id.edit_create)).getText().length());
    }

    @Test
    public void backLeaves() {
        FeedbackActivity a = ScreenTests.startAndIdle(FeedbackActivity.class);
        android.view.inputmethod.InputMethodManager keyboard = (android.view.inputmethod.InputMethodManager) a.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first, so its hidden state afterwards proves the back button
        // closed it.
        keyboard.showSoftInput(a.findViewById(R.id.edit_create), 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        a.findViewById(R.id.back).performClick();
        ScreenTests.idle();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertTrue(a.isFinishing());
    }

    @Test
    public void noMailAppIsReported() {
        FeedbackActivity a = ScreenTests.startAndIdle(FeedbackActivity.class);
        // With activity checking on, starting an intent that no installed activity resolves fails.
        // This is the case the not_email toast reports.
        shadowOf(a.getApplication()).checkActivities(true);
        ScreenTests.type(a, R.id.edit_create, "hi");
        a.findViewById(R.id.btn_result).performClick();
        assertEquals(a.getString(R.string.not_email), ShadowToast.getTextOfLatestToast());
    }
    @Test
    public void undoAndRedoStepThroughTheEdits() {
        FeedbackActivity a = ScreenTests.startAndIdle(FeedbackActivity.class);
        EditText edit = a.findViewById(R.id.edit_create);
        edit.setText("Hello");
        // setText and append are two separate edits. Undo therefore goes "Hello world" to "Hello"
        // to "", and two redos bring back the full text.
        edit.getText().append(" world");
        a.findViewById(R.id.undo).performClick();
        assertEquals("Hello", edit.getText().toString());
        a.findViewById(R.id.undo).performClick();
        assertEquals("", edit.getText().toString());
        a.findViewById(R.id.redo).performClick();
        a.findViewById(R.id.redo).performClick();
        assertEquals("Hello world", edit.getText().toString());
    }

    @Test
    public void infoShowsThePremiumText() {
        FeedbackActivity a = ScreenTests.startAndIdle(FeedbackActivity.class);
        a.findViewById(R.id.info).performClick();
        assertEquals(a.getString(R.string.desc_premium), ScreenTests.dialogText());
    }
}
