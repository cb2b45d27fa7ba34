package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import app.catalog.AppUtils;
import app.drawer.AppProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PictureQuizTest {

    @Test
    public void thePictureQuizShowsAWordsPictureAndChecksTheTypedWord() throws Exception {
        Activity words = Start.fromLauncher();
        AppUtils.navigate(words, AppProduct.GAMES_PICTUREQUIZ, null);
        Activity preview = Start.launch(shadowOf(words).getNextStartedActivity());
        assertEquals("Picture quiz", WordQuizTest.text(preview.getWindow().getDecorView(), R.id.title));
        preview.findViewById(R.id.start).performClick();
        Activity question = Start.launch(shadowOf(preview).getNextStartedActivity());

        // the sample base pictures one single word: "over", whose entry (above and over) has the picture
        assertNotNull(((ImageView) question.findViewById(R.id.picture)).getDrawable());
        EditText input = question.findViewById(R.id.testedit);
        for (char c : "over".toCharArray()) {
            input.append(String.valueOf(c));
        }
        assertEquals("OVER", String.join("", WordQuizTest.cells(question)));
        question.findViewById(R.id.check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog answer = ShadowDialog.getLatestDialog();
        assertEquals("Right!", Start.texts(answer.getWindow().getDecorView()).get(0));

        // Next goes on through the questions (the base pictures one word, so each asks it again) to the result
        for (int n = 2; n <= 10; n++) {
            answer.findViewById(R.id.new_game).performClick();
            question = Start.launch(shadowOf(question).getNextStartedActivity());
            assertEquals("Question " + n + " of 10", WordQuizTest.text(question.getWindow().getDecorView(), R.id.title));
            WordQuizTest.type(question, "q");
            answer = WordQuizTest.check(question);
            assertEquals("over", WordQuizTest.text(answer.getWindow().getDecorView(), R.id.answer));
        }
        answer.findViewById(R.id.new_game).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("You got 1 of 10 right", WordQuizTest.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.resultview));
    }
}
