package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import app.catalog.AppUtils;
import app.drawer.AppProduct;

import com.torvibex.container.notes.NoteActivityPhone;
import com.torvibex.dictionary.NotesActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @Test
    public void aNoteOnAnArticleIsSavedAndShownAgain() throws Exception {
        Activity article = FavouritesTest.article(1);
        // PEU keeps no notes: the article's menu does not offer them (brands with notes do)
        assertFalse(FavouritesTest.menu(article).findItem(R.id.note_no).isVisible());

        // the article's handler of the note item opens the editor for the article
        shadowOf(article).clickMenuItem(R.id.note_no);
        Intent editor = shadowOf(article).getNextStartedActivity();
        assertEquals(NoteActivityPhone.class.getName(), editor.getComponent().getClassName());
        ActivityController<NoteActivityPhone> note = Robolectric.buildActivity(NoteActivityPhone.class, editor).setup();
        ((EditText) note.get().findViewById(R.id.note_et)).setText("Compare with 'about to'.");
        note.pause().stop().destroy();  // the editor saves the note when it goes

        NoteActivityPhone again = Robolectric.buildActivity(NoteActivityPhone.class, editor).setup().get();
        assertEquals("Compare with 'about to'.", ((EditText) again.findViewById(R.id.note_et)).getText().toString());

        // the notes screen (a drawer item of brands with notes) lists the entry with its note
        AppUtils.navigate(article, AppProduct.NOTES, null);
        Activity notes = Start.launch(shadowOf(article).getNextStartedActivity());
        assertEquals(NotesActivity.class, notes.getClass());
        ListView list = notes.findViewById(R.id.list);
        assertEquals(Collections.singletonList("about to Note: Compare with 'about to'."), Start.rows(list));
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        HistoryTest.answerYes(notes);
        assertEquals(0, list.getCount());
    }
}
