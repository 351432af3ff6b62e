/*
 * Robolectric tests of the notes list (NoteActivity) and the note editor (CreateNoteActivity),
 * which share the "noteSave" preferences file. Notes are kept there as two parallel JSON arrays
 * under "title" and "note", one object per note, so index i in both arrays belongs to the same
 * note. The tests seed those strings directly, start an activity, and read the strings back. The
 * editor learns which note to open from the "pos" extra: an empty string means a new note, and a
 * number is the stored index.
 */
package com.renvavio.toolspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The notes list and the note editor. */
@RunWith(RobolectricTestRunner.class)
public class NoteActivityTest {
    /**
     * The "noteSave" preferences the two activities read and write, fetched anew for every test so
     * it can seed or check them.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Runs before each test, so every activity built below starts with permissions already
        // granted.
        ScreenTests.grantPermissions();
        prefs = ScreenTests.app().getSharedPreferences("noteSave", Context.MODE_PRIVATE);
    }

    /**
     * Starts the editor through its full lifecycle with the given "pos" extra: "" opens a blank
     * note, a digit string opens that stored index.
     */
    private CreateNoteActivity editor(String pos) {
        Intent intent = new Intent(ScreenTests.app(), CreateNoteActivity.class).putExtra("pos", pos);
        return Robolectric.buildActivity(CreateNoteActivity.class, intent).setup().get();
    }

    @Test
    public void theEditorStoresANewNoteWithItsFirstWordAsTitle() {
        CreateNoteActivity a = editor("");
        ((EditText) a.findViewById(R.id.note_edit)).setText("Buy milk today");
        // Typing the body fills the title with its first word, "Buy" from "Buy milk today", before
        // any save happens.
        assertEquals("Buy", ((EditText) a.findViewById(R.id.title_edit)).getText().toString());
        a.findViewById(R.id.save_button).performClick();
        // The first save creates one-element JSON arrays under both keys.
        assertEquals("[{\"title\":\"Buy\"}]", prefs.getString("title", ""));
        assertEquals("[{\"note\":\"Buy milk today\"}]", prefs.getString("note", ""));
        // Saving also closes the editor.
        assertTrue(a.isFinishing());
    }

    @Test
    public void anEmptyNoteIsNotStored() {
        // Saving an empty note writes nothing, so the "title" key stays absent and the default ""
        // comes back.
        editor("").saveNote();
        assertEquals("", prefs.getString("title", ""));
    }

    @Test
    public void theListShowsNewestFirstAndOpensTheStoredIndex() {
        // Stored order is oldest first: index 0 is "Old" and index 1 is "New".
        prefs.edit().putString("title", "[{\"title\":\"Old\"},{\"title\":\"New\"}]")
                .putString("note", "[{\"note\":\"first\"},{\"note\":\"second\"}]").commit();
        NoteActivity a = Robolectric.buildActivity(NoteActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.empty_view).getVisibility());
        // Measure and layout give the RecyclerView a size so it creates view holders; without them
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Adapter position 0 shows the last stored note, so the list reverses the stored order.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("New", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.findViewById(R.id.bg).performClick();
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(CreateNoteActivity.class.getName(), opened.getComponent().getClassName());
        // The extra carries the stored index, not the adapter position: with two notes, row 0 maps
        // to index 2 - 1 - 0 = 1.
        assertEquals("1", opened.getStringExtra("pos"));
        CreateNoteActivity editor = Robolectric.buildActivity(CreateNoteActivity.class, opened).setup().get();
        // The editor opened with that intent loads the body stored at index 1.
        assertEquals("second", ((EditText) editor.findViewById(R.id.note_edit)).getText().toString());
    }

    @Test
    public void withNoNotesTheEmptyViewShows() {
        // Nothing is seeded in this test, so both keys are absent.
        NoteActivity a = Robolectric.buildActivity(NoteActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void aLongPressOnANoteShowsItsActionsAndDoesNotOpenIt() {
        prefs.edit().putString("title", "[{\"title\":\"Old\"}]").putString("note", "[{\"note\":\"first\"}]").commit();
        NoteActivity a = Robolectric.buildActivity(NoteActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bg);
        // Builds the press by hand: a down event, one simulated second on the looper so the
        // long-press timeout fires, then an up event at the same point.
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(a.getMainLooper()).idle();
        // The long press shows an actions dialog, and the up event that follows must not count as
        // a click that opens the editor.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
