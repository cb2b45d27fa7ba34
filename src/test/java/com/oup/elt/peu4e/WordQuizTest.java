package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.evrivo.core.Dictionary;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WordQuizTest {

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The word of the base whose definition the question shows. */
    static String answerOf(Activity question) {
        Dictionary dictionary = LaunchApplication.instance.getDictionaryController().getMainDictionary();
        dictionary.setCurrentWordlist(dictionary.getManager().getFirstIndex());
        String definition = text(question.getWindow().getDecorView(), R.id.definition);
        for (int i = 0; i < dictionary.getWordCount(); i++) {
            if (definition.equals(dictionary.getWordByIndex(i, 6))) {
                return dictionary.getWordText(i);
            }
        }
        throw new AssertionError("no word has the definition " + definition);
    }

    static List<String> cells(Activity question) {
        List<String> out = new ArrayList<>();
        android.view.ViewGroup cells = question.findViewById(R.id.question_layout);
        for (int i = 0; i < cells.getChildCount(); i++) {
            out.add(text(cells.getChildAt(i), R.id.cell_text_view));
        }
        return out;
    }

    static void type(Activity question, String letters) {
        EditText input = question.findViewById(R.id.testedit);
        for (char c : letters.toCharArray()) {
            input.append(String.valueOf(c));
        }
    }

    /** Checks the answer, and goes on from the dialog that tells whether it was right. */
    static Dialog check(Activity question) {
        question.findViewById(R.id.check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void leavingTheQuizGoesBackToTheDictionary() throws Exception {
        Activity words = Start.fromLauncher();
        AppUtils.navigate(words, AppProduct.GAMES_WORDQUIZ, null);
        Activity preview = Start.launch(shadowOf(words).getNextStartedActivity());
        preview.findViewById(R.id.start).performClick();
        Activity question = Start.launch(shadowOf(preview).getNextStartedActivity());

        question.findViewById(R.id.exit_from_game).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Leave the game?", Start.texts(exit.getWindow().getDecorView()).get(0));
        exit.findViewById(R.id.yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(question.isFinishing());
        assertEquals("com.torvibex.dictionary.WordsActivity", shadowOf(question).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theWordQuizAsksTenDefinitionsAndCountsTheRightAnswers() throws Exception {
        Activity words = Start.fromLauncher();
        AppUtils.navigate(words, AppProduct.GAMES_WORDQUIZ, null);
        Activity preview = Start.launch(shadowOf(words).getNextStartedActivity());
        assertEquals("Word quiz", text(preview.getWindow().getDecorView(), R.id.title));
        preview.findViewById(R.id.start).performClick();
        assertTrue(preview.isFinishing());
        Activity question = Start.launch(shadowOf(preview).getNextStartedActivity());
        assertEquals("Question 1 of 10", text(question.getWindow().getDecorView(), R.id.title));

        // the right word, its letters typed into the cells
        String answer = answerOf(question);
        type(question, answer);
        assertEquals(answer.toUpperCase(), String.join("", cells(question)));
        Dialog right = check(question);
        assertEquals("Right!", Start.texts(right.getWindow().getDecorView()).get(0));

        for (int n = 2; n <= 10; n++) {
            right.findViewById(R.id.new_game).performClick();
            question = Start.launch(shadowOf(question).getNextStartedActivity());
            assertEquals("Question " + n + " of 10", text(question.getWindow().getDecorView(), R.id.title));
            answer = answerOf(question);
            // the hint shows the first letter; then a wrong word
            question.findViewById(R.id.hint).performClick();
            assertEquals(answer.substring(0, 1).toUpperCase(), cells(question).get(0));
            assertFalse(question.findViewById(R.id.hint).isEnabled());
            type(question, "q");
            right = check(question);
            assertEquals(answer, text(right.getWindow().getDecorView(), R.id.answer));
        }
        right.findViewById(R.id.new_game).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("You got 1 of 10 right", text(result.getWindow().getDecorView(), R.id.resultview));
    }
}
