package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.catalog.AppUtils;
import app.catalog.BaseDownloadManager;
import app.catalog2.ComponentItem;
import app.catalog2.Product2;

import com.torvibex.container.spell_game.PelnoRiaStartActivityCat;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The spelling trainer's language whose word base is not downloaded offers its download (AppUtils.MissingSoundDialog). */
@RunWith(RobolectricTestRunner.class)
public class MissingSoundDialogTest {

    static final File GAMES = new File("stubs/assets/games/54A7.mp3");

    Product2 product;
    List<ComponentItem> items;
    ComponentItem game;

    /** The product's catalogue names an English word base for the games, not downloaded. */
    @Before
    public void offerAGamesBase() throws Exception {
        product = app.catalog2.Catalog.getInstance().getProducts().get(0);
        items = product.getItems();
        product.items = null;
        product.components = new JSONObject("{\"dict\": {\"sdc_id\": \"PEU4E\", \"from_lang\": \"en\", \"to_lang\": \"en\","
                + " \"version\": \"1\", \"size\": 56843, \"short_url\": \"peu4e/PEU4E_1.sdc\"},"
                + " \"game_1\": {\"sdc_id\": \"54A7\", \"to_lang\": \"en\", \"version\": \"1\", \"size\": " + GAMES.length()
                + ", \"short_url\": \"54A7.mp3\"}}");
        game = Product2.findGame(product, "en");
        BaseDownloadManager.getInstance().baseStates.put(game.url, BaseDownloadManager.BaseState.MISSED);
    }

    @After
    public void restoreTheCatalogue() throws Exception {
        if (game != null) {
            BaseDownloadManager.getInstance().baseStates.remove(game.url);
        }
        if (product != null) {
            product.items = items;
        }
    }

    @Test
    public void aLanguageWithoutItsWordBaseOffersTheDownload() throws Exception {
        PelnoRiaStartActivityCat start = SpellingTrainerTest.open(Start.fromLauncher());
        // no language has its words: the grid shows, English not available
        assertEquals(View.VISIBLE, start.findViewById(R.id.language_panel).getVisibility());
        GridView grid = start.findViewById(R.id.language_list);
        assertFalse(PelnoRiaStartActivityCat.getLanguageAdapter(start).availability.get(0));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof AppUtils.MissingSoundDialog);
        assertEquals("The words and audio for English are not downloaded yet. Download them now?",
                ((TextView) offer.findViewById(R.id.message)).getText().toString());
        assertTrue(offer.findViewById(R.id.download).isShown());
        offer.findViewById(R.id.cancel).performClick();
        assertFalse(offer.isShowing());
    }
}
