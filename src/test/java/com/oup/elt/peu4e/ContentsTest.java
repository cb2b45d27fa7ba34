package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.torvibex.dictionary.TranslationActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentsTest {

    @Test
    public void contentsTabOpensSectionsThenAnEntry() throws Exception {
        Activity words = Start.fromLauncher();
        words.findViewById(R.id.peu_tab_contents).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = words.findViewById(R.id.list);
        assertEquals(Arrays.asList("Verbs", "Time", "Determiners and quantifiers", "Adverbs", "Prepositions",
                "Clauses and sentences"), Start.rows(list));

        // a section opens in place under its title, and so does a subsection
        Start.tapRow(words, list, 0);
        Start.tapRow(words, list, 1);
        assertEquals(Arrays.asList("Verbs", "Be, have and do", "be", "have", "do", "Other common verbs",
                "Modal verbs and similar structures", "Time"), Start.rows(list).subList(0, 8));

        Activity article = Start.tapRow(words, list, 3);
        assertEquals(TranslationActivity.class, article.getClass());
        String html = Start.article(article, null);
        assertTrue(html.contains("<div class='S1' style=''><span shdd-cref><span class=\"S1\">have</span></span></div>"));
        assertTrue(html.contains("<span class=\"S0\">possession</span>"));
    }
}
