package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.util.Arrays;

import com.torvibex.container.CatalogoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    @Test
    public void drawerCatalogueListsTheProduct() throws Exception {
        Activity a = Start.fromLauncher();
        ExpandableListView drawer = a.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getChildAt(1), 1, drawer.getItemIdAtPosition(1));
        Start.showFrames(a);
        Activity c = Start.launch(Shadows.shadowOf(a).getNextStartedActivity());
        assertEquals(CatalogoActivity.class, c.getClass());
        ListView list = c.findViewById(android.R.id.list);
        // the single product, free and bundled: its price label reads "Free", its button opens it
        assertEquals(Arrays.asList("Practical English Usage Fourth edition Free Open"), Start.rows(list));
        assertTrue(Start.texts(c.getWindow().getDecorView()).contains("Catalogue"));
    }
}
