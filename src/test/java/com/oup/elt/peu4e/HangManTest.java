package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.catalog.AppUtils;
import app.drawer.AppProduct;

import com.torvibex.container.games.HangManActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HangManTest {
    /** The words of the games base's hangman list (stubs/assets/games/54A7.mp3). */
    static final List<String> WORDS = Arrays.asList("actually", "already", "before", "either", "enough", "nearly",
            "neither", "since", "through", "used to");

    static HangManActivity start() throws Exception {
        Activity words = Start.fromLauncher();
        AppUtils.navigate(words, AppProduct.GAMES_HUNGMAN, null);
        Activity preview = Start.launch(shadowOf(words).getNextStartedActivity());
        assertEquals("Hangman", ((TextView) preview.findViewById(R.id.title)).getText().toString());
        preview.findViewById(R.id.start).performClick();
        return (HangManActivity) Start.launch(shadowOf(preview).getNextStartedActivity());
    }

    static void type(HangManActivity game, char letter) {
        ((EditText) game.findViewById(R.id.testedit)).append(String.valueOf(letter));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void guessingEveryLetterWinsTheWord() throws Exception {
        HangManActivity game = start();
        String word = game.answerWord;
        assertTrue(word, WORDS.contains(word));
        List<View> cells = game.letterCells;
        // a space is shown at once; only the letters are to be guessed
        assertEquals(word.replace(" ", "").length(), cells.size());

        char wrong = 'z';
        type(game, wrong);
        assertEquals(1, game.attempts);
        assertEquals("Z", ((TextView) game.findViewById(R.id.usedchars)).getText().toString().trim());
        // the same wrong letter again costs nothing
        type(game, wrong);
        assertEquals(1, game.attempts);
        assertEquals("Z", ((TextView) game.findViewById(R.id.usedchars)).getText().toString().trim());

        // each letter once: a letter shows all its places, and the word is complete at its last new letter
        for (char c : word.replace(" ", "").chars().distinct().mapToObj(x -> String.valueOf((char) x)).reduce("", String::concat).toCharArray()) {
            type(game, c);
        }
        assertEquals(1, game.attempts);
        StringBuilder shown = new StringBuilder();
        for (View cell : cells) {
            shown.append(((TextView) cell.findViewById(R.id.cell_text_view)).getText());
        }
        assertEquals(word.replace(" ", "").toUpperCase(), shown.toString());
        Dialog won = ShadowDialog.getLatestDialog();
        assertEquals("Right!", Start.texts(won.getWindow().getDecorView()).get(0));
        assertEquals(Arrays.asList(true), game.correctFlags);

        won.findViewById(R.id.new_game).performClick();
        assertTrue(game.isFinishing());
        HangManActivity next = (HangManActivity) Start.launch(shadowOf(game).getNextStartedActivity());
        assertEquals(2, next.questionNumber);
        assertEquals(Arrays.asList(word), next.answers);
    }

    @Test
    public void nineWrongLettersLoseTheWord() throws Exception {
        HangManActivity game = start();
        String word = game.answerWord;
        int wrong = 0;
        for (char c = 'z'; wrong < 9; c--) {
            if (word.indexOf(c) < 0) {
                assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
                type(game, c);
                wrong++;
                assertEquals(wrong, game.attempts);
            }
        }
        Dialog lost = ShadowDialog.getLatestDialog();
        assertTrue(lost.isShowing());
        assertEquals(word, ((TextView) lost.findViewById(R.id.answer)).getText().toString());
        assertEquals(Arrays.asList(false), game.correctFlags);
    }
}
