package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dialog.ContainerDialog;
import app.folder.DatabaseHolder;
import app.history.migration.ItemsOpenHelper;

import com.torvibex.dictionary.HistoryActivity;
import com.torvibex.dictionary.TranslationActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /** Opens the articles at the given rows of the Index, then the history from the drawer. */
    static Activity lookUpThenOpenHistory(int... rows) throws Exception {
        Activity words = Start.fromLauncher();
        ListView list = words.findViewById(R.id.list);
        for (int row : rows) {
            Activity article = Start.tapRow(words, list, row);
            Start.article(article, null);
            article.finish();
        }
        ExpandableListView drawer = words.findViewById(R.id.left_drawer);
        int row = DrawerTest.rows(drawer).indexOf("History");
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, drawer.getItemIdAtPosition(row));
        Start.showFrames(words);
        Intent next = shadowOf(words).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), next.getComponent().getClassName());
        return Start.launch(next);
    }

    @Test
    public void theWordsLookedUpAreListedLatestFirstAndReopen() throws Exception {
        Activity history = lookUpThenOpenHistory(0, 1);
        ListView list = history.findViewById(R.id.list);
        assertEquals(Arrays.asList("about to", "a and an"), Start.rows(list).subList(0, 2));

        // still there when the screen is made anew
        ActivityController<HistoryActivity> again = Robolectric.buildActivity(HistoryActivity.class, history.getIntent()).setup();
        list = again.get().findViewById(R.id.list);
        assertEquals(Arrays.asList("about to", "a and an"), Start.rows(list).subList(0, 2));

        Activity article = Start.tapRow(again.get(), list, 1);
        assertEquals(TranslationActivity.class, article.getClass());
        assertTrue(Start.article(article, null).contains("<span shdd-cref><span class=\"S2\">an</span></span>"));
    }

    @Test
    public void theMenuOfTheDictionaryOpensTheHistoryAfterItsTip() throws Exception {
        Activity words = Start.fromLauncher();
        shadowOf(words).clickMenuItem(R.id.history);
        answerYes(words);  // the first-use tip about the history
        Intent next = shadowOf(words).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(HistoryActivity.class, Start.launch(next).getClass());
    }

    @Test
    public void aLongPressRemovesAnEntryAndClearAllEmptiesTheHistory() throws Exception {
        HistoryActivity history = (HistoryActivity) lookUpThenOpenHistory(0, 1);
        ListView list = history.findViewById(R.id.list);
        List<String> before = Start.rows(list);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
        shadowOf(Looper.getMainLooper()).idle();
        answerYes(history);
        assertEquals(before.subList(1, before.size()), Start.rows(list));

        shadowOf(history).clickMenuItem(R.id.clear_history);
        shadowOf(Looper.getMainLooper()).idle();
        answerYes(history);
        assertEquals(0, list.getCount());
        list = Robolectric.buildActivity(HistoryActivity.class, history.getIntent()).setup().get().findViewById(R.id.list);
        assertEquals(0, list.getCount());
    }

    /** Taps "yes" on the dialog the activity shows. */
    static void answerYes(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof ContainerDialog && f.isAdded()) {
                ((ContainerDialog) f).getDialog().findViewById(R.id.common_dialog_btn_positive).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no dialog is shown");
    }

    @Test
    public void theHistoryOfTheOldVersionIsImported() throws Exception {
        // the old version's database of looked-up words, as it left it
        Context app = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = new ItemsOpenHelper(app).getWritableDatabase();
        old.execSQL("INSERT INTO history_items (Word, ListId, Time) VALUES ('across and through', 0, 1000)");
        old.close();
        DatabaseHolder.instances = Collections.emptyMap();  // as in a new process: the history database is made anew

        Activity history = lookUpThenOpenHistory();
        assertEquals(Collections.singletonList("across and through"), Start.rows((ListView) history.findViewById(R.id.list)));
        assertFalse(app.getDatabasePath("items").exists());
    }
}
