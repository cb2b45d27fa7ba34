package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.torvibex.dictionary.FavoritesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-land")
public class FavouritesTwoPaneTest {

    @Test
    public void onALargeScreenAFavouriteOpensBesideTheFavourites() throws Exception {
        Activity words = FavouritesTest.article(2);
        shadowOf(words).clickMenuItem(R.id.favorites_add);
        HistoryTest.answerYes(words);  // the first-use tip

        ExpandableListView drawer = words.findViewById(R.id.left_drawer);
        int row = DrawerTest.rows(drawer).indexOf("Favourites");
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, drawer.getItemIdAtPosition(row));
        Start.showFrames(words);
        Activity favourites = Start.launch(shadowOf(words).getNextStartedActivity());
        assertEquals(FavoritesActivity.class, favourites.getClass());
        ListView rows = favourites.findViewById(R.id.list);
        assertEquals(favourites, Start.tapRow(favourites, rows, 0));
        assertTrue(Start.article(favourites, null).contains("<span class=\"S1\">above</span>"));
        assertTrue(rows.isShown());
    }
}
