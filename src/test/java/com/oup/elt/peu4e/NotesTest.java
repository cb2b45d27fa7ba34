package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import app.catalog.AppUtils;
import app.drawer.AppProduct;

import com.torvibex.container.notes.NoteActivityPhone;
import com.torvibex.dictionary.NotesActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.zip.GZIPInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /** Writes a note on the article of the Index row (as the test below does), then opens the notes screen. */
    static NotesActivity noteThenOpenNotes(int row, String text) throws Exception {
        Activity article = FavouritesTest.article(row);
        shadowOf(article).clickMenuItem(R.id.note_no);
        ActivityController<NoteActivityPhone> note = Robolectric.buildActivity(NoteActivityPhone.class, shadowOf(article).getNextStartedActivity()).setup();
        ((EditText) note.get().findViewById(R.id.note_et)).setText(text);
        note.pause().stop().destroy();
        AppUtils.navigate(article, AppProduct.NOTES, null);
        return (NotesActivity) Start.launch(shadowOf(article).getNextStartedActivity());
    }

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
        Activity opened = Start.tapRow(notes, list, 0);
        assertTrue(Start.article(opened, null).contains("<span class=\"S1\">about</span>"));
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        HistoryTest.answerYes(notes);
        assertEquals(0, list.getCount());
    }

    @Test
    public void theNotesAreExportedToAFileAndImportedFromIt() throws Exception {
        Start.freshFileProvider();
        NotesActivity notes = noteThenOpenNotes(1, "Compare with 'about to'.");
        ListView list = notes.findViewById(R.id.list);

        // export: the notes are written to a file, which the chooser offers to share
        shadowOf(notes).clickMenuItem(R.id.notes_export);
        Intent share = shadowOf(notes).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        File file = new File(new File(notes.getFilesDir(), "export"), uri.getLastPathSegment());
        try (InputStream in = new GZIPInputStream(new FileInputStream(file))) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Compare with 'about to'."));
        }

        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        HistoryTest.answerYes(notes);
        assertEquals(0, list.getCount());

        // import: the user picks the file in the chooser
        shadowOf(notes).clickMenuItem(R.id.notes_import);
        Intent chooser = shadowOf(notes).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(notes).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        for (int i = 0; i < 1000 && !"The notes have been imported.".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("The notes have been imported.", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("about to Note: Compare with 'about to'."), Start.rows(list));
        list = Robolectric.buildActivity(NotesActivity.class, notes.getIntent()).setup().get().findViewById(R.id.list);
        assertEquals(Collections.singletonList("about to Note: Compare with 'about to'."), Start.rows(list));
    }
}
