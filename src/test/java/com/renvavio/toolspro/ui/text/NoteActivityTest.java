/*
 * Checks the notes list. It reads the parallel "title" and "note" arrays from the "file"
 * preferences and shows them newest first. A tap opens CreateNoteActivity with the note's stored
 * index, as a string, in the "pos" extra. Search filters the list and the clear button restores
 * it. The FAB opens a new note with an empty pos, an empty store shows the empty-state view, and
 * the FAB hides while the list scrolls down.
 */
package com.renvavio.toolspro.ui.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ScreenTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoteActivityTest {

    private NoteActivity startWithTwoNotes() {
        ScreenTests.app().getSharedPreferences("file", 0).edit()
                .putString("title", "[{\"title\":\"Shopping list\"},{\"title\":\"Work\"}]")
                .putString("note", "[{\"note\":\"milk\"},{\"note\":\"report\"}]").apply();
        return ScreenTests.start(NoteActivity.class);
    }

    /**
     * Creates and binds a holder by hand, with a throwaway FrameLayout as parent and view type 0,
     * so no layout pass is needed.
     */
    private static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(list.getContext()), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void notesShowNewestFirstAndTapOpensTheStoredIndex() {
        NoteActivity screen = startWithTwoNotes();
        RecyclerView list = screen.findViewById(R.id.list_note);
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = bind(list, 0);
        // Row 0 shows "Work", the last stored entry, and its tap sends "1". Rows therefore map
        // back to stored indices reversed: row r opens index size - 1 - r.
        assertEquals("Work", ((TextView) first.itemView.findViewById(R.id.tv_title)).getText().toString());
        first.itemView.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreateNoteActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("pos"));
    }

    @Test
    public void notesWithTheSameTitleEachOpenTheirOwnText() {
        ScreenTests.app().getSharedPreferences("file", 0).edit()
                .putString("title", "[{\"title\":\"Ideas\"},{\"title\":\"Ideas\"}]")
                .putString("note", "[{\"note\":\"older\"},{\"note\":\"newer\"}]").apply();
        NoteActivity screen = ScreenTests.start(NoteActivity.class);
        RecyclerView list = screen.findViewById(R.id.list_note);
        String[] newestFirst = {"newer", "older"};
        for (int row = 0; row < 2; row++) {
            bind(list, row).itemView.performClick();
            // The intent the list started is then used to start the editor for real.
            EditText note = ScreenTests.start(CreateNoteActivity.class, shadowOf(screen).getNextStartedActivity()).binding.editNote;
            ScreenTests.await(() -> note.length() > 0);
            assertEquals(newestFirst[row], note.getText().toString());
        }
    }

    @Test
    public void searchButtonOpensSearchAndClearButtonEmptiesIt() {
        NoteActivity screen = startWithTwoNotes();
        screen.findViewById(R.id.search).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.line_search).getVisibility());
        ((EditText) screen.findViewById(R.id.edit_search)).setText("SHOP");
        RecyclerView list = screen.findViewById(R.id.list_note);
        // "SHOP" matches only "Shopping list", because no note text contains it, so the search
        // ignores case.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_clear).getVisibility());
        screen.findViewById(R.id.img_clear).performClick();
        assertEquals("", ((EditText) screen.findViewById(R.id.edit_search)).getText().toString());
        // Clearing the search brings back both notes.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void fabOpensANewNoteAndNoNotesShowTheEmptyState() {
        NoteActivity screen = ScreenTests.start(NoteActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.line_empty).getVisibility());
        screen.findViewById(R.id.fab).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreateNoteActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("", opened.getStringExtra("pos"));
    }

    @Test
    public void theFabHidesWhileTheListScrollsDownAndShowsScrollingUp() {
        // Forty entries make the list taller than the screen, so it can actually scroll.
        StringBuilder titles = new StringBuilder("["), notes = new StringBuilder("[");
        for (int i = 0; i < 40; i++) {
            titles.append(i == 0 ? "" : ",").append("{\"title\":\"Note ").append(i).append("\"}");
            notes.append(i == 0 ? "" : ",").append("{\"note\":\"text ").append(i).append("\"}");
        }
        ScreenTests.app().getSharedPreferences("file", 0).edit()
                .putString("title", titles + "]").putString("note", notes + "]").apply();
        // Idling after start lays out the list, so scrollBy moves it.
        NoteActivity screen = ScreenTests.startAndIdle(NoteActivity.class);
        RecyclerView list = screen.findViewById(R.id.list_note);
        View fab = screen.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        list.scrollBy(0, 300);
        ScreenTests.idle();
        // After a scroll down of 300 px the FAB is no longer visible. Scrolling back up by 100 px
        // shows it again, so any upward scroll restores it.
        assertNotEquals(View.VISIBLE, fab.getVisibility());
        list.scrollBy(0, -100);
        ScreenTests.idle();
        assertEquals(View.VISIBLE, fab.getVisibility());
    }
}
