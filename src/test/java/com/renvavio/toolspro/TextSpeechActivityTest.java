/*
 * Robolectric tests of the text to speech screen, driven through its buttons, its fields and a
 * popup menu. The menu positions map to open file, MP3, PDF, text file, info and replace. Speech
 * is checked on the shadow of the engine held in the static ExportHelper.textToSpeech, so each
 * check sees the engine the latest screen created. Saved files are read back from external
 * storage, and dialogs are checked by their message text.
 */
package com.renvavio.toolspro;

import static com.renvavio.toolspro.ScreenTests.dialogText;
import static com.renvavio.toolspro.ScreenTests.read;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import utils.ExportHelper;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The program's text to speech screen (MainActivity position 5). */
@RunWith(RobolectricTestRunner.class)
public class TextSpeechActivityTest {
    /**
     * Picks the popup item by position and idles, so whatever the item triggers has happened
     * before the caller asserts.
     */
    private static void menu(Activity a, int item) {
        ScreenTests.popup(a.findViewById(R.id.menu), item);
        ScreenTests.idle();
    }

    private static ShadowTextToSpeech engine() {
        return Shadow.extract(ExportHelper.textToSpeech);
    }

    @Test
    public void speakFlushesTheTextAndStopStopsAndNothingToSpeakWarns() {
        TextSpeechActivity a = ScreenTests.startAndIdle(TextSpeechActivity.class);
        // With the text empty, speak must only show the enter_text dialog and never reach the
        // engine, hence the null last-spoken text.
        a.findViewById(R.id.speak).performClick();
        assertEquals(a.getString(R.string.enter_text), dialogText());
        assertNull(engine().getLastSpokenText());
        ScreenTests.type(a, R.id.edit_note, "good morning");
        a.findViewById(R.id.speak).performClick();
        assertEquals("good morning", engine().getLastSpokenText());
        // QUEUE_FLUSH means a new speak drops anything still queued instead of appending to it.
        assertEquals(TextToSpeech.QUEUE_FLUSH, engine().getQueueMode());
        a.findViewById(R.id.stop).performClick();
        assertTrue(engine().isStopped());
    }

