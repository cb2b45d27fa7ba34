package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import app.dictionary.toolbar.LanguageSwitcherView;
import app.dictionary.toolbar.actions.ToolbarActionHelper;

import com.evrivo.core.Dictionary;
import com.torvibex.dictionary.TranslationActivity;
import com.torvibex.dictionary.WordsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PEU's base has one direction (English): no screen offers to switch it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageDirectionTest {

    @Test
    public void aOneDirectionBaseOffersNoDirectionSwitch() throws Exception {
        WordsActivity words = (WordsActivity) Start.fromLauncher();
        Menu menu = shadowOf(words).getOptionsMenu();
        assertNull(menu.findItem(R.id.direction));

        ListView list = words.findViewById(R.id.list);
        TranslationActivity article = (TranslationActivity) Start.tapRow(words, list, 0);
        Start.article(article, null);
        LanguageSwitcherView switcher = article.fragment.toolbarManager.handheldToolbar.dictionarySelector;
        assertEquals(View.GONE, switcher.directionButton.getVisibility());
        assertEquals(View.GONE, article.findViewById(R.id.direction).getVisibility());

        Dictionary dictionary = words.dictionaryLoader.getDictionary();
        assertFalse(dictionary.hasReversePair());
        assertFalse(ToolbarActionHelper.isDirectionSwitchVisible(article, dictionary, words.product));
    }
}
