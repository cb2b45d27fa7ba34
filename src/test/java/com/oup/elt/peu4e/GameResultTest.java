package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.catalog.AppUtils;
import app.drawer.AppProduct;
import app.folder.DatabaseHolder;
import app.folder.FavoritesStore;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.torvibex.dictionary.LaunchApplication;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameResultTest {

    @After
    public void closeTheStores() {
        DatabaseHolder.instances = Collections.emptyMap();
    }

    @Test
    public void aResultRowsStarAddsItsWordToTheFavouritesAndRestartPlaysAgain() throws Exception {
        Activity words = Start.fromLauncher();
        AppUtils.navigate(words, AppProduct.GAMES_WORDQUIZ, null);
        Activity preview = Start.launch(shadowOf(words).getNextStartedActivity());
        preview.findViewById(R.id.start).performClick();
        Activity question = Start.launch(shadowOf(preview).getNextStartedActivity());
        Dialog answer = null;
        for (int n = 1; n <= 10; n++) {
            if (answer != null) {
                answer.findViewById(R.id.new_game).performClick();
                question = Start.launch(shadowOf(question).getNextStartedActivity());
            }
            WordQuizTest.type(question, "q");
            answer = WordQuizTest.check(question);
        }
        answer.findViewById(R.id.new_game).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("You got 0 of 10 right", WordQuizTest.text(result.getWindow().getDecorView(), R.id.resultview));
        // the layout gives the dialog its width: the title stands clear of the close icon (text measured as drawn)
        assertTrue(result.findViewById(R.id.resultview).getRight() <= result.findViewById(R.id.exit).getLeft());

        View row = ((ViewGroup) result.findViewById(R.id.listresults)).getChildAt(0);
        Dictionary dictionary = LaunchApplication.instance.getDictionaryController().getMainDictionary().setCurrentWordlist(0);
        WordItem word = LaunchApplication.instance.getDictionaryController()
                .resolveWord(dictionary.getWordItem(WordQuizTest.text(row, R.id.answer), -1, false, false));
        FavoritesStore favourites = new FavoritesStore(question).open();
        assertFalse(favourites.containsInRoot(word));
        row.findViewById(R.id.icon_favourites).performClick();
        assertTrue(favourites.containsInRoot(word));
        row.findViewById(R.id.icon_favourites).performClick();
        assertFalse(favourites.containsInRoot(word));

        result.findViewById(R.id.restart_button).performClick();
        assertTrue(question.isFinishing());
        assertEquals("com.torvibex.container.games.WordQuizActivity",
                shadowOf(question).getNextStartedActivity().getComponent().getClassName());
    }
}
