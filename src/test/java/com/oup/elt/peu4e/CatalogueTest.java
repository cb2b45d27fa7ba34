package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.catalog.AppUtils;
import app.catalog2.Catalog;
import app.catalog2.LanguageManager;
import app.catalog2.Product2;
import app.dialog.DialogTag;
import app.drawer.AppProduct;

import java.util.Arrays;
import java.util.List;

import com.torvibex.container.CatalogoActivity;
import com.torvibex.container.CatalogoFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        // the single product, free and bundled: its price label reads "Free", its button opens it; its sound base,
        // not downloaded, makes the drawer's catalogue the management
        assertEquals(Arrays.asList("Practical English Usage Fourth edition Free Manage Open Download en audio (29 KB)"), Start.rows(list));
        assertTrue(Start.texts(c.getWindow().getDecorView()).contains("Manage dictionaries"));
    }

    @Test
    public void managedCatalogueShowsHowTo() throws Exception {
        // the article's "open dictionary manager" link and the drawer's manage item go this way
        Activity a = Start.fromLauncher();
        AppUtils.navigate(a, AppProduct.MY_DICTIONARY_MANAGE, null);
        Activity c = Start.launch(Shadows.shadowOf(a).getNextStartedActivity());
        Start.showFrames(c);
        assertEquals(Arrays.asList("Practical English Usage Fourth edition Free Manage Open Download en audio (29 KB)"),
                Start.rows((ListView) c.findViewById(android.R.id.list)));

        Menu menu = Shadows.shadowOf(c).getOptionsMenu();
        assertTrue(menu.findItem(R.id.howto).isVisible());
        assertTrue(menu.findItem(R.id.delete_all).isVisible());
        c.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.howto));
        Start.showFrames(c);

        DialogFragment howTo = (DialogFragment) ((FragmentActivity) c).getSupportFragmentManager()
                .findFragmentByTag(DialogTag.HOW_TO_MENU_TAG.name());
        View dialog = howTo.getDialog().getWindow().getDecorView();
        assertEquals("How to manage dictionaries", Start.texts(dialog).get(0));
        // the icons of the manage row stand in the text for their placeholders
        String text = Start.texts(dialog).get(1);
        assertTrue(text.startsWith("Tap "));
        Spanned spanned = (Spanned) Start.withText(dialog, text).getText();
        assertEquals(2, spanned.getSpans(0, spanned.length(), ImageSpan.class).length);
    }

    /** The managed list with its first row selected (long tap). */
    static Activity selectTheFirstManagedRow() throws Exception {
        // the test-purchases switch of the test-mode settings lets the managed list select products
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("TEST_PURCHASES_DEVEL", true).commit();
        Activity a = Start.fromLauncher();
        AppUtils.navigate(a, AppProduct.MY_DICTIONARY_MANAGE, null);
        Activity c = Start.launch(Shadows.shadowOf(a).getNextStartedActivity());
        ListView list = c.findViewById(android.R.id.list);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        return c;
    }

    @Test
    public void selectionModeActsOnTheSelectedProducts() throws Exception {
        Activity c = selectTheFirstManagedRow();
        ListView list = c.findViewById(android.R.id.list);
        Start.showFrames(c);

        CatalogoFragment catalog = ((CatalogoActivity) c).fragment;
        assertEquals("1", catalog.actionMode.getTitle().toString());
        Menu menu = catalog.actionMode.getMenu();
        assertFalse(menu.findItem(R.id.howto).isVisible());
        assertTrue(menu.findItem(R.id.delete).isVisible());
        assertTrue(menu.findItem(R.id.manage).isVisible());
        assertTrue(menu.findItem(R.id.home_screen_shortcut).isVisible());
        assertTrue(menu.findItem(R.id.consume_purchases).isVisible());

        // a tap on the selected row takes it out of the selection, which ends the selection mode
        list.performItemClick(list.getChildAt(0), 0, 0);
        Start.showFrames(c);
        assertNull(catalog.actionMode);
    }

    @Test
    public void theSelectionsShortcutPinsItsDictionary() throws Exception {
        Activity c = selectTheFirstManagedRow();
        CatalogoFragment catalog = ((CatalogoActivity) c).fragment;
        catalog.actionModeCallback.onActionItemClicked(catalog.actionMode,
                catalog.actionMode.getMenu().findItem(R.id.home_screen_shortcut));

        List<ShortcutInfo> pinned = c.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals(c.getString(R.string.app_name), pinned.get(0).getShortLabel().toString());
        // the shortcut starts the launcher with the product to open (HomeShortcutTest follows such an intent)
        Intent shortcut = pinned.get(0).getIntent();
        assertEquals(c.getPackageName(), shortcut.getPackage());
        assertEquals(Catalog.getInstance().getProducts().get(0).key, shortcut.getStringExtra("launch_state_product"));
        assertNull(catalog.actionMode);
    }

    @Test
    public void languagePairKeepsBothDirections() {
        Product2 enDe = new Product2("en-de", "en", "de", null);
        Product2 deEn = new Product2("de-en", "de", "en", null);
        Product2 enFr = new Product2("en-fr", "en", "fr", null);
        LanguageManager languages = LanguageManager.getInstance();
        languages.setFromLang("en");
        languages.setToLang("de");
        assertEquals(Arrays.asList(enDe, deEn), languages.new PairFilter().filter(Arrays.asList(enDe, deEn, enFr)));
        assertEquals(Arrays.asList(enFr), languages.new LanguageFilter("fr").filter(Arrays.asList(enDe, deEn, enFr)));
        // the single product of the app gets no language bar
        assertFalse(languages.shouldFilter(Catalog.getInstance().getProducts()));
    }

    @After
    public void forgetTheLanguages() {
        LanguageManager.instance = null;
    }
}
