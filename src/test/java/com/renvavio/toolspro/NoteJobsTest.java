/*
 * Robolectric tests of the note screens' remaining behaviour, driven through the same "noteSave"
 * preferences. Before each test two notes are seeded as parallel JSON arrays: stored index 0 is
 * Apple ("apple pie") and index 1 is Banana ("banana band"). The list shows them newest first, so
 * list row 0 is Banana while the editor's "pos" refers to the stored index. The helpers lay the
 * RecyclerView out at a fixed 1080x1920 so its rows exist. They also pick popup items through
 * ScreenTests and idle the main looper afterwards, so the chosen action's posted work has run
 * before any assert.
 */
package com.renvavio.toolspro;

import static com.renvavio.toolspro.ScreenTests.dialogText;
import static com.renvavio.toolspro.ScreenTests.read;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.ActionMode;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.junit.Before;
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
import java.util.Arrays;

import utils.ExportHelper;

/** The notes list's and the note editor's jobs beyond NoteActivityTest. */
@RunWith(RobolectricTestRunner.class)
public class NoteJobsTest {
    /**
     * The preference file both activities use; twoNotes reassigns it and reseeds it before every
     * test.
     */
    private SharedPreferences prefs;

    @Before
    public void twoNotes() {
        prefs = ScreenTests.app().getSharedPreferences("noteSave", Context.MODE_PRIVATE);
        // Index 0 is Apple and index 1 is Banana; the list shows them reversed, so list row 0 is
        // Banana.
        prefs.edit().putString("title", "[{\"title\":\"Apple\"},{\"title\":\"Banana\"}]")
                .putString("note", "[{\"note\":\"apple pie\"},{\"note\":\"banana band\"}]").commit();
    }

    /**
     * Starts the editor via ScreenTests with only the "pos" extra set; the helper supplies the
     * target class.
     */
    private static CreateNoteActivity editor(String pos) {
        return ScreenTests.startAndIdle(CreateNoteActivity.class, new Intent().putExtra("pos", pos));
    }

    /**
     * Measures and lays out the list at 1080x1920 so the RecyclerView binds its rows; without a
     * layout pass it holds no view holders.
     */
    private static RecyclerView laidOut(Activity a) {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Returns a row's "bg" view, the view whose click, long press and visibility the tests check;
     * position 0 is the newest note.
     */
    private static View row(Activity a, int position) {
        return laidOut(a).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.bg);
    }

    /**
     * Picks the item at the given index from the popup menu anchored at the button, then idles so
     * the chosen action completes.
     */
    private static void popup(Activity a, int button, int item) {
        ScreenTests.popup(a.findViewById(button), item);
        ScreenTests.idle();
    }

    /**
     * Column count of the staggered grid: 2 in grid mode, 1 in list mode.
     */
    private static int spans(Activity a) {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        return ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount();
    }

    // ── The list ──

    @Test
    public void theListGridChoiceIsSavedAsFilterNoteAndAppliedOnStart() {
        NoteActivity a = ScreenTests.startAndIdle(NoteActivity.class);
        // With no "filterNote" saved, the list starts with two columns.
        assertEquals(2, spans(a));
        popup(a, R.id.filter_button, 0);
        assertEquals("list", prefs.getString("filterNote", ""));
        assertEquals(1, spans(a));
        // A freshly started NoteActivity reads "list" back and builds one column.
        assertEquals(1, spans(ScreenTests.startAndIdle(NoteActivity.class)));
        popup(a, R.id.filter_button, 1);
        assertEquals("grid", prefs.getString("filterNote", ""));
        assertEquals(2, spans(a));
    }

