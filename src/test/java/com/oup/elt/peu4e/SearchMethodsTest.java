package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.torvibex.dictionary.TranslationActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Index tab's answers to a query that no headword starts with: the spelling suggestions, or the empty state. */
@RunWith(RobolectricTestRunner.class)
public class SearchMethodsTest {

    private static void type(Activity words, String text) {
        ((EditText) words.findViewById(R.id.search_input)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMisspelledWordShowsDidYouMeanAndASuggestionOpensItsArticle() throws Exception {
        Activity words = Start.fromLauncher();
        ListView list = words.findViewById(R.id.list);
        type(words, "eithr");

        // the words one or two letters from the query, nearest first
        assertEquals(Arrays.asList("Did you mean:", "either", "neither"), Start.rows(list));
        Activity article = Start.tapRow(words, list, 1);
        assertEquals(TranslationActivity.class, article.getClass());
        assertTrue(Start.article(article, null).contains("<span class=\"S1\">either</span>"));
    }

    @Test
    public void theSearchKeysOpenTheTypedHeadwordOrTheEntryOfAWordForm() throws Exception {
        Activity words = Start.fromLauncher();
        type(words, "enough");
        words.findViewById(R.id.search_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(words).getNextStartedActivity();
        Activity article = Start.launch(next);
        assertEquals(TranslationActivity.class, article.getClass());
        assertTrue(Start.article(article, null).contains("<span class=\"S1\">enough</span>"));

        // the keyboard's Go: a past form opens the entry of its verb
        EditText input = words.findViewById(R.id.search_input);
        type(words, "went");
        input.onEditorAction(EditorInfo.IME_ACTION_GO);
        shadowOf(Looper.getMainLooper()).idle();
        article = Start.launch(shadowOf(words).getNextStartedActivity());
        assertTrue(Start.article(article, null).contains("<span class=\"S1\">come</span>"));
    }

    @Test
    public void aWordWithNoMatchNorSuggestionShowsTheEmptyState() throws Exception {
        Activity words = Start.fromLauncher();
        ListView list = words.findViewById(R.id.list);
        type(words, "qqqqqq");

        assertEquals(View.GONE, list.getVisibility());
        assertEquals(Arrays.asList("No entries match your search."), Start.texts(words.findViewById(R.id.empty_container)));
    }

    @Test
    public void anEmptyQueryShowsTheIndexFromItsStart() throws Exception {
        Activity words = Start.fromLauncher();
        ListView list = words.findViewById(R.id.list);
        type(words, "qqqqqq");
        type(words, "eithr");
        type(words, "");

        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, words.findViewById(R.id.empty_container).getVisibility());
        assertEquals("a and an", Start.rows(list).get(0));
        assertEquals(0, list.getSelectedItemPosition());
    }
}
