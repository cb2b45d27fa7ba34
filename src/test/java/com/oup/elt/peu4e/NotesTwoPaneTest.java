package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import app.catalog.AppUtils;
import app.drawer.AppProduct;

import com.torvibex.container.notes.NoteActivityTablet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-land")
public class NotesTwoPaneTest {

    @Test
    public void onALargeScreenTheNoteIsWrittenInTheTabletEditorAndSavedFromItsToolbar() throws Exception {
        Activity words = FavouritesTest.article(1);
        // the article pane's handler of the note item (PEU's menu hides it) opens the tablet editor
        shadowOf(words).clickMenuItem(R.id.note_no);
        Intent editor = shadowOf(words).getNextStartedActivity();
        assertEquals(NoteActivityTablet.class.getName(), editor.getComponent().getClassName());
        NoteActivityTablet note = Robolectric.buildActivity(NoteActivityTablet.class, editor).setup().get();
        ((EditText) note.findViewById(R.id.note_et)).setText("Both are articles.");
        Toolbar toolbar = note.findViewById(R.id.note_toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.note_toolbar_save, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(note.isFinishing());  // the save removed the note pane, and the editor closes with it

        NoteActivityTablet again = Robolectric.buildActivity(NoteActivityTablet.class, editor).setup().get();
        assertEquals("Both are articles.", ((EditText) again.findViewById(R.id.note_et)).getText().toString());

        // the notes screen (a drawer target of brands with notes) opens the entry in its article pane
        AppUtils.navigate(words, AppProduct.NOTES, null);
        Activity notes = Start.launch(shadowOf(words).getNextStartedActivity());
        ListView rows = notes.findViewById(R.id.list);
        assertEquals(notes, Start.tapRow(notes, rows, 0));
        assertTrue(Start.article(notes, null).contains("<span class=\"S1\">about</span>"));
        assertTrue(rows.isShown());
    }
}
