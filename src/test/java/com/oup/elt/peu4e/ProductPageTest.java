package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.torvibex.container.CatalogoActivity;
import com.torvibex.container.ProductActivity;
import com.torvibex.dictionary.WordsActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {

    /** The drawer's "Catalogue", from the dictionary screen. */
    static Activity catalogue() throws Exception {
        Activity a = Start.fromLauncher();
        ExpandableListView drawer = a.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getChildAt(1), 1, drawer.getItemIdAtPosition(1));
        Start.showFrames(a);
        Activity c = Start.launch(shadowOf(a).getNextStartedActivity());
        assertEquals(CatalogoActivity.class, c.getClass());
        return c;
    }

    @Test
    public void openInTheCatalogueFromTheDrawerOpensTheDictionary() throws Exception {
        Activity c = catalogue();
        DownloadTest.tap(c, "Open");
        Start.started(c, WordsActivity.class);
    }

    @Test
    public void theProductPageShowsTheProductAndOpensIt() throws Exception {
        Activity c = catalogue();
        ListView list = c.findViewById(android.R.id.list);
        Activity p = Start.tapRow(c, list, 0);
        assertEquals(ProductActivity.class, p.getClass());
        Start.showFrames(p);
        List<String> texts = Start.texts(p.findViewById(R.id.content_frame));
        assertEquals("Practical English Usage\nFourth edition", texts.get(0));
        // the free product's tag, its "Open" button (its base is in the app), then its description
        assertEquals("Free", texts.get(1));
        assertEquals("Open", texts.get(2));
        assertTrue(texts.get(3), texts.get(3).length() > 20);
        DownloadTest.tap(p, "Open");
        assertEquals(WordsActivity.class, Start.launch(shadowOf(p).getNextStartedActivity()).getClass());
    }
}
