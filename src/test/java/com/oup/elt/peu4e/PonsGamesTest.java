package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.catalog.AppUtils;
import app.drawer.AppProduct;
import app.games.WinFragment;
import app.memory.cards.MemoryGameFragment;

import com.torvibex.container.pons_games.GameActivity;
import com.torvibex.container.pons_games.game_settings.SettingsGamesActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PonsGamesTest {

    static SettingsGamesActivity settings() throws Exception {
        Activity words = Start.fromLauncher();
        AppUtils.navigate(words, AppProduct.PONS_GAMES, null);
        return (SettingsGamesActivity) Start.launch(shadowOf(words).getNextStartedActivity());
    }

    static GameActivity game(SettingsGamesActivity settings, int position) throws Exception {
        ListView list = settings.gamesListView;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return (GameActivity) Start.launch(shadowOf(settings).getNextStartedActivity());
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Fragment shown(GameActivity game) {
        game.getSupportFragmentManager().executePendingTransactions();
        return game.getSupportFragmentManager().findFragmentById(R.id.fragment_pons_game);
    }

    @Test
    public void memoryMatchesEveryPairToAWin() throws Exception {
        SettingsGamesActivity settings = settings();
        GameActivity game = game(settings, 0);
        assertEquals("Memory", game.getSupportActionBar().getTitle().toString());
        MemoryGameFragment memory = (MemoryGameFragment) shown(game);
        assertEquals(6, memory.cardPairs.size());
        for (Map.Entry<View, View> pair : new java.util.ArrayList<>(memory.cardPairs.entrySet())) {
            pair.getKey().performClick();
            idle(400);
            pair.getValue().performClick();
            idle(1500);
        }
        Fragment win = shown(game);
        assertTrue(String.valueOf(win), win instanceof WinFragment);
        assertEquals("You have solved Memory.", ((TextView) win.getView().findViewById(R.id.congrtext)).getText().toString());
    }
}
