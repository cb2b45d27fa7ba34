package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.evrivo.core.WordItem;
import com.torvibex.dictionary.WordsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheIndexAndTypingMovesToTheNearestWord() throws Exception {
        Activity a = Start.fromLauncher();
        assertEquals(WordsActivity.class, a.getClass());
        ListView list = a.findViewById(R.id.list);
        assertEquals(59, list.getCount());
        assertEquals("a and an", Start.texts(list).get(0));

        EditText search = a.findViewById(R.id.search_input);
        search.setText("acr");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("across and through", ((WordItem) list.getItemAtPosition(list.getSelectedItemPosition())).getWord());
    }
}
