package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;

import app.dictionary.search.SearchType;
import app.dictionary.search2.DictionaryTabsFragment;

import com.torvibex.dictionary.WordsActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * PEU's search screen has its Index and Contents tabs only: the collocations search (CollocationsFragment, opened by
 * the collocations brand's createFragment) and the picture dictionary (PictureGridFragment, the picture brand's) are
 * other brands' search screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTabsTest {

    @Test
    public void theSearchScreenOffersTheIndexAndTheContentsOnly() throws Exception {
        WordsActivity words = (WordsActivity) Start.fromLauncher();
        assertEquals(DictionaryTabsFragment.class, words.wordsFragment.getClass());
        DictionaryTabsFragment tabs = (DictionaryTabsFragment) words.wordsFragment;
        assertEquals(Arrays.asList(SearchType.HEADWORD, SearchType.PEU_CONTENTS), tabs.availableMethods);
    }
}
