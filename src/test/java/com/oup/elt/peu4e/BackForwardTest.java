package com.oup.elt.peu4e;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackForwardTest {

    @Test
    public void backAndForwardWalkTheArticlesRead() throws Exception {
        Activity words = Start.fromLauncher();
        ListView list = words.findViewById(R.id.list);
        ((EditText) words.findViewById(R.id.search_input)).setText("across");
        shadowOf(Looper.getMainLooper()).idle();
        Activity article = Start.tapRow(words, list, list.getSelectedItemPosition());
        String across = Start.article(article, null);
        Start.tapLink(article, across, Start.link(across, "link:[^']*#above%20and%20over"));
        String over = Start.article(article, across);

        View bar = ((AppCompatActivity) article).getSupportActionBar().getCustomView();
        bar.findViewById(R.id.back).performClick();
        assertTrue(Start.article(article, over).contains("<span class=\"S1\">across</span>"));
        bar.findViewById(R.id.forward).performClick();
        assertTrue(Start.article(article, across).contains("<span class=\"S1\">above</span>"));
    }
}
