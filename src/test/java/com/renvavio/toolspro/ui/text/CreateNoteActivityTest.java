/*
 * Checks how the note editor keeps notes in the "file" shared preferences. Titles and notes are
 * stored there as two parallel JSON arrays, under the keys "title" and "note", with one
 * single-field object per note. The "pos" extra selects an index; an empty string or a missing
 * extra means a new note. Back press is the save point: it appends a new entry or rewrites the one
 * at pos. Typing into a new note fills the title with the note's first word. Further tests cover
 * the search bar's match count, its two-step back handling and the shutdown of a replaced
 * TextToSpeech engine.
 */
package com.renvavio.toolspro.ui.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.mockito.Mockito.verify;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ScreenTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import android.speech.tts.TextToSpeech;
import android.view.View;
import org.mockito.MockedConstruction;
import org.mockito.Mockito;

@RunWith(RobolectricTestRunner.class)
public class CreateNoteActivityTest {

    /**
     * Passes pos as a string: "" opens a blank note, and a number such as "0" loads that index
     * from both arrays.
     */
    private static CreateNoteActivity open(String pos) {
        return ScreenTests.start(CreateNoteActivity.class,
                new Intent(ScreenTests.app(), CreateNoteActivity.class).putExtra("pos", pos));
    }

    @Test
    public void newNoteIsSavedOnBackAndTitleTakesTheFirstWord() {
        CreateNoteActivity screen = open("");
        ((EditText) screen.findViewById(R.id.edit_note)).setText("Buy milk today");
        // The title follows the first whitespace-separated word as soon as the note changes ("Buy
        // milk today" gives "Buy"), before any back press.
        assertEquals("Buy", ((EditText) screen.findViewById(R.id.edit_title)).getText().toString());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        SharedPreferences prefs = ScreenTests.app().getSharedPreferences("file", 0);
        // A first note yields one-element arrays, one object per key.
        assertEquals("[{\"title\":\"Buy\"}]", prefs.getString("title", ""));
        assertEquals("[{\"note\":\"Buy milk today\"}]", prefs.getString("note", ""));
    }

    @Test
    public void existingNoteLoadsAndSearchCountsMatches() {
        ScreenTests.app().getSharedPreferences("file", 0).edit()
                .putString("title", "[{\"title\":\"Old\"}]").putString("note", "[{\"note\":\"a b A\"}]").apply();
        CreateNoteActivity screen = open("0");
        EditText note = screen.findViewById(R.id.edit_note);
        // The stored note is loaded asynchronously, so the test polls before searching.
        ScreenTests.await(() -> note.getText().toString().equals("a b A"));
        ((EditText) screen.findViewById(R.id.edit_search)).setText("a");
        // Searching "a" in "a b A" counts 2, so the capital A is not matched. The count is also
        // set as the tag of the info view.
        assertEquals(2, screen.matchCount);
        assertEquals(2, screen.findViewById(R.id.info).getTag());
    }

    @Test
    public void aTitleWithoutTextIsNotStoredAndAnEditedNoteKeepsItsIndex() {
        CreateNoteActivity fresh = open("");
        ((EditText) fresh.findViewById(R.id.edit_title)).setText("Only a title");
        fresh.onBackPressed();
        assertTrue(fresh.isFinishing());
        SharedPreferences prefs = ScreenTests.app().getSharedPreferences("file", 0);
        // A title with an empty note stores nothing, so the title key reads back as the default
        // passed to getString.
        assertEquals("", prefs.getString("title", ""));

        prefs.edit().putString("title", "[{\"title\":\"A\"},{\"title\":\"B\"}]")
                .putString("note", "[{\"note\":\"a\"},{\"note\":\"b\"}]").apply();
        CreateNoteActivity screen = open("1");
        EditText note = screen.findViewById(R.id.edit_note);
        ScreenTests.await(() -> note.getText().toString().equals("b"));
        note.setText("b changed");
        screen.onBackPressed();
        // Only index 1 of the note array is rewritten. The title stays "B" even though the edited
        // note now starts with "b", so editing an existing note does not retype its title.
        assertEquals("[{\"note\":\"a\"},{\"note\":\"b changed\"}]", prefs.getString("note", ""));
        assertEquals("[{\"title\":\"A\"},{\"title\":\"B\"}]", prefs.getString("title", ""));
    }

    @Test
    public void openedWithoutAPositionBackSavesANewNote() {
        // Started with no extra at all, the editor behaves like pos "", and back appends a new
        // note.
        CreateNoteActivity screen = ScreenTests.start(CreateNoteActivity.class);
        ((EditText) screen.findViewById(R.id.edit_note)).setText("Call the bank");
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        SharedPreferences prefs = ScreenTests.app().getSharedPreferences("file", 0);
        assertEquals("[{\"title\":\"Call\"}]", prefs.getString("title", ""));
        assertEquals("[{\"note\":\"Call the bank\"}]", prefs.getString("note", ""));
    }

    @Test
    public void backFirstClearsTheSearchThenClosesTheSearchBar() {
        CreateNoteActivity screen = open("");
        ((EditText) screen.findViewById(R.id.edit_note)).setText("a b a");
        // Popup item 0 opens the search bar.
        assertTrue(ScreenTests.popup(screen.findViewById(R.id.menu), 0));
        EditText search = screen.findViewById(R.id.edit_search);
        search.setText("a");
        // The first back press empties a non-empty search but keeps the bar shown. The second
        // hides the bar, and neither press closes the screen.
        screen.onBackPressed();
        assertEquals("", search.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.line_search).getVisibility());
        screen.onBackPressed();
        assertEquals(View.GONE, screen.findViewById(R.id.line_search).getVisibility());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theFirstSpeechEngineIsShutDownWhenTheScreenReplacesIt() {
        // Every TextToSpeech built inside this block is a mock, and the mocks are recorded in
        // construction order.
        try (MockedConstruction<TextToSpeech> engines = Mockito.mockConstruction(TextToSpeech.class)) {
            open("");
            // Opening the editor builds two engines, and the first must be shut down once the
            // second replaces it.
            assertEquals(2, engines.constructed().size());
            verify(engines.constructed().get(0)).shutdown();
        }
    }
}
