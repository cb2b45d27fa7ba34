package com.oup.elt.peu4e;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {

    @Test
    public void anEntrysExerciseShowsItsGapAsAnInput() throws Exception {
        Activity words = Start.fromLauncher();
        ListView list = words.findViewById(R.id.list);
        String html = Start.article(Start.tapRow(words, list, 0), null);
        // the gap is an empty input in its sentence; the answer is not shown, the input keeps it for the check
        assertTrue(html.matches("(?s).*<span class=\"S0\">for</span></span><span class=\"S0\"> </span>"
                + "<input type='text' class='INPUT' name='gap1' value='' shdd-answers='an'/><span class=\"S0\"> </span>"
                + "<span shdd-cref><span class=\"S0\">hour</span>.*"));
        // the base's article script, which checks a gap when the reader fills it, is in the page
        assertTrue(html.matches("(?s).*<script language='javascript'>.*///// JS FROM SDC /////\n// Exercises: .*"
                + "function checkGap\\(input\\).*document.addEventListener\\('change'.*</script>.*<BODY.*"));
    }
}
