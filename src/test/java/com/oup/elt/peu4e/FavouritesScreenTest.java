package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torvibex.dictionary.FavoritesActivity;
import com.torvibex.dictionary.TranslationActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavouritesScreenTest {

    /** Adds the articles at the Index rows to the favourites, then opens the favourites from the drawer. */
    static FavoritesActivity addThenOpenFavourites(int... rows) throws Exception {
        Activity words = Start.fromLauncher();
        ListView list = words.findViewById(R.id.list);
        for (int row : rows) {
            Activity article = Start.tapRow(words, list, row);
            Start.article(article, null);
            shadowOf(article).clickMenuItem(R.id.favorites_add);
            if (row == rows[0]) {
                HistoryTest.answerYes(article);  // the first-use tip
            }
            article.finish();
        }
        ExpandableListView drawer = words.findViewById(R.id.left_drawer);
        int row = DrawerTest.rows(drawer).indexOf("Favourites");
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, drawer.getItemIdAtPosition(row));
        Start.showFrames(words);
        Intent next = shadowOf(words).getNextStartedActivity();
        assertEquals(FavoritesActivity.class.getName(), next.getComponent().getClassName());
        return (FavoritesActivity) Start.launch(next);
    }

    @Test
    public void theFavouritesAreListedSortedAndOpen() throws Exception {
        FavoritesActivity favourites = addThenOpenFavourites(2, 0);
        ListView list = favourites.findViewById(R.id.list);
        // newest first, as PEU sorts them at first
        assertEquals(Arrays.asList("a and an", "above and over"), Start.rows(list));

        shadowOf(favourites).clickMenuItem(R.id.favorites_sort);
        PopupWindow popup = favourites.orderPopup;
        ListView orders = (ListView) popup.getContentView();
        assertEquals(Arrays.asList("A to Z", "Z to A", "Oldest first", "Newest first"), Start.rows(orders));
        orders.performItemClick(orders.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("above and over", "a and an"), Start.rows(list));

        // the favourites and their order are kept when the screen is made anew
        FavoritesActivity again = Robolectric.buildActivity(FavoritesActivity.class, favourites.getIntent()).setup().get();
        list = again.findViewById(R.id.list);
        assertEquals(Arrays.asList("above and over", "a and an"), Start.rows(list));

        Activity article = Start.tapRow(again, list, 0);
        assertEquals(TranslationActivity.class, article.getClass());
        assertTrue(Start.article(article, null).contains("above"));
    }

    @Test
    public void theMenuOfTheDictionaryOpensTheFavouritesAfterTheirTip() throws Exception {
        Activity words = Start.fromLauncher();
        shadowOf(words).clickMenuItem(R.id.favorites);
        HistoryTest.answerYes(words);  // the first-use tip about the favourites
        Intent next = shadowOf(words).getNextStartedActivity();
        assertEquals(FavoritesActivity.class, Start.launch(next).getClass());
    }

    @Test
    public void aLongPressRemovesAFavourite() throws Exception {
        FavoritesActivity favourites = addThenOpenFavourites(2, 0);
        ListView list = favourites.findViewById(R.id.list);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
        HistoryTest.answerYes(favourites);
        assertEquals(Collections.singletonList("above and over"), Start.rows(list));
        list = Robolectric.buildActivity(FavoritesActivity.class, favourites.getIntent()).setup().get().findViewById(R.id.list);
        assertEquals(Collections.singletonList("above and over"), Start.rows(list));
    }
}
