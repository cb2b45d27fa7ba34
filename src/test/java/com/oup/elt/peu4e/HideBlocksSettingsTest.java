package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.ArrayList;

import app.catalog.AppUtils;
import app.catalog.PrefStore;
import app.dictionary.ui.HideBlocksBridge;
import app.html.TranslationView;

import com.torvibex.dictionary.SettingsHideBlocksActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HideBlocksSettingsTest {

    @Test
    public void myViewShowsThePartsOfAnEntryAndKeepsTheOnesTheUserOpens() throws Exception {
        Activity words = Start.fromLauncher();
        shadowOf(words).clickMenuItem(R.id.hide_settings);
        Intent next = shadowOf(words).getNextStartedActivity();
        Activity settings = Start.launch(next);
        assertEquals(SettingsHideBlocksActivity.class, settings.getClass());

        // the blocks to choose from: the base's hidden-blocks article with its labelled parts
        String blocks = Start.article(settings, null);
        assertTrue(blocks.contains("<div name='hideblock' shdd-label='more' shdd-hideblock='1'>"));
        WebView control = settings.findViewById(R.id.hide_blocks_web);
        assertTrue(shadowOf(control).getLastLoadedUrl().startsWith("javascript:{if (!('hbs' in window))"));
        assertTrue(shadowOf(control).getLastLoadedUrl().endsWith("hbs.control('');}"));

        // the user taps the crossed-out examples: the page's script tells the app it is no longer hidden
        HideBlocksBridge hbs = (HideBlocksBridge) shadowOf(control).getJavascriptInterface("hbs");
        hbs.changed("more", false);
        shadowOf(Looper.getMainLooper()).idle();
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("more;", PrefStore.getPreferences(app, PrefStore.HideBlocks).getString("unc_PEU4E", null));
        WebView preview = settings.findViewById(R.id.hide_blocks_preview_web);
        assertEquals("javascript:{hbs.hideAll('more', false);}", shadowOf(preview).getLastLoadedUrl());

        // tapped again, they are collapsed again
        hbs.changed("more", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", PrefStore.getPreferences(app, PrefStore.HideBlocks).getString("unc_PEU4E", null));
        assertEquals("javascript:{hbs.hideAll('more', true);}", shadowOf(preview).getLastLoadedUrl());
    }

    @Test
    public void theArticleMenuHidesAndShowsTheBlocksTheReaderMayHide() throws Exception {
        Activity words = Start.fromLauncher();
        ListView list = words.findViewById(R.id.list);
        Activity article = Start.tapRow(words, list, 0);
        String html = Start.article(article, null);
        assertTrue(html.contains("<div name='hideblock' shdd-label='more' shdd-hideblock='1' style='display:none'><div class='S0' style=''><span shdd-cref><span class=\"S0\">More</span>"));
        WebView page = null;
        for (WebView view : Start.webViews(article.getWindow().getDecorView(), new ArrayList<>())) {
            if (shadowOf(view).getLastLoadDataWithBaseURL() != null && html.equals(shadowOf(view).getLastLoadDataWithBaseURL().data)) {
                page = view;
            }
        }

        shadowOf(article).clickMenuItem(R.id.hideblock_collapse);
        assertEquals("javascript:HideBlocks()", shadowOf(page).getLastLoadedUrl());
        assertTrue(AppUtils.getDefaultPreferences().getBoolean("hide_blocks", false));
        shadowOf(article).clickMenuItem(R.id.hideblock_expand);
        assertEquals("javascript:ShowBlocks()", shadowOf(page).getLastLoadedUrl());
        assertFalse(AppUtils.getDefaultPreferences().getBoolean("hide_blocks", true));
    }

    @Test
    public void switchingTheBlocksAsksThePageForTheirStatesAndKeepsThem() throws Exception {
        Activity words = Start.fromLauncher();
        ListView list = words.findViewById(R.id.list);
        Activity article = Start.tapRow(words, list, 0);
        String html = Start.article(article, null);
        WebView page = null;
        for (WebView view : Start.webViews(article.getWindow().getDecorView(), new ArrayList<>())) {
            if (shadowOf(view).getLastLoadDataWithBaseURL() != null && html.equals(shadowOf(view).getLastLoadDataWithBaseURL().data)) {
                page = view;
            }
        }

        shadowOf(article).clickMenuItem(R.id.switchblock_collapse);
        assertEquals("javascript:OnSwitchStateInfoRequested('{\"action\":\"clicked\"}')", shadowOf(page).getLastLoadedUrl());
        // the page's script answers with the state of its one block (shown), which the user switches
        TranslationView.TranslationJsInterface android = (TranslationView.TranslationJsInterface) shadowOf(page).getJavascriptInterface("Android");
        android.onSwitchBlockInfoReceived("{\"context\":{\"action\":\"clicked\"},\"icons\":[{\"id\":\"hideblock\",\"visible\":true,"
                + "\"enabled\":true}],\"indices\":[1],\"flags\":[true]}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:SwitchBlocks(\"[1]\")", shadowOf(page).getLastLoadedUrl());
        assertEquals("[1]", AppUtils.getDefaultPreferences().getString("switch_blocks_states", null));
    }
}
