package com.oup.elt.peu4e;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.torvibex.dictionary.TranslationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WordLookupTest {

    @Test
    public void tappingAWordOfTheArticleOpensItsEntry() throws Exception {
        Activity words = Start.fromLauncher();
        ListView list = words.findViewById(R.id.list);
        ((EditText) words.findViewById(R.id.search_input)).setText("across");
        shadowOf(Looper.getMainLooper()).idle();
        Activity article = Start.tapRow(words, list, list.getSelectedItemPosition());
        String across = Start.article(article, null);

        // a tap on a word: the page's script hands the word and its style to the app (no script runs here)
        ((TranslationActivity) article).fragment.getActivePresenter().jsInterface.translate("actually", "S0");
        String actually = Start.article(article, across);
        assertTrue(actually.contains("<div class='S1' style=''><span shdd-cref><span class=\"S1\">actually</span></span></div>"));
    }
}
