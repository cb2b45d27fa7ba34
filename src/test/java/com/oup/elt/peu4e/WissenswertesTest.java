package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ExpandableListView;

import app.dictionary.ui2.BrandSpecs;
import app.drawer.AppProduct;
import app.drawer.DrawerAdapter;
import app.drawer.ExpandableItem;

import com.evrivo.core.Dictionary;
import com.torvibex.container.WissenwertesActivity;
import com.torvibex.dictionary.WordsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * PEU's drawer and menu offer no "Wissenswertes" screen: the base's extra-content list is reached as the drawer's
 * Information entries instead, each opening its article (InfoArticleTest).
 */
@RunWith(RobolectricTestRunner.class)
public class WissenswertesTest {

    @Test
    public void theExtraContentListIsOfferedAsTheInformationEntries() throws Exception {
        WordsActivity words = (WordsActivity) Start.fromLauncher();
        assertNull(shadowOf(words).getOptionsMenu().findItem(R.id.wissenwertes));

        ExpandableListView drawer = words.findViewById(R.id.left_drawer);
        List<String> info = new ArrayList<>();
        for (ExpandableItem group : ((DrawerAdapter) drawer.getExpandableListAdapter()).groups) {
            assertNotEquals(AppProduct.WISSENSWERTES, group.category);
            assertNotEquals(AppProduct.WISSENSWERTES_WRAPPER, group.category);
            for (ExpandableItem child : group.children) {
                assertNotEquals(AppProduct.WISSENSWERTES, child.category);
                if (child.category == AppProduct.INFO_SOFTWARE) {
                    info.add(child.title.toString());
                }
            }
        }

        List<WissenwertesActivity.WissenwertesItem> entries = BrandSpecs.getInstance().getWissenwertesEntries(words.product);
        Dictionary list = words.product.getDictionaryForList(entries.get(0).listIndex);
        List<String> articles = new ArrayList<>();
        for (int i = 0; i < list.getWordCount(); i++) {
            articles.add(list.getWordText(i));
        }
        assertEquals(articles, info);
    }
}
