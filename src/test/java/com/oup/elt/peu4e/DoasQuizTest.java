package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.catalog.AppUtils;
import app.drawer.AppProduct;

import quiz.dao.AchievementDao;

import com.torvibex.container.daos_quiz.quiz_db.AchievementItem;
import com.torvibex.container.daos_quiz.quiz_db.QuizDbHelper;
import com.torvibex.container.daos_quiz.ui.DoasQuizFragment;

import com.torvibex.dictionary.LaunchApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DoasQuizTest {

    /** Each test is a fresh install: the process-wide helper must not keep the database of the one before. */
    @Before
    public void freshDatabase() {
        QuizDbHelper.instance = null;
    }

    /** The quiz menu, once its loader has read the base's quiz list into the progress database. */
    static Activity quizMenu() throws Exception {
        Activity words = Start.fromLauncher();
        AppUtils.navigate(words, AppProduct.GAMES_DOAS_QUIZ, null);
        Activity menu = Start.launch(shadowOf(words).getNextStartedActivity());
        for (int i = 0; i < 1000 && menu.findViewById(R.id.list).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return menu;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** What the quiz page calls when the user answers, asks for the next question or for the score. */
    static DoasQuizFragment.WebQuizBridge page(Activity quiz) {
        WebView web = quiz.findViewById(R.id.card_webview_one);
        return (DoasQuizFragment.WebQuizBridge) shadowOf(web).getJavascriptInterface("Android");
    }

    static DialogFragment dialog(Activity a, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
        return f instanceof DialogFragment && f.isAdded() ? (DialogFragment) f : null;
    }

    @Test
    public void aQuizAsksFiveQuestionsOfTheBaseAndScoresTheAnswers() throws Exception {
        Activity menu = quizMenu();
        assertEquals("0/6 questions answered correctly", text(menu, R.id.answered_question));

        menu.findViewById(R.id.take_quiz).performClick();
        Activity quiz = Start.launch(shadowOf(menu).getNextStartedActivity());
        String question = Start.article(quiz, null);
        assertTrue(question, question.contains("Fill the gap") && question.contains("class='INPUT'"));
        // the page's script (the base's) answers through the bridge, and its button asks for the next question or the score
        for (String call : new String[] {"Android.verifyTest(right)", "Android.lastQuestion()", "Android.next()", "Android.score()"}) {
            assertTrue(call, question.contains(call));
        }

        // right at the first attempt: stored, and an award
        page(quiz).verifyTest(true);
        assertTrue(text(dialog(quiz, "dialog").getDialog().getWindow().getDecorView(), R.id.achievement_text)
                .startsWith("Right first time!"));
        dialog(quiz, "dialog").getDialog().findViewById(R.id.ok).performClick();
        for (int i = 1; i < 5; i++) {
            assertFalse(page(quiz).lastQuestion());
            page(quiz).next();
            shadowOf(Looper.getMainLooper()).idle();
            String next = Start.article(quiz, question);
            assertTrue(next.contains("Fill the gap"));
            question = next;
            page(quiz).verifyTest(false);
        }
        assertTrue(page(quiz).lastQuestion());
        page(quiz).score();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.well_done_layout).getVisibility());
        assertEquals("1 out of 5", text(quiz, R.id.score_text_view));
        // the quiz completed: its award
        assertEquals("Complete your first quiz", text(dialog(quiz, "dialog").getDialog().getWindow().getDecorView(), R.id.achievement_text));
        assertEquals(1, AppUtils.getQuizDbHelper(quiz).getQuizItemDao().getAnswered().size());
    }

    @Test
    @Config(qualifiers = "sw720dp-land")
    public void onALargeScreenTheQuizShowsBesideTheMenuAndTheCountFollowsTheAnswers() throws Exception {
        Activity menu = quizMenu();
        menu.findViewById(R.id.take_quiz).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertTrue(Start.article(menu, null).contains("Fill the gap"));

        page(menu).verifyTest(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/6 questions answered correctly", text(menu, R.id.answered_question));
    }

    @Test
    public void aQuestionsReferenceOpensTheFullEntry() throws Exception {
        Activity menu = quizMenu();
        menu.findViewById(R.id.take_quiz).performClick();
        Activity quiz = Start.launch(shadowOf(menu).getNextStartedActivity());
        String question = Start.article(quiz, null);
        String link = Start.link(question, "link:/0\\?id=[0-9]+[^']*");
        String title = android.net.Uri.parse(link).getFragment();

        Start.tapLink(quiz, question, link);
        Activity entry = Start.launch(shadowOf(quiz).getNextStartedActivity());
        // the entry the reference names: its heading
        assertTrue(Start.article(entry, null).replaceAll("<[^>]*>", "").contains(title));
    }

    @Test
    public void theAwardsScreenListsTheQuizAwardsThenTheQuestionAwards() throws Exception {
        Activity menu = quizMenu();
        menu.findViewById(R.id.achievement).performClick();
        Activity awards = Start.launch(shadowOf(menu).getNextStartedActivity());
        ListView list = awards.findViewById(R.id.achievement_list);
        assertEquals("Complete your first quiz", Start.rows(list).get(0));
        assertEquals(9, list.getAdapter().getCount());

        awards.findViewById(R.id.correct_not_active).performClick();
        assertEquals(View.VISIBLE, awards.findViewById(R.id.correct_active).getVisibility());
        assertEquals("Answer 10 questions correctly", Start.rows(list).get(0));
        assertEquals(14, list.getAdapter().getCount());
    }

    @Test
    public void clearingTheProgressForgetsTheAnswersAndTheAwards() throws Exception {
        Activity menu = quizMenu();
        menu.findViewById(R.id.take_quiz).performClick();
        Activity quiz = Start.launch(shadowOf(menu).getNextStartedActivity());
        Start.article(quiz, null);
        page(quiz).verifyTest(true);
        dialog(quiz, "dialog").getDialog().findViewById(R.id.ok).performClick();
        assertEquals(1, AppUtils.getQuizDbHelper(quiz).getQuizItemDao().getAnswered().size());

        menu.findViewById(R.id.clear_progress).performClick();
        assertEquals("Clear your quiz progress?", Tips.message(menu));
        Tips.ok(menu);
        for (int i = 0; i < 1000 && menu.findViewById(R.id.list).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("0/6 questions answered correctly", text(menu, R.id.answered_question));
        assertEquals(0, AppUtils.getQuizDbHelper(menu).getQuizItemDao().getAnswered().size());
        assertTrue(AppUtils.getQuizDbHelper(menu).getAchievementItemDao().getReceivedFirstQuizAchievements().isEmpty());
    }

    @Test
    public void aDemoBaseOffersToBuyOnceTheFirstQuizIsDone() throws Exception {
        Activity menu = quizMenu();
        AchievementDao awards = AppUtils.getQuizDbHelper(menu).getAchievementItemDao();
        for (AchievementItem award : awards.getAll()) {
            if (award.getAchId() == AchievementItem.AchievementType.COMPLETE_1_QUIZ.typeId) {
                award.setReceived(true);
                awards.updateAchievement(award);
            }
        }
        LaunchApplication.openMode = LaunchApplication.OpenMode.DEMO;
        try {
            menu.findViewById(R.id.take_quiz).performClick();
            DialogFragment buy = dialog(menu, "buyDialog");
            assertEquals("You need to purchase the dictionary to access more questions.",
                    text(buy.getView(), R.id.message));
            assertNull(shadowOf(menu).getNextStartedActivity());
        } finally {
            LaunchApplication.openMode = LaunchApplication.OpenMode.FULL;
        }
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
