package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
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
public class ArticleTest {

    @Test
    public void typingAWordAndTappingItOpensItsArticle() throws Exception {
        Activity words = Start.fromLauncher();
        ListView list = words.findViewById(R.id.list);
        ((EditText) words.findViewById(R.id.search_input)).setText("acr");
        shadowOf(Looper.getMainLooper()).idle();

        Activity article = Start.tapRow(words, list, list.getSelectedItemPosition());
        assertEquals(TranslationActivity.class, article.getClass());
        String html = Start.article(article, null);
        assertTrue(html.contains("<div class='S1' style=''><span shdd-cref><span class=\"S1\">across</span>"));
        assertTrue(html.contains("<span class=\"S2\">tunnel</span>"));
        // a cross-reference to "above and over", shown as "over"
        assertTrue(html.matches("(?s).*<a href='link:/0\\?id=2&type=0#above%20and%20over'><span shdd-cref><span class=\"S3\">over</span></span></a>.*"));
    }

    @Test
    public void anArticleShowsItsSoundAndItsNote() throws Exception {
        Activity words = Start.fromLauncher();
        ListView list = words.findViewById(R.id.list);
        String html = Start.article(Start.tapRow(words, list, 0), null);
        assertTrue(html.matches("(?s).*<a href='sound:/\\d+\\?id=0&lang=enUK' shdd-sound='0'>[^<]*</a><span class=\"S2\"> </span>"
                + "<span shdd-cref><span class=\"S2\">an</span></span>.*"));
        assertTrue(html.contains("<span id='note' shdd-label='note'><div class='S0' style=''><span shdd-cref><span class=\"S4\">Note</span>"));
    }
}
