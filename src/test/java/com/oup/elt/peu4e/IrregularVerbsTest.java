package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ExpandableListView;

import app.catalog.AppUtils;
import app.catalog2.Catalog;
import app.drawer.AppProduct;
import app.drawer.DrawerAdapter;
import app.drawer.ExpandableItem;

import com.torvibex.container.irr_verbs.IrregularVerbsHtmlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IrregularVerbsTest {

    @Test
    public void theVerbTableListsTheBasesIrregularVerbsAndATappedVerbOpensItsEntry() throws Exception {
        Activity words = Start.fromLauncher();
        // PEU's catalogue has irr_verbs off: its drawer has no item, whose target the test calls
        assertFalse(Catalog.getInstance().hasIrregularVerbs());
        ExpandableListView drawer = words.findViewById(R.id.left_drawer);
        for (ExpandableItem group : ((DrawerAdapter) drawer.getExpandableListAdapter()).groups) {
            assertNotEquals(AppProduct.IRREGULAR_VERBS, group.category);
            for (ExpandableItem child : group.children) {
                assertNotEquals(AppProduct.IRREGULAR_VERBS, child.category);
            }
        }
        AppUtils.navigate(words, AppProduct.IRREGULAR_VERBS, null);
        IrregularVerbsHtmlActivity verbs = (IrregularVerbsHtmlActivity) Start.launch(shadowOf(words).getNextStartedActivity());
        String table = Start.article(verbs, null);
        assertEquals("Irregular verbs", verbs.getSupportActionBar().getTitle().toString());
        // the irregular verbs of the base's morphology with their past forms
        String rows = table.replaceAll("<span[^>]*>|</span>", "");
        assertTrue(rows.contains("<tr><th>Infinitive</th><th>Past simple</th><th>Past participle</th></tr>"
                + "<tr><td>be</td><td>was / were</td><td>been</td></tr><tr><td>come</td><td>came</td><td>come</td></tr>"));
        assertTrue(rows.contains("<tr><td>get</td><td>got</td><td>got / gotten</td></tr><tr><td>go</td><td>went</td><td>gone</td></tr>"));
        assertTrue(rows.contains("<tr><td>make</td><td>made</td><td>made</td></tr></table>"));
        // neither the modal "can" (no verb there) nor the regular "want" (wanted)
        assertFalse(rows.contains("<td>can</td>"));
        assertFalse(rows.contains("<td>want</td>"));
        assertTrue(table.contains("<span class='S0' onclick='Android.translate(this.textContent, this.className)'>went</span>"));

        // a tap on a verb: the page hands the word and its style to the app (no script runs here); its entry opens here
        verbs.translation.jsInterface.translate("get", "S0");
        String entry = Start.article(verbs, table);
        assertTrue(entry.contains("<div class='S1' style=''><span shdd-cref><span class=\"S1\">get</span></span></div>"));
        assertTrue(entry.contains("<span class=\"S0\">meanings</span>"));
    }
}