    @Test
    public void searchShowsOnlyTitlesContainingTheQueryAndBackClearsIt() {
        NoteActivity a = ScreenTests.startAndIdle(NoteActivity.class);
        a.findViewById(R.id.search_button).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_layout).getVisibility());
        // The upper-case "BAN" still matches "Banana", so the match ignores case.
        ScreenTests.type(a, R.id.search_input, "BAN");
        // Row 0 (Banana) stays shown, while row 1 (Apple) is set to GONE but still exists at its
        // position.
        assertEquals(View.VISIBLE, row(a, 0).getVisibility());
        assertEquals(View.GONE, row(a, 1).getVisibility());
        // With search open, back closes the search bar and shows every row again instead of
        // leaving.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(View.GONE, a.findViewById(R.id.search_layout).getVisibility());
        assertEquals(View.VISIBLE, row(a, 1).getVisibility());
    }

    @Test
    public void theFabOpensANewNoteItsLongPressShowsTheTotalAndItHidesWhileScrolling() {
        StringBuilder titles = new StringBuilder(), notes = new StringBuilder();
        // Thirty notes, each body padded with eight newlines, make the content taller than the
        // 1920-pixel list so it can scroll.
        for (int i = 0; i < 30; i++) {
            titles.append(i == 0 ? "[" : ",").append("{\"title\":\"t").append(i).append("\"}");
            notes.append(i == 0 ? "[" : ",").append("{\"note\":\"n").append(i).append("\\n\\n\\n\\n\\n\\n\\n\\n\"}");
        }
        prefs.edit().putString("title", titles + "]").putString("note", notes + "]").commit();
        NoteActivity a = ScreenTests.startAndIdle(NoteActivity.class);
        View fab = a.findViewById(R.id.fab);
        RecyclerView list = laidOut(a);
        // Scrolling down hides the floating button, and scrolling back up by 200 shows it again.
        list.scrollBy(0, 400);
        ScreenTests.idle();
        assertTrue(list.computeVerticalScrollOffset() > 0);
        assertNotEquals(View.VISIBLE, fab.getVisibility());
        list.scrollBy(0, -200);
        ScreenTests.idle();
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        Intent opened = ScreenTests.next(a);
        assertEquals(CreateNoteActivity.class.getName(), opened.getComponent().getClassName());
        // An empty "pos" tells the editor to start a new note.
        assertEquals("", opened.getStringExtra("pos"));
        fab.performLongClick();
        // The long press sets the button's tooltip to the total count, here 30.
        assertEquals(a.getString(R.string.total) + " 30", String.valueOf(fab.getTooltipText()));
    }

    @Test
    public void aLongPressSharesCopiesOrSavesTheNoteAsText() throws Exception {
        NoteActivity a = ScreenTests.startAndIdle(NoteActivity.class);
        // Long-pressing row 0 opens the actions for Banana: item 0 shares the body, item 1 copies
        // it to the clipboard and item 2 saves it as a text file.
        row(a, 0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("banana band", ScreenTests.sharedText(a));
        row(a, 0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("banana band", ScreenTests.clipboard());
        row(a, 0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // The text file is named after the title and saved in Documents under external storage.
        assertEquals("banana band", read(new File(Environment.getExternalStorageDirectory(), "Documents/Banana.txt")));
    }

    // ── The editor ──

    @Test
    public void anOpenedNoteIsSavedInItsPlaceAndANewOneOnBack() {
        // "0" opens Apple, stored index 0.
        CreateNoteActivity a = editor("0");
        ScreenTests.type(a, R.id.note_edit, "apple crumble");
        a.findViewById(R.id.back_button).performClick();
        // Leaving through the back button saves the edit in place at index 0, and the stored title
        // stays "Apple" rather than becoming "apple".
        assertEquals("[{\"note\":\"apple crumble\"},{\"note\":\"banana band\"}]", prefs.getString("note", ""));
        assertEquals("[{\"title\":\"Apple\"},{\"title\":\"Banana\"}]", prefs.getString("title", ""));
        CreateNoteActivity b = editor("");
        ScreenTests.type(b, R.id.note_edit, "Cherry tart");
        // The system back press on a new note appends it, titled with its first word, at the end
        // of both arrays.
        b.onBackPressed();
        assertTrue(prefs.getString("title", "").endsWith("{\"title\":\"Cherry\"}]"));
        assertTrue(prefs.getString("note", "").endsWith("{\"note\":\"Cherry tart\"}]"));
    }

    @Test
    public void searchHighlightsEveryMatchAndCountsThem() {
        // Opens Banana, whose body is "banana band".
        CreateNoteActivity a = editor("1");
        popup(a, R.id.more_button, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_bar).getVisibility());
        ScreenTests.type(a, R.id.search_edit, "an");
        Spanned text = ((EditText) a.findViewById(R.id.note_edit)).getText();
        long highlighted = Arrays.stream(text.getSpans(0, text.length(), CharacterStyle.class))
                .filter(s -> s.getUnderlying() instanceof BackgroundColorSpan).count();
        // "an" occurs three times in "banana band": twice in "banana" and once in "band".
        // getUnderlying unwraps each style so the background spans can be counted.
        assertEquals(3, highlighted);
        a.findViewById(R.id.match_count_button).performClick();
        assertEquals(a.getString(R.string.found) + " 3", dialogText());
        // Back closes the search bar before it would leave the editor.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(View.GONE, a.findViewById(R.id.search_bar).getVisibility());
    }

    @Test
    public void importAnswersRequest120AndACancelAlerts() throws Exception {
        CreateNoteActivity a = editor("");
        a.findViewById(R.id.import_button).performClick();
        // The import button starts a file pick for result with request code 120.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(120, asked.requestCode);
        File file = new File(a.getCacheDir(), "groceries.txt");
        Files.write(file.toPath(), "eggs\nflour".getBytes(StandardCharsets.UTF_8));
        // Returns a file URI as the pick result; the editor reads the file and takes its name
        // without the extension as the title.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals("groceries", ScreenTests.text(a, R.id.title_edit));
        assertEquals("eggs\nflour", ScreenTests.text(a, R.id.note_edit));
        a.findViewById(R.id.import_button).performClick();
        // A cancelled pick with no data shows the select-file alert instead.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(a.getString(R.string.select_file), dialogText());
    }

    @Test
    public void theMenuExportsReplacesInformsAndDeletes() throws Exception {
        CreateNoteActivity a = editor("0");
        // With an empty title, menu item 1 stops at an alert that asks for one.
        ScreenTests.type(a, R.id.title_edit, "");
        popup(a, R.id.more_button, 1);
        assertEquals(a.getString(R.string.enter_title), dialogText());
        ScreenTests.type(a, R.id.title_edit, "Apple");
        // Cleared before menu item 1, the audio export, so the test can take the engine that
        // export uses from the latest TextToSpeech instance.
        ExportHelper.textToSpeech = null;
        popup(a, R.id.more_button, 1);
        ShadowTextToSpeech engine = Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine reports it is ready
        // The audio file goes to Music under external storage, named after the title with .mp3.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Music/Apple.mp3"), engine.getLastSynthesizeToFile());
        assertEquals("apple pie", engine.getLastSynthesizeToFileText());
        long before = System.currentTimeMillis();
        // Item 3 saves the body as a .txt file in Documents; await polls until such a file appears
        // before its name is read.
        popup(a, R.id.more_button, 3);
        File documents = new File(Environment.getExternalStorageDirectory(), "Documents");
        ScreenTests.await(() -> documents.listFiles((d, n) -> n.endsWith(".txt")) != null && documents.listFiles((d, n) -> n.endsWith(".txt")).length > 0);
        File[] txt = documents.listFiles((d, n) -> n.endsWith(".txt"));
        assertEquals(1, txt.length);
        // The file name is a millisecond timestamp taken no earlier than the click, so it must be
        // at least before.
        assertTrue(Long.parseLong(txt[0].getName().replace(".txt", "")) >= before);
        assertEquals("apple pie", read(txt[0]));
        popup(a, R.id.more_button, 2);
        // Item 2 writes Apple.pdf; on this host PdfDocumentHost writes it with empty pages, so
        // only the page count is checked.
        ScreenTests.assertOnePagePdf(new File(documents, "Apple.pdf"));
        // Item 4 opens a find-and-replace dialog; replacing "pie" with "cake" turns "apple pie"
        // into "apple cake".
        popup(a, R.id.more_button, 4);
        AlertDialog replace = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) replace.findViewById(R.id.edit_replace)).setText("pie");
        ((EditText) replace.findViewById(R.id.edit_result)).setText("cake");
        replace.findViewById(R.id.ok).performClick();
        assertEquals("apple cake", ScreenTests.text(a, R.id.note_edit));
        popup(a, R.id.more_button, 5);
        // Item 5 reports on "apple cake": 10 is its character count, followed by 2 words and 1
        // line.
        assertEquals("10 " + a.getString(R.string.word) + "\n2 words\n1 lines", dialogText());
        // Item 6 asks for confirmation; delete removes index 0 from both arrays and closes the
        // editor.
        popup(a, R.id.more_button, 6);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.delete).performClick();
        assertEquals("[{\"title\":\"Banana\"}]", prefs.getString("title", ""));
        assertEquals("[{\"note\":\"banana band\"}]", prefs.getString("note", ""));
        assertTrue(a.isFinishing());
    }

    @Test
    public void theColourDialogPicksFromTheBarsOrAtRandom() {
        CreateNoteActivity a = editor("0");
        a.findViewById(R.id.color_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) dialog.findViewById(R.id.sk_red)).setProgress(255);
        ((SeekBar) dialog.findViewById(R.id.sk_green)).setProgress(0);
        ((SeekBar) dialog.findViewById(R.id.sk_blue)).setProgress(0);
        // The preview follows the bars as they move: 255, 0, 0 gives Color.RED.
        assertEquals(Color.RED, ((ColorDrawable) dialog.findViewById(R.id.preview).getBackground()).getColor());
        dialog.findViewById(R.id.pick).performClick();
        // Pick saves the colour as a string that Color.parseColor can read back.
        assertEquals(Color.RED, Color.parseColor(prefs.getString("bgNote", "")));
        assertEquals(Color.RED, ((ColorDrawable) a.findViewById(R.id.note_layout).getBackground()).getColor());
        // On the red background the note text is set to dark grey, 0xFF424242.
        assertEquals(0xFF424242, ((EditText) a.findViewById(R.id.note_edit)).getCurrentTextColor());
        assertFalse(dialog.isShowing());
        a.findViewById(R.id.color_button).performClick();
        // Reset saves a random background and sets the text colour to the value stored under
        // "noteColor".
        dialog.findViewById(R.id.reset).performClick();
        int random = Color.parseColor(prefs.getString("bgNote", ""));
        assertEquals(random, ((ColorDrawable) a.findViewById(R.id.note_layout).getBackground()).getColor());
        assertEquals(prefs.getInt("noteColor", 0), ((EditText) a.findViewById(R.id.note_edit)).getCurrentTextColor());
    }

    @Test
    public void undoAndRedoStepThroughTheEdits() {
        CreateNoteActivity a = editor("");
        EditText note = a.findViewById(R.id.note_edit);
        // setText and append each record one undo step, so two undos return to "" and two redos
        // restore "one two".
        note.setText("one");
        note.append(" two");
        a.findViewById(R.id.undo_button).performClick();
        assertEquals("one", note.getText().toString());
        a.findViewById(R.id.undo_button).performClick();
        assertEquals("", note.getText().toString());
        a.findViewById(R.id.redo_button).performClick();
        a.findViewById(R.id.redo_button).performClick();
        assertEquals("one two", note.getText().toString());
    }

    @Test
    public void theSelectionMenuStylesTheSelectedTextAndClearRemovesTheStyles() {
        CreateNoteActivity a = editor("0");
        EditText note = a.findViewById(R.id.note_edit);
        int[] items = {R.id.bold, R.id.italic, R.id.underline, R.id.strikethrough};
        for (int item : items) {
            // Selects "apple", characters 0 to 5, again before each item and opens the editor's
            // custom selection menu, whose item applies that style.
            note.setSelection(0, 5);
            ActionMode mode = note.startActionMode(note.getCustomSelectionActionModeCallback());
            // performIdentifierAction returns true only when the menu handled the item.
            assertTrue(mode.getMenu().performIdentifierAction(item, 0));
        }
        Spanned text = note.getText();
        StyleSpan[] styles = text.getSpans(0, text.length(), StyleSpan.class);
        // Bold and italic are two separate StyleSpans, so the check below combines their styles
        // with OR.
        assertEquals(2, styles.length);
        // Each of the four spans must cover exactly 0 to 5, the word "apple".
        for (Object span : new Object[]{styles[0], styles[1], text.getSpans(0, 9, UnderlineSpan.class)[0],
                text.getSpans(0, 9, StrikethroughSpan.class)[0]}) {
            assertEquals(0, text.getSpanStart(span));
            assertEquals(5, text.getSpanEnd(span));
        }
        assertEquals(android.graphics.Typeface.BOLD | android.graphics.Typeface.ITALIC, styles[0].getStyle() | styles[1].getStyle());
        note.setSelection(0, 5);
        // clear_format strips every character style from the selection and leaves the text
        // unchanged.
        note.startActionMode(note.getCustomSelectionActionModeCallback()).getMenu().performIdentifierAction(R.id.clear_format, 0);
        assertEquals("apple pie", note.getText().toString());
        assertEquals(0, note.getText().getSpans(0, 9, CharacterStyle.class).length);
    }
}
