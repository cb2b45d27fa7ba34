package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import com.torvibex.dictionary.TranslationMorphoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WordFormsTest {

    @Test
    public void theWordFormsItemShowsTheFormsOfTheEntrysWord() throws Exception {
        Activity words = Start.fromLauncher();
        ListView list = words.findViewById(R.id.list);
        ((EditText) words.findViewById(R.id.search_input)).setText("get");
        shadowOf(Looper.getMainLooper()).idle();
        Activity article = Start.tapRow(words, list, list.getSelectedItemPosition());
        Start.article(article, null);
        Menu menu = shadowOf(article).getOptionsMenu();
        article.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.morpho).isVisible());
        // the entry has no sound to listen to and no pronunciation practice
        assertFalse(menu.findItem(R.id.voice).isVisible());
        assertFalse(menu.findItem(R.id.pract_pron).isVisible());

        shadowOf(article).clickMenuItem(R.id.morpho);
        Intent next = shadowOf(article).getNextStartedActivity();
        Activity forms = Start.launch(next);
        assertEquals(TranslationMorphoActivity.class, forms.getClass());
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = Start.webViews(forms.getWindow().getDecorView(), new ArrayList<>()).get(0);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // the word and its class, then each form under its label; the base form stands out
        assertTrue(html.contains("<span class='headword'>&#103;&#101;&#116;</span><br/><span class='headword part'>&#118;&#101;&#114;&#98;</span>"));
        assertTrue(html.contains("<span class='column1'>base form</span></td><td align='left'><span class='column3 red'>get</span>"));
        assertTrue(html.contains("<span class='column1'>-ing form</span></td><td align='left'><span class='column3'>getting</span>"));
    }

    /** The forms page of the Index entry the typed text selects. */
    private static String forms(String typed) throws Exception {
        Activity words = Start.fromLauncher();
        ListView list = words.findViewById(R.id.list);
        ((EditText) words.findViewById(R.id.search_input)).setText(typed);
        shadowOf(Looper.getMainLooper()).idle();
        Activity article = Start.tapRow(words, list, list.getSelectedItemPosition());
        Start.article(article, null);
        shadowOf(article).clickMenuItem(R.id.morpho);
        Activity forms = Start.launch(shadowOf(article).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = Start.webViews(forms.getWindow().getDecorView(), new ArrayList<>()).get(0);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void anEntryTitledBySeveralWordsShowsTheFormsOfItsWord() throws Exception {
        String html = forms("go");
        assertTrue(html.contains("<span class='headword'>&#103;&#111;</span>"));
        assertTrue(html.contains("<span class='column3'>went</span>"));
        assertTrue(html.contains("<span class='column3'>gone</span>"));
        html = forms("could");
        assertTrue(html.contains("<span class='column1'>base form</span></td><td align='left'><span class='column3 red'>can</span>"));
        assertTrue(html.contains("<span class='column1'>past</span></td><td align='left'><span class='column3'>could</span>"));
    }

    @Test
    public void anEntryWhoseWordHasNoFormsOffersNone() throws Exception {
        Activity words = Start.fromLauncher();
        ListView list = words.findViewById(R.id.list);
        Activity article = Start.tapRow(words, list, 0);
        Start.article(article, null);
        Menu menu = shadowOf(article).getOptionsMenu();
        article.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.morpho).isVisible());
        assertTrue(menu.findItem(R.id.voice).isVisible());
        assertTrue(menu.findItem(R.id.pract_pron).isVisible());
    }
}
