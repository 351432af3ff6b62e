/*
 * Robolectric tests of TextSpeechActivity's note editor: how shared text is taken in, the toasts
 * raised when the title or the text is missing, the length cap on the title, and the order in
 * which the save menu item checks its fields. Each test starts a fresh screen through
 * ScreenTests.start and reads the outcome from the edit fields, the latest toast and the Documents
 * folder.
 */
package com.renvavio.toolspro.ui.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ScreenTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextSpeechActivityTest {

    @Test
    public void sharedTextIsTakenInUnderADefaultTitle() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello there");
        TextSpeechActivity screen = ScreenTests.start(TextSpeechActivity.class, share);
        assertEquals("hello there", screen.getNoteText());
        String prefix = screen.getString(R.string.text_speech) + "_";
        EditText title = screen.findViewById(R.id.edit_title);
        // The default title is filled in later, so the test polls until it reads as the
        // text_speech label, an underscore and exactly 13 digits; \Q and \E quote the label so
        // that any regex characters in it match literally.
        ScreenTests.await(() -> title.getText().toString().matches("\\Q" + prefix + "\\E\\d{13}"));
    }

    @Test
    public void speakWithoutTextWarns() {
        TextSpeechActivity screen = ScreenTests.start(TextSpeechActivity.class);
        screen.findViewById(R.id.speak).performClick();
        assertEquals(screen.getString(R.string.enter_text), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.edit_title)).setText("");
        // validateInput is called directly with an emptied title and must both return false and
        // leave the enter_title toast.
        assertTrue(!screen.validateInput());
        assertEquals(screen.getString(R.string.enter_title), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTitleStopsAt180Characters() {
        TextSpeechActivity screen = ScreenTests.start(TextSpeechActivity.class);
        EditText title = screen.findViewById(R.id.edit_title);
        // A 250-character run of 't' is built by replacing each NUL of a zero-filled char array;
        // the field must keep only the first 180.
        title.setText(new String(new char[250]).replace('\0', 't'));
        assertEquals(180, title.getText().length());
    }

    @Test
    public void savingChecksTheTitleThenTheText() {
        TextSpeechActivity screen = ScreenTests.start(TextSpeechActivity.class);
        EditText title = screen.findViewById(R.id.edit_title);
        // Waits for the default title first, so that the late fill cannot overwrite the title
        // cleared just below.
        ScreenTests.await(() -> title.getText().toString().matches(".*_\\d{13}"));
        ((EditText) screen.findViewById(R.id.edit_note)).setText("some text");
        title.setText("");
        // Menu item 1 with a blank title must stop at the title check; with a title but blank text
        // it must stop at the note check.
        assertTrue(ScreenTests.popup(screen.findViewById(R.id.menu), 1));
        assertEquals(screen.getString(R.string.enter_title), ShadowToast.getTextOfLatestToast());
        title.setText("Named");
        ((EditText) screen.findViewById(R.id.edit_note)).setText("");
        assertTrue(ScreenTests.popup(screen.findViewById(R.id.menu), 1));
        assertEquals(screen.getString(R.string.enter_note), ShadowToast.getTextOfLatestToast());
        ScreenTests.idle();
        // After queued work has run, no Named.txt may exist in Documents, so neither blocked
        // attempt wrote a file.
        assertTrue(!ScreenTests.toolsPro(android.os.Environment.DIRECTORY_DOCUMENTS, "Named.txt").exists());
    }
}
