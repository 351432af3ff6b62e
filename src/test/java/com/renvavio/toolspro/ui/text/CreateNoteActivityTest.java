package com.renvavio.toolspro.ui.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ScreenTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreateNoteActivityTest {

    private static CreateNoteActivity open(String pos) {
        return ScreenTests.start(CreateNoteActivity.class,
                new Intent(ScreenTests.app(), CreateNoteActivity.class).putExtra("pos", pos));
    }

    @Test
    public void newNoteIsSavedOnBackAndTitleTakesTheFirstWord() {
        CreateNoteActivity screen = open("");
        ((EditText) screen.findViewById(R.id.edit_note)).setText("Buy milk today");
        assertEquals("Buy", ((EditText) screen.findViewById(R.id.edit_title)).getText().toString());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        SharedPreferences prefs = ScreenTests.app().getSharedPreferences("file", 0);
        assertEquals("[{\"title\":\"Buy\"}]", prefs.getString("title", ""));
        assertEquals("[{\"note\":\"Buy milk today\"}]", prefs.getString("note", ""));
    }

    @Test
    public void existingNoteLoadsAndSearchCountsMatches() {
        ScreenTests.app().getSharedPreferences("file", 0).edit()
                .putString("title", "[{\"title\":\"Old\"}]").putString("note", "[{\"note\":\"a b A\"}]").apply();
        CreateNoteActivity screen = open("0");
        EditText note = screen.findViewById(R.id.edit_note);
        ScreenTests.await(() -> note.getText().toString().equals("a b A"));
        ((EditText) screen.findViewById(R.id.edit_search)).setText("a");
        assertEquals(2, screen.selectedIndex);
        assertEquals(2, screen.findViewById(R.id.info).getTag());
    }

    @Test
    public void aTitleWithoutTextIsNotStoredAndAnEditedNoteKeepsItsIndex() {
        CreateNoteActivity fresh = open("");
        ((EditText) fresh.findViewById(R.id.edit_title)).setText("Only a title");
        fresh.onBackPressed();
        assertTrue(fresh.isFinishing());
        SharedPreferences prefs = ScreenTests.app().getSharedPreferences("file", 0);
        assertEquals("", prefs.getString("title", ""));

        prefs.edit().putString("title", "[{\"title\":\"A\"},{\"title\":\"B\"}]")
                .putString("note", "[{\"note\":\"a\"},{\"note\":\"b\"}]").apply();
        CreateNoteActivity screen = open("1");
        EditText note = screen.findViewById(R.id.edit_note);
        ScreenTests.await(() -> note.getText().toString().equals("b"));
        note.setText("b changed");
        screen.onBackPressed();
        assertEquals("[{\"note\":\"a\"},{\"note\":\"b changed\"}]", prefs.getString("note", ""));
        assertEquals("[{\"title\":\"A\"},{\"title\":\"B\"}]", prefs.getString("title", ""));
    }
}
