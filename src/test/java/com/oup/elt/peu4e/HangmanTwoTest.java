package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.catalog.AppUtils;
import app.drawer.AppProduct;

import com.torvibex.container.evrivo_games.HangManActivity;
import com.torvibex.container.evrivo_games.HangmanStartActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HangmanTwoTest {

    static HangManActivity start() throws Exception {
        Activity words = Start.fromLauncher();
        AppUtils.navigate(words, AppProduct.HANGMAN, null);
        HangmanStartActivity chooser = (HangmanStartActivity) Start.launch(shadowOf(words).getNextStartedActivity());
        // PEU has one language, chosen at once
        assertEquals("English", ((TextView) ((ViewGroup) chooser.findViewById(R.id.languages)).getChildAt(0)).getText().toString());
        assertEquals("en", HangmanStartActivity.getLanguage(chooser));
        chooser.findViewById(R.id.start).performClick();
        return (HangManActivity) Start.launch(shadowOf(chooser).getNextStartedActivity());
    }

    static void type(HangManActivity game, char letter) {
        ((EditText) game.findViewById(R.id.hangman_input)).append(String.valueOf(letter));
    }

    static String text(HangManActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    @Test
    public void guessingEveryLetterWinsAndTheNextWordFollows() throws Exception {
        HangManActivity game = start();
        String word = game.word;
        assertEquals(word.replaceAll(".", "_ ").trim(), text(game, R.id.hangman_word));
        char wrong = 'a';
        while (word.toLowerCase().indexOf(wrong) >= 0) {
            wrong++;
        }
        type(game, wrong);
        type(game, wrong);
        assertEquals(1, game.wrongCount);
        assertEquals(String.valueOf(Character.toUpperCase(wrong)), text(game, R.id.hangman_used));
        for (char c : word.toLowerCase().toCharArray()) {
            type(game, c);
        }
        assertEquals(word.replaceAll("(.)", "$1 ").trim(), text(game, R.id.hangman_word));
        assertEquals("Right!", text(game, R.id.hangman_status));
        assertEquals("Won: 1, lost: 0", text(game, R.id.hangman_score));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", text(game, R.id.hangman_status));
        assertEquals(0, game.wrongCount);
        assertEquals(game.word.replaceAll(".", "_ ").trim(), text(game, R.id.hangman_word));
        assertEquals("Won: 1, lost: 0", text(game, R.id.hangman_score));
    }

    @Test
    public void nineWrongLettersLoseTheWord() throws Exception {
        HangManActivity game = start();
        String word = game.word;
        int wrong = 0;
        for (char c = 'z'; wrong < 9; c--) {
            if (word.toLowerCase().indexOf(c) < 0) {
                assertEquals("", text(game, R.id.hangman_status));
                type(game, c);
                wrong++;
            }
        }
        assertEquals(9, game.wrongCount);
        assertEquals("The word was " + word, text(game, R.id.hangman_status));
        assertEquals(word.replaceAll("(.)", "$1 ").trim(), text(game, R.id.hangman_word));
        assertEquals("Won: 0, lost: 1", text(game, R.id.hangman_score));
        // no letter counts once the word is over
        type(game, word.charAt(0));
        assertEquals(9, game.wrongCount);
    }

    @Test
    public void wordsAreOfLettersOnlyAndLongEnough() throws Exception {
        start();
        for (int i = 0; i < 20; i++) {
            String word = HangManActivity.pickWord(AppUtils.getDictionaryForLanguage("en"), 5);
            assertTrue(word, word.length() >= 5 && word.chars().allMatch(Character::isLetter));
        }
    }
}
