package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void drawerOpensWithThePeuItems() throws Exception {
        Activity a = Start.fromLauncher();
        Toolbar bar = a.findViewById(R.id.action_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        Start.showFrames(a);
        assertTrue(((DrawerLayout) a.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));

        ExpandableListView list = a.findViewById(R.id.left_drawer);
        assertEquals(Arrays.asList("Practical English Usage", "Manage dictionaries", "History", "Favourites", "Information",
                "News", "Settings"), rows(list));

        View info = list.getChildAt(4);
        list.performItemClick(info, 4, list.getItemIdAtPosition(4));
        Start.showFrames(a);
        assertEquals(Arrays.asList("Practical English Usage", "Manage dictionaries", "History", "Favourites", "Information",
                "About this dictionary", "How to use this app", "Grammatical terms", "Acknowledgements",
                "News", "Settings"), rows(list));
    }

    /** The texts of the drawer's rows, as the list shows them when scrolled through. */
    static List<String> rows(ExpandableListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            out.addAll(Start.texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }
}
