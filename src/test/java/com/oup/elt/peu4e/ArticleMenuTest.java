package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticleMenuTest {

    @Test
    public void theArticleMenuOffersItsActionsAndGoesBackAndForward() throws Exception {
        Activity words = Start.fromLauncher();
        ListView list = words.findViewById(R.id.list);
        ((EditText) words.findViewById(R.id.search_input)).setText("across");
        shadowOf(Looper.getMainLooper()).idle();
        Activity article = Start.tapRow(words, list, list.getSelectedItemPosition());
        String across = Start.article(article, null);

        Menu menu = shadowOf(article).getOptionsMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        assertEquals(List.of("Back", "Forward", "Switch direction", "Listen", "Practise pronunciation", "Word forms",
                "Collapse the sections", "Expand the sections", "Hide sections", "Show sections",
                "Add to favourites", "Remove from favourites", "Add to the spelling list", "Remove from the spelling list",
                "Add to flashcards", "Remove from flashcards", "Add a note", "Show the note"), titles);

        Start.tapLink(article, across, Start.link(across, "link:[^']*#above%20and%20over"));
        String over = Start.article(article, across);
        shadowOf(article).clickMenuItem(R.id.back);
        assertTrue(Start.article(article, over).contains("<span class=\"S1\">across</span>"));
        shadowOf(article).clickMenuItem(R.id.forward);
        assertTrue(Start.article(article, across).contains("<span class=\"S1\">above</span>"));
    }
}
