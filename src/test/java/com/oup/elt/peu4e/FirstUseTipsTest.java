package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dialog.ContainerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstUseTipsTest {

    @Test
    public void theFavouritesTipShowsBeforeTheFirstAddOnly() throws Exception {
        Activity article = FavouritesTest.article(2);
        shadowOf(article).clickMenuItem(R.id.favorites_add);
        assertEquals("Add to favourites", Tips.title(article));
        FavouritesTest.reloading(article, () -> Tips.ok(article));
        assertTrue(FavouritesTest.menu(article).findItem(R.id.favorites_del).isVisible());

        shadowOf(article).clickMenuItem(R.id.favorites_del);
        // the second time, the entry is added at once
        FavouritesTest.reloading(article, () -> shadowOf(article).clickMenuItem(R.id.favorites_add));
        assertEquals(0, dialogs(article));
        assertTrue(FavouritesTest.menu(article).findItem(R.id.favorites_del).isVisible());
    }

    static int dialogs(Activity a) {
        int shown = 0;
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof ContainerDialog && f.isAdded()) {
                shown++;
            }
        }
        return shown;
    }
}