    @Test
    public void sharedTextOrASharedTextFileFillsTheText() throws Exception {
        // The manifest must register the screen for ACTION_SEND of text/plain, or other apps could
        // not share into it.
        assertTrue(ScreenTests.app().getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("text/plain"), 0)
                .stream().anyMatch(r -> r.activityInfo.name.equals(TextSpeechActivity.class.getName())));
        Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "shared words");
        assertEquals("shared words", ScreenTests.text(ScreenTests.startAndIdle(TextSpeechActivity.class, text), R.id.edit_note));
        File file = new File(ScreenTests.app().getCacheDir(), "shared.txt");
        Files.write(file.toPath(), "from a file".getBytes(StandardCharsets.UTF_8));
        // The stream case reads the file behind the EXTRA_STREAM URI instead of an EXTRA_TEXT
        // string.
        Intent stream = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        assertEquals("from a file", ScreenTests.text(ScreenTests.startAndIdle(TextSpeechActivity.class, stream), R.id.edit_note));
    }

    @Test
    public void theCounterFollowsTheTextAndClearEmptiesIt() {
        TextSpeechActivity a = ScreenTests.startAndIdle(TextSpeechActivity.class);
        // Clear stays hidden while the text is empty; the counter shows the character count, "4"
        // for "abcd", and "0" after clearing.
        assertEquals(View.GONE, a.findViewById(R.id.clear).getVisibility());
        ScreenTests.type(a, R.id.edit_note, "abcd");
        assertEquals("4", ScreenTests.text(a, R.id.counter));
        a.findViewById(R.id.clear).performClick();
        assertEquals("", ScreenTests.text(a, R.id.edit_note));
        assertEquals("0", ScreenTests.text(a, R.id.counter));
        assertEquals(View.GONE, a.findViewById(R.id.clear).getVisibility());
    }

    @Test
    public void theFileNameDefaultsToTitleAndTimeAndHoldsAt180() {
        TextSpeechActivity a = ScreenTests.startAndIdle(TextSpeechActivity.class);
        assertTrue(ScreenTests.text(a, R.id.edit_title).matches(a.getString(R.string.text_speech) + "_\\d{13}"));
        // Types 200 'n' characters, of which only the first 180 are kept.
        ScreenTests.type(a, R.id.edit_title, new String(new char[200]).replace('\0', 'n'));
        assertEquals(180, ScreenTests.text(a, R.id.edit_title).length());
    }

    @Test
    public void openingATextFileFillsNameAndTextAndNoneChosenAlerts() throws Exception {
        TextSpeechActivity a = ScreenTests.startAndIdle(TextSpeechActivity.class);
        menu(a, 0);
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // Position 0 starts ACTION_OPEN_DOCUMENT for a result under request code 120;
        // receiveResult answers that same intent.
        assertEquals(120, asked.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, asked.intent.getAction());
        File story = new File(a.getCacheDir(), "story.txt");
        Files.write(story.toPath(), "once upon a time".getBytes(StandardCharsets.UTF_8));
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(story)));
        // The title takes the file name without its .txt extension.
        assertEquals("story", ScreenTests.text(a, R.id.edit_title));
        assertEquals("once upon a time", ScreenTests.text(a, R.id.edit_note));
        menu(a, 0);
        // A cancelled pick with null data must show the select_file alert rather than fail.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(a.getString(R.string.select_file), dialogText());
    }

    @Test
    public void mp3PdfAndTextCheckTheNameThenTheTextAndWriteTheirFiles() throws Exception {
        TextSpeechActivity a = ScreenTests.startAndIdle(TextSpeechActivity.class);
        // The name is checked before the text: with both empty, MP3 reports the missing name; with
        // a name but no text, the text file reports the missing text.
        ScreenTests.type(a, R.id.edit_title, "");
        menu(a, 1);
        assertEquals("Please enter a file name", dialogText());
        ScreenTests.type(a, R.id.edit_title, "speech");
        menu(a, 3);
        assertEquals(a.getString(R.string.enter_text), dialogText());
        ScreenTests.type(a, R.id.edit_note, "read me aloud");
        menu(a, 1);
        // The MP3 is synthesized from the text into Music/name.mp3 under external storage; the
        // text and PDF files go to Documents.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Music/speech.mp3"), engine().getLastSynthesizeToFile());
        assertEquals("read me aloud", engine().getLastSynthesizeToFileText());
        menu(a, 3);
        assertEquals("read me aloud", read(ScreenTests.saved(Environment.DIRECTORY_DOCUMENTS, "speech.txt")));
        menu(a, 2);
        ScreenTests.assertOnePagePdf(ScreenTests.saved(Environment.DIRECTORY_DOCUMENTS, "speech.pdf"));
    }

    @Test
    public void infoCountsTheTextAndReplaceChangesEveryOccurrence() {
        TextSpeechActivity a = ScreenTests.startAndIdle(TextSpeechActivity.class);
        ScreenTests.type(a, R.id.edit_note, "to be\nor not to be");
        menu(a, 4);
        // For "to be\nor not to be" the dialog shows 18 characters (5, the newline, then 12), 6
        // words and 2 lines.
        assertEquals("18 " + a.getString(R.string.word) + "\n6 words\n2 lines", dialogText());
        menu(a, 5);
        AlertDialog replace = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) replace.findViewById(R.id.edit_replace)).setText("be");
        ((EditText) replace.findViewById(R.id.edit_result)).setText("go");
        replace.findViewById(R.id.ok).performClick();
        assertEquals("to go\nor not to go", ScreenTests.text(a, R.id.edit_note));
        assertFalse(replace.isShowing());
    }

    @Test
    public void recreatingTheScreenShutsItsEarlierEngineDown() {
        ScreenTests.grantPermissions();
        ActivityController<TextSpeechActivity> screen = Robolectric.buildActivity(TextSpeechActivity.class).setup();
        TextToSpeech first = ExportHelper.textToSpeech;
        // Recreating must put a new engine into the static field and shut down the old activity's
        // engine, or each recreation would leave one running.
        screen.recreate();
        assertNotSame(first, ExportHelper.textToSpeech);
        assertTrue(((ShadowTextToSpeech) Shadow.extract(first)).isShutdown());
    }
}
