package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.catalog.AppUtils;
import app.drawer.AppProduct;
import app.pelnoria.listeners.SpellingGameFragment;

import com.torvibex.container.spell_game.GameActivity;
import com.torvibex.container.spell_game.PelnoRiaStartActivityCat;
import com.torvibex.container.spell_game.StatisticsActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpellingTrainerTest {

    /** Opens the article of each word and adds it to the spelling list from the article's menu. */
    static Activity addWords(String... words) throws Exception {
        Activity list = Start.fromLauncher();
        for (String word : words) {
            ListView rows = list.findViewById(R.id.list);
            ((EditText) list.findViewById(R.id.search_input)).setText(word);
            shadowOf(Looper.getMainLooper()).idle();
            Activity article = Start.tapRow(list, rows, rows.getSelectedItemPosition());
            Start.article(article, null);
            // PEU's brand does not offer the spelling game: the article hides its menu items, as its toolbar does
            assertFalse(shadowOf(article).getOptionsMenu().findItem(R.id.spelling_add).isVisible());
            shadowOf(article).clickMenuItem(R.id.spelling_add);
        }
        return list;
    }

    static PelnoRiaStartActivityCat open(Activity words) throws Exception {
        AppUtils.navigate(words, AppProduct.SPELLING_GAME, null);
        return (PelnoRiaStartActivityCat) Start.launch(shadowOf(words).getNextStartedActivity());
    }

    static void answer(SpellingGameFragment game, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        game.answerField.setText(text);
        game.findView(R.id.spelling_game_next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wordsAddedFromTheArticleAreSpelledAndScored() throws Exception {
        PelnoRiaStartActivityCat start = open(addWords("enough", "before"));
        // PEU's one language is chosen at once
        assertEquals("English", ((TextView) start.findViewById(R.id.choose_language)).getText().toString());
        assertEquals(View.VISIBLE, start.findViewById(R.id.game_panel).getVisibility());
        assertTrue(start.findViewById(R.id.start_game).isEnabled());

        start.findViewById(R.id.start_game).performClick();
        GameActivity game = (GameActivity) Start.launch(shadowOf(start).getNextStartedActivity());
        SpellingGameFragment play = (SpellingGameFragment) game.getSupportFragmentManager().findFragmentById(R.id.fragment_parent);
        assertEquals(2, play.questionCount);
        List<String> answers = Arrays.asList(play.answers);
        assertTrue(answers.toString(), answers.containsAll(Arrays.asList("enough", "before")));
        // the word is read out (the sample base has no recording of it) once the speech engine is ready
        shadowOf(game.speech).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        assertEquals(play.answers[0], shadowOf(game.speech).getLastSpokenText());
        // "before" is spelled right (in capitals), "enough" wrong, in the order the game asks them
        for (int i = 0; i < 2; i++) {
            answer(play, play.answers[play.currentQuestionIndex].equals("before") ? "BEFORE" : "enuff");
        }

        View results = game.findViewById(R.id.spelling_game_results_title);
        assertEquals("You spelled 1/2 words right", ((TextView) results).getText().toString());
        assertEquals(View.GONE, game.findViewById(R.id.spelling_game_congrats).getVisibility());
        LinearLayout lines = game.findViewById(R.id.spelling_game_results_markers);
        int before = answers.indexOf("before");
        assertEquals("before", ((TextView) lines.getChildAt(before).findViewById(R.id.answer)).getText().toString());
        assertEquals("enuff enough", ((TextView) lines.getChildAt(1 - before).findViewById(R.id.answer)).getText().toString());
        // a result line adds its word to the favourites, and takes it off again
        lines.getChildAt(before).findViewById(R.id.icon_favourites).performClick();
        assertEquals(Arrays.asList("Added to favourites"), Start.texts(ShadowToast.getLatestToast().getView()));
        assertTrue(game.favourites.containsItem(AppUtils.findWordItem(AppUtils.getDictionaryForLanguage("en"), "before", "en")));
        lines.getChildAt(before).findViewById(R.id.icon_favourites).performClick();
        assertEquals(Arrays.asList("Removed from favourites"), Start.texts(ShadowToast.getLatestToast().getView()));
        assertFalse(game.favourites.containsItem(AppUtils.findWordItem(AppUtils.getDictionaryForLanguage("en"), "before", "en")));

        // the statistics list each word with its share of right answers
        start.findViewById(R.id.statistics).performClick();
        StatisticsActivity stats = (StatisticsActivity) Start.launch(shadowOf(start).getNextStartedActivity());
        ListView list = stats.findViewById(R.id.statistics_list);
        assertEquals(Arrays.asList("before", "100%", "enough", "0%"), rows(list));
        stats.findViewById(R.id.sort_score).performClick();
        assertEquals(Arrays.asList("enough", "0%", "before", "100%"), rows(list));
    }

    static SpellingGameFragment play(GameActivity game) {
        return (SpellingGameFragment) game.getSupportFragmentManager().findFragmentById(R.id.fragment_parent);
    }

    @Test
    public void aSkippedWordIsAskedAgainAndAllRightIsCongratulatedAndAResultLineTakesAWordOffTheList() throws Exception {
        PelnoRiaStartActivityCat start = open(addWords("enough", "before"));
        start.findViewById(R.id.start_game).performClick();
        GameActivity game = (GameActivity) Start.launch(shadowOf(start).getNextStartedActivity());
        SpellingGameFragment play = play(game);
        String first = play.answers[0];
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        play.findView(R.id.skip_button).performClick();
        assertEquals(1, play.currentQuestionIndex);
        answer(play, play.answers[1]);
        // the skipped word comes back once the others are answered
        assertEquals(0, play.currentQuestionIndex);
        answer(play, first);
        assertEquals("You spelled 2/2 words right", ((TextView) game.findViewById(R.id.spelling_game_results_title)).getText().toString());
        assertEquals(View.VISIBLE, game.findViewById(R.id.spelling_game_congrats).getVisibility());

        // a result line takes its word off the spelling list; "new game" asks as many words as the list holds
        LinearLayout lines = game.findViewById(R.id.spelling_game_results_markers);
        lines.getChildAt(0).findViewById(R.id.add_to_spelling).performClick();
        assertEquals(Arrays.asList("Removed from the spelling list"), Start.texts(ShadowToast.getLatestToast().getView()));
        game.findViewById(R.id.restart_game).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SpellingGameFragment again = play(game);
        assertTrue(again != play);
        assertEquals(1, again.questionCount);
    }

    @Test
    public void aRotationKeepsTheWordsSoundsAndTheResults() throws Exception {
        PelnoRiaStartActivityCat start = open(addWords("before"));
        start.findViewById(R.id.start_game).performClick();
        ActivityController<GameActivity> screen = Robolectric.buildActivity(GameActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        screen.recreate();
        GameActivity game = screen.get();
        shadowOf(game.speech).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        play(game).findView(R.id.spelling_game_play_sound).performClick();
        assertEquals("before", shadowOf(game.speech).getLastSpokenText());
        answer(play(game), "before");
        screen.recreate();
        assertEquals("You spelled 1/1 words right", ((TextView) screen.get().findViewById(R.id.spelling_game_results_title)).getText().toString());
    }

    @Test
    public void aWordTakenOffTheListInTheStatisticsIsNoLongerAsked() throws Exception {
        Activity words = addWords("before");
        PelnoRiaStartActivityCat start = open(words);
        start.findViewById(R.id.statistics).performClick();
        StatisticsActivity stats = (StatisticsActivity) Start.launch(shadowOf(start).getNextStartedActivity());
        ListView list = stats.findViewById(R.id.statistics_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.select_marker).getVisibility());
        list.performItemClick(row, 0, 0);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.select_marker).getVisibility());

        // no word is left on the list: the game cannot start, the statistics still show the word
        PelnoRiaStartActivityCat again = open(words);
        assertFalse(again.findViewById(R.id.start_game).isEnabled());
        assertTrue(again.findViewById(R.id.statistics).isEnabled());

        // clearing the statistics asks first, then forgets the language's words
        shadowOf(stats).clickMenuItem(R.id.clear_statistics);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.yes).performClick();
        assertTrue(stats.isFinishing());
        assertFalse(open(words).findViewById(R.id.statistics).isEnabled());
    }

    @Test
    public void leavingAGameInPlayAsksFirst() throws Exception {
        PelnoRiaStartActivityCat start = open(addWords("before"));
        start.findViewById(R.id.start_game).performClick();
        GameActivity game = (GameActivity) Start.launch(shadowOf(start).getNextStartedActivity());
        game.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.no).performClick();
        assertFalse(game.isFinishing());
        game.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(game.isFinishing());
    }

    static List<String> rows(ListView list) {
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(R.id.word_name)).getText().toString());
            texts.add(((TextView) row.findViewById(R.id.word_accuracy)).getText().toString());
        }
        return texts;
    }
}
