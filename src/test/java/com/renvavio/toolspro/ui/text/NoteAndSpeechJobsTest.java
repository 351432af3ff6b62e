/*
 * Drives the popup menus, buttons and file picker of the notes list, the note editor and the
 * text-to-speech screen. It checks what they produce: preferences, files in the app's folders,
 * speech on the shared ShareHelper.tts engine, share intents, the clipboard and info dialogs. The
 * helpers click a popup item by index and idle, fill and confirm the replace dialog, answer the
 * text-file picker on request 120, and check one undo and redo step. Popup indices differ between
 * the editor and the text-to-speech screen, so each test uses its own.
 */
package com.renvavio.toolspro.ui.text;

import static com.renvavio.toolspro.ScreenTests.clipboard;
import static com.renvavio.toolspro.ScreenTests.dialogText;
import static com.renvavio.toolspro.ScreenTests.sharedText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ScreenTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.io.FileWriter;

import app.tools.ShareHelper;

/** The jobs of the other version's Notes, Note editor and Text to speech screens not covered elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class NoteAndSpeechJobsTest {

    /**
     * Idling after the click lets posted work, such as file writes and dialogs, finish before the
     * caller checks it.
     */
    private static void popup(View button, int itemId) {
        assertTrue(ScreenTests.popup(button, itemId));
        ScreenTests.idle();
    }

    /**
     * Reads a file named after the note's title from the app's folder inside the given public
     * directory.
     */
    private static String file(String folder, String name) {
        return ScreenTests.read(ScreenTests.toolsPro(folder, name));
    }

    /** The one-page PDF the job wrote as Documents/Tools Pro/name.pdf. */
    private static void pdfWritten(String name) {
        // The PDF job runs on the looper, so it is drained before the file is checked.
        ScreenTests.idle();
        ScreenTests.assertOnePagePdf(ScreenTests.toolsPro(Environment.DIRECTORY_DOCUMENTS, name + ".pdf"));
    }

    /** Fills the replace dialog of a menu and presses its OK. */
    private static void replace(String what, String with) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit_replace)).setText(what);
        ((EditText) d.findViewById(R.id.edit_result)).setText(with);
        d.findViewById(R.id.ok).performClick();
    }

    /**
     * The two setText calls make two history steps: undo must bring back "first", and redo must
     * bring back "second".
     */
    private static void undoRedo(EditText edit, View undo, View redo) {
        edit.setText("first");
        edit.setText("second");
        undo.performClick();
        assertEquals("first", edit.getText().toString());
        redo.performClick();
        assertEquals("second", edit.getText().toString());
    }

    /** Answers the text-file picker (request 120) with a file of that name and text. */
    private static void answerPicker(Activity a, String name, String text) throws Exception {
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(120, picker.requestCode);
        File f = new File(a.getCacheDir(), name);
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
        // The OK reply loads the file. A second, cancelled reply with null data must raise the
        // access_denied toast, so one helper covers both branches.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals(a.getString(R.string.access_denied), ScreenTests.toast());
    }

    @Test
    public void notesPopupSwitchesListAndGridAndKeepsTheChoice() {
        ScreenTests.app().getSharedPreferences("file", 0).edit()
                .putString("title", "[{\"title\":\"A\"}]").putString("note", "[{\"note\":\"a\"}]").apply();
        NoteActivity screen = ScreenTests.start(NoteActivity.class);
        StaggeredGridLayoutManager grid = (StaggeredGridLayoutManager) screen.binding.listNote.getLayoutManager();
        // Without a stored choice the notes list uses a grid of two spans.
        assertEquals(2, grid.getSpanCount());
        popup(screen.binding.filter, 0);
        // The choice is stored under "filterNote" as "list" or "grid", and a newly started screen
        // applies it.
        assertEquals("list", screen.prefs.getString("filterNote", ""));
        assertEquals(1, ((StaggeredGridLayoutManager) screen.binding.listNote.getLayoutManager()).getSpanCount());
        NoteActivity again = ScreenTests.start(NoteActivity.class);
        assertEquals(1, ((StaggeredGridLayoutManager) again.binding.listNote.getLayoutManager()).getSpanCount());
        popup(again.binding.filter, 1);
        assertEquals("grid", again.prefs.getString("filterNote", ""));
        assertEquals(2, ((StaggeredGridLayoutManager) again.binding.listNote.getLayoutManager()).getSpanCount());
    }

    private static CreateNoteActivity editor(String pos) {
        return ScreenTests.start(CreateNoteActivity.class,
                new Intent(ScreenTests.app(), CreateNoteActivity.class).putExtra("pos", pos));
    }

    @Test
    public void theEditorSpeaksStopsImportsAndUndoes() throws Exception {
        CreateNoteActivity screen = editor("");
        EditText note = screen.binding.editNote;
        note.setText("Read me aloud");
        screen.binding.speech.performClick();
        ShadowTextToSpeech tts = shadowOf(ShareHelper.tts);
        assertEquals("Read me aloud", tts.getLastSpokenText());
        // QUEUE_FLUSH means new speech replaces anything still queued.
        assertEquals(TextToSpeech.QUEUE_FLUSH, tts.getQueueMode());
        // A second press of the same button stops speech instead of speaking again.
        screen.binding.speech.performClick();
        assertTrue(tts.isStopped());
        tts.clearLastSpokenText();
        // A note of 2000 characters is refused: nothing is spoken and a "Max 2.000" toast is
        // shown.
        note.setText(new String(new char[2000]).replace('\0', 'x'));
        screen.binding.speech.performClick();
        assertNull(tts.getLastSpokenText());
        assertEquals("Max 2.000", ScreenTests.toast());

        screen.binding.add.performClick();
        // The picked file's name without ".txt" becomes the title, so "shopping.txt" gives
        // "shopping".
        answerPicker(screen, "shopping.txt", "eggs and bread");
        ScreenTests.await(() -> note.getText().toString().equals("eggs and bread"));
        ScreenTests.await(() -> screen.binding.editTitle.getText().toString().equals("shopping"));
        assertEquals("shopping", screen.binding.editTitle.getText().toString());
        undoRedo(note, screen.binding.undo, screen.binding.redo);
    }

    @Test
    public void theEditorMenuSavesSharesCopiesInformsReplacesAndDeletes() throws Exception {
        ScreenTests.app().getSharedPreferences("file", 0).edit()
                .putString("title", "[{\"title\":\"Keep\"},{\"title\":\"Trip\"}]")
                .putString("note", "[{\"note\":\"k\"},{\"note\":\"pack a bag\"}]").apply();
        CreateNoteActivity screen = editor("1");
        EditText note = screen.binding.editNote;
        ScreenTests.await(() -> note.getText().toString().equals("pack a bag"));
        // In the editor the popup items are 0 search, 1 text file, 2 PDF, 3 MP3, 4 replace, 5
        // share, 6 copy, 7 info and 8 delete, and files are named after the title "Trip".
        popup(screen.binding.menu, 0);
        assertEquals(View.VISIBLE, screen.binding.lineSearch.getVisibility());
        popup(screen.binding.menu, 1);
        assertEquals("pack a bag", file(Environment.DIRECTORY_DOCUMENTS, "Trip.txt"));
        popup(screen.binding.menu, 3);
        assertEquals("pack a bag", shadowOf(ShareHelper.tts).getLastSynthesizeToFileText());
        assertEquals("Trip.mp3", shadowOf(ShareHelper.tts).getLastSynthesizeToFile().getName());
        popup(screen.binding.menu, 5);
        assertEquals("pack a bag", sharedText(screen));
        popup(screen.binding.menu, 6);
        assertEquals("pack a bag", clipboard());
        popup(screen.binding.menu, 7);
        // "pack a bag" counts as 3 words.
        assertTrue(dialogText().contains("\n3 words\n"));
        popup(screen.binding.menu, 4);
        // Every "a" is replaced, so "pack a bag" becomes "pock o bog".
        replace("a", "o");
        ScreenTests.await(() -> note.getText().toString().equals("pock o bog"));
        assertEquals("pock o bog", note.getText().toString());
        // The PDF item is clicked without the idling helper, because pdfWritten idles before
        // checking the file.
        assertTrue(ScreenTests.popup(screen.binding.menu, 2));
        pdfWritten("Trip");
        popup(screen.binding.menu, 8);
        // Confirming deletion closes the editor and removes index 1 from the arrays, leaving only
        // "Keep".
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("[{\"title\":\"Keep\"}]", ScreenTests.app().getSharedPreferences("file", 0).getString("title", ""));
    }

    @Test
    public void anEmptyEditorHasNoMenu() {
        CreateNoteActivity screen = editor("");
        screen.binding.menu.performClick();
        // An empty note gives the enter_note toast, and no popup is built.
        assertEquals(screen.getString(R.string.enter_note), ScreenTests.toast());
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
    }

    @Test
    public void textToSpeechSpeaksStopsAndItsMenuWorks() throws Exception {
        TextSpeechActivity screen = ScreenTests.start(TextSpeechActivity.class);
        EditText title = screen.binding.editTitle;
        // The default title ends with an underscore and 13 digits, and it is filled in
        // asynchronously, so the test waits before overwriting it.
        ScreenTests.await(() -> title.getText().toString().matches(".*_\\d{13}")); // the default title has typed itself in
        title.setText("Speech");
        screen.binding.editNote.setText("Good morning");
        screen.binding.speak.performClick();
        ShadowTextToSpeech tts = shadowOf(ShareHelper.tts);
        assertEquals("Good morning", tts.getLastSpokenText());
        assertEquals(TextToSpeech.QUEUE_FLUSH, tts.getQueueMode());
        screen.binding.stop.performClick();
        assertTrue(tts.isStopped());

        // In the text-to-speech screen the popup items are 0 import, 1 text file, 2 PDF, 3 MP3, 4
        // replace, 5 share and 6 info.
        popup(screen.binding.menu, 1);
        assertEquals("Good morning", file(Environment.DIRECTORY_DOCUMENTS, "Speech.txt"));
        popup(screen.binding.menu, 3);
        assertEquals("Speech.mp3", tts.getLastSynthesizeToFile().getName());
        assertEquals("Good morning", tts.getLastSynthesizeToFileText());
        popup(screen.binding.menu, 5);
        assertEquals("Good morning", sharedText(screen));
        popup(screen.binding.menu, 6);
        assertTrue(dialogText().contains("\n2 words\n"));
        popup(screen.binding.menu, 4);
        replace("o", "0");
        // Replacing "o" with "0" changes every occurrence: "Good morning" becomes "G00d m0rning".
        ScreenTests.await(() -> screen.getNoteText().equals("G00d m0rning"));
        assertEquals("G00d m0rning", screen.getNoteText());
        assertTrue(ScreenTests.popup(screen.binding.menu, 2));
        pdfWritten("Speech");

        popup(screen.binding.menu, 0);
        answerPicker(screen, "story.txt", "Once upon a time");
        ScreenTests.await(() -> screen.getNoteText().equals("Once upon a time"));
        ScreenTests.await(() -> title.getText().toString().equals("story"));
        assertEquals("story", title.getText().toString());
        undoRedo(screen.binding.editNote, screen.binding.undo, screen.binding.redo);
    }

    @Test
    public void theSelectionMenuStylesTheSelectedText() {
        TextSpeechActivity screen = ScreenTests.start(TextSpeechActivity.class);
        EditText note = screen.binding.editNote;
        note.setText("make this bold");
        note.setSelection(10, 14);
        // Calls the selection action-mode callback directly, with a null mode and a RoboMenuItem
        // that carries the menu id.
        assertTrue(note.getCustomSelectionActionModeCallback().onActionItemClicked(null, new RoboMenuItem(R.id.bold)));
        StyleSpan[] spans = note.getText().getSpans(0, note.length(), StyleSpan.class);
        assertEquals(1, spans.length);
        assertEquals(android.graphics.Typeface.BOLD, spans[0].getStyle());
        // The bold span covers exactly the selection 10 to 14, the word "bold".
        assertEquals(10, note.getText().getSpanStart(spans[0]));
        assertEquals(14, note.getText().getSpanEnd(spans[0]));
        note.setSelection(0, 4);
        assertTrue(note.getCustomSelectionActionModeCallback().onActionItemClicked(null, new RoboMenuItem(R.id.strikethrough)));
        assertEquals(1, note.getText().getSpans(0, 4, android.text.style.StrikethroughSpan.class).length);
        note.setSelection(5, 9);
        assertTrue(note.getCustomSelectionActionModeCallback().onActionItemClicked(null, new RoboMenuItem(R.id.italic)));
        // Italic and underline applied to the same range give two separate spans, one of each
        // kind.
        assertTrue(note.getCustomSelectionActionModeCallback().onActionItemClicked(null, new RoboMenuItem(R.id.underline)));
        StyleSpan[] italic = note.getText().getSpans(5, 9, StyleSpan.class);
        assertEquals(1, italic.length);
        assertEquals(android.graphics.Typeface.ITALIC, italic[0].getStyle());
        assertEquals(1, note.getText().getSpans(5, 9, android.text.style.UnderlineSpan.class).length);
        // An id the callback does not handle returns false.
        assertFalse(note.getCustomSelectionActionModeCallback().onActionItemClicked(null, new RoboMenuItem(R.id.menu)));
    }
}
