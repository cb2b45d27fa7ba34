package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.catalog.AppUtils;
import app.catalog.ProductFilter;
import app.drawer.AppProduct;
import app.game.board.WordPathFragment;
import app.game.menu.WordCombinatorFragment;
import app.games.WinFragment;
import app.games.ui.AlphabetSoupFragment;
import app.memory.cards.MemoryGameFragment;
import app.pons.game.answer.QuizFragment;

import com.torvibex.container.pons_games.GameActivity;
import com.torvibex.container.pons_games.game_settings.SettingsGamesActivity;
import com.torvibex.container.pons_games.game_settings.SettingsGamesActivityGroups;
import com.torvibex.dictionary.LaunchApplication;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PonsGamesTest {

    static SettingsGamesActivity settings() throws Exception {
        Activity words = Start.fromLauncher();
        AppUtils.navigate(words, AppProduct.PONS_GAMES, null);
        return (SettingsGamesActivity) Start.launch(shadowOf(words).getNextStartedActivity());
    }

    static GameActivity game(SettingsGamesActivity settings, int position) throws Exception {
        ListView list = settings.gamesListView;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return (GameActivity) Start.launch(shadowOf(settings).getNextStartedActivity());
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Fragment shown(GameActivity game) {
        game.getSupportFragmentManager().executePendingTransactions();
        return game.getSupportFragmentManager().findFragmentById(R.id.fragment_pons_game);
    }

    /** The game is won: its win page shows. */
    static Fragment won(GameActivity game) {
        Fragment win = shown(game);
        assertTrue(String.valueOf(win), win instanceof WinFragment);
        return win;
    }

    @Test
    public void memoryMatchesEveryPairToAWin() throws Exception {
        SettingsGamesActivity settings = settings();
        GameActivity game = game(settings, 0);
        assertEquals("Memory", game.getSupportActionBar().getTitle().toString());
        MemoryGameFragment memory = (MemoryGameFragment) shown(game);
        assertEquals(6, memory.cardPairs.size());
        for (Map.Entry<View, View> pair : new java.util.ArrayList<>(memory.cardPairs.entrySet())) {
            pair.getKey().performClick();
            idle(400);
            pair.getValue().performClick();
            idle(1500);
        }
        Fragment win = won(game);
        assertEquals("You have solved Memory.", ((TextView) win.getView().findViewById(R.id.congrtext)).getText().toString());

        // "new game" starts the game again
        win.getView().findViewById(R.id.button_restart_profi).performClick();
        assertTrue(game.isFinishing());
        Intent again = shadowOf(game).getNextStartedActivity();
        assertEquals(MemoryGameFragment.class.getCanonicalName(), again.getStringExtra("gameClass"));
        assertTrue(shown((GameActivity) Start.launch(again)) instanceof MemoryGameFragment);
    }

    static ActivityController<SettingsGamesActivityGroups> groups(Intent intent) {
        return Robolectric.buildActivity(SettingsGamesActivityGroups.class, intent).setup();
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static int state(View row) {
        return shadowOf(((android.widget.ImageView) row.findViewById(R.id.settings_game_catalog_status)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theWordGroupsChooseTheWordsOfTheGames() throws Exception {
        SettingsGamesActivity settings = settings();
        settings.findViewById(R.id.settings_change_own_vocabulary).performClick();
        ActivityController<SettingsGamesActivityGroups> root = groups(shadowOf(settings).getNextStartedActivity());
        ListView list = (ListView) root.get().findViewById(R.id.groups_list);
        // the groups of the games base; the word files start with the words of the first group
        assertEquals(2, list.getCount());
        assertEquals("Common words", ((TextView) row(list, 0).findViewById(R.id.settings_game_catalog_name)).getText().toString());
        assertEquals(R.drawable.state_yellow, state(row(list, 0)));
        assertEquals(R.drawable.state_grey, state(row(list, 1)));
        row(list, 0).findViewById(R.id.settings_go_to_subcatalog).performClick();
        Intent open = shadowOf(root.get()).getNextStartedActivity();
        root.pause().stop().destroy();

        ActivityController<SettingsGamesActivityGroups> common = groups(open);
        assertEquals("Common words", common.get().getSupportActionBar().getTitle().toString());
        list = (ListView) common.get().findViewById(R.id.groups_list);
        assertEquals(java.util.Arrays.asList(WORDS), rowWords(list));
        assertEquals(R.drawable.state_green, state(row(list, 4)));
        int since = java.util.Arrays.asList(WORDS).indexOf("since");
        list.performItemClick(row(list, since), since, since);
        assertEquals(5, common.get().getWordsJson().length());
        common.pause().stop().destroy();
        String key = LaunchApplication.getCurrentProduct().key;
        assertEquals(5, AppUtils.readJsonArray(AppUtils.getDictionaryFiles(key).first).length());

        // memory needs six words
        ListView games = settings.gamesListView;
        games.performItemClick(games.getAdapter().getView(0, null, games), 0, 0);
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
        Dialog empty = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(empty), empty instanceof AppUtils.EmptySetDialog && empty.isShowing());
        empty.findViewById(R.id.cancel).performClick();
        idle(1100);

        // a whole group: its words join the games
        settings.findViewById(R.id.settings_change_own_vocabulary).performClick();
        root = groups(shadowOf(settings).getNextStartedActivity());
        list = (ListView) root.get().findViewById(R.id.groups_list);
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals(1, root.get().getTopicsJson().length());
        assertEquals(R.drawable.state_green, state(row(list, 1)));
        root.pause().stop().destroy();
        GameActivity quiz = game(settings, 4);
        java.util.List<String> words = new java.util.ArrayList<>();
        for (app.dictionary.search.WordEntry entry : quiz.entries) {
            words.add(entry.word);
        }
        assertEquals(java.util.Arrays.asList("ever", "just", "yet", "after", "already", "before", "enough", "while"), words);
    }

    @Test
    public void selectAllChoosesEveryGroupOfTheLevelOrNone() throws Exception {
        SettingsGamesActivity settings = settings();
        settings.findViewById(R.id.settings_change_own_vocabulary).performClick();
        ActivityController<SettingsGamesActivityGroups> root = groups(shadowOf(settings).getNextStartedActivity());
        ListView list = (ListView) root.get().findViewById(R.id.groups_list);
        shadowOf(root.get()).clickMenuItem(R.id.select_all);
        // the groups stand for their words
        assertEquals(2, root.get().getTopicsJson().length());
        assertEquals(0, root.get().getWordsJson().length());
        assertEquals(R.drawable.state_green, state(row(list, 0)));
        assertEquals(R.drawable.state_green, state(row(list, 1)));
        shadowOf(root.get()).clickMenuItem(R.id.select_all);
        assertEquals(0, root.get().getTopicsJson().length());
        assertEquals(R.drawable.state_grey, state(row(list, 0)));
    }

    static java.util.List<String> rowWords(ListView list) {
        java.util.List<String> words = new java.util.ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            words.add(((TextView) row(list, i).findViewById(R.id.wordname)).getText().toString());
        }
        return words;
    }

    @Test
    public void theFreeVersionOffersOnlyMemory() throws Exception {
        SettingsGamesActivity settings = settings();
        String key = LaunchApplication.getCurrentProduct().key;
        LaunchApplication.openMode = LaunchApplication.OpenMode.DEMO;
        ProductFilter.cache.put(key, ProductFilter.UNKNOWN);
        try {
            ListView games = settings.gamesListView;
            View quiz = games.getAdapter().getView(4, null, games);
            assertEquals(R.drawable.icon_lock, shadowOf(quiz.findViewById(R.id.game_status).getBackground()).getCreatedFromResId());
            games.performItemClick(quiz, 4, 4);
            assertEquals(null, shadowOf(settings).getNextStartedActivity());
            Dialog demo = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(demo), demo instanceof AppUtils.DemoDialog && demo.isShowing());
            assertEquals("This game is part of the full version.", ((TextView) demo.findViewById(R.id.message)).getText().toString());
            demo.findViewById(R.id.cancel).performClick();
            assertTrue(shown(game(settings, 0)) instanceof MemoryGameFragment);
        } finally {
            LaunchApplication.openMode = LaunchApplication.OpenMode.FULL;
            ProductFilter.cache.remove(key);
        }
    }

    static QuizFragment quiz() throws Exception {
        GameActivity game = game(settings(), 4);
        assertEquals("Type the translation", game.getSupportActionBar().getTitle().toString());
        return (QuizFragment) shown(game);
    }

    @Test
    public void typingTheWordOfTheDefinitionWinsTheQuiz() throws Exception {
        QuizFragment quiz = quiz();
        GameActivity game = (GameActivity) quiz.getActivity();
        String definition = ((TextView) quiz.getView().findViewById(R.id.question_text_view)).getText().toString();
        // the question is a word's definition in the games base, the answer the word
        int index = java.util.Arrays.asList(DEFINITIONS).indexOf(definition);
        assertTrue(definition, index >= 0);
        assertEquals(java.util.Collections.singletonList(WORDS[index]), quiz.answers);
        ((EditText) quiz.getView().findViewById(R.id.answer_text_field)).setText(WORDS[index].toUpperCase());
        quiz.getView().findViewById(R.id.check_button).performClick();
        idle(1500);
        Fragment win = won(game);
        assertEquals("You have solved Type the translation.", ((TextView) win.getView().findViewById(R.id.congrtext)).getText().toString());
    }

    @Test
    public void translationToWordAsksTheWordAndTakesItsDefinition() throws Exception {
        SettingsGamesActivity settings = settings();
        settings.findViewById(R.id.varthree).performClick();
        QuizFragment quiz = (QuizFragment) shown(game(settings, 4));
        String word = ((TextView) quiz.getView().findViewById(R.id.question_text_view)).getText().toString();
        int index = java.util.Arrays.asList(WORDS).indexOf(word);
        assertTrue(word, index >= 0);
        assertEquals(java.util.Collections.singletonList(DEFINITIONS[index]), quiz.answers);
    }

    @Test
    public void theMenuExplainsTheGameAndStartsANewOne() throws Exception {
        QuizFragment quiz = quiz();
        GameActivity game = (GameActivity) quiz.getActivity();
        shadowOf(game).clickMenuItem(R.id.action_help);
        game.getSupportFragmentManager().executePendingTransactions();
        Fragment help = game.getSupportFragmentManager().findFragmentByTag(app.dialog.DialogTag.GAMES_HELP.name());
        assertTrue(String.valueOf(help), help instanceof app.dialog.DescriptionDialog);
        String text = String.join(" ", Start.texts(((androidx.fragment.app.DialogFragment) help).getDialog().getWindow().getDecorView()));
        assertTrue(text, text.contains("Type the translation of the word, then tap"));

        shadowOf(game).clickMenuItem(R.id.action_new_game);
        Fragment next = shown(game);
        assertTrue(next instanceof QuizFragment && next != quiz);
    }

    @Test
    public void aWrongWordIsClearedAndTheSolutionEndsTheQuiz() throws Exception {
        QuizFragment quiz = quiz();
        GameActivity game = (GameActivity) quiz.getActivity();
        EditText field = (EditText) quiz.getView().findViewById(R.id.answer_text_field);
        field.setText("elephant");
        quiz.getView().findViewById(R.id.check_button).performClick();
        assertEquals(R.drawable.alphabet_soup_input_incorrect, shadowOf(field.getBackground()).getCreatedFromResId());
        idle(1500);
        assertEquals("", field.getText().toString());
        assertTrue(shown(game) == quiz);

        quiz.getView().findViewById(R.id.solution_button).performClick();
        assertEquals(quiz.answers.get(0), field.getText().toString());
        assertEquals(View.VISIBLE, quiz.getView().findViewById(R.id.button_restart_profi).getVisibility());
        assertEquals(View.GONE, quiz.getView().findViewById(R.id.check_button).getVisibility());
    }

    static AlphabetSoupFragment soup() throws Exception {
        GameActivity game = game(settings(), 3);
        assertEquals("Alphabet soup", game.getSupportActionBar().getTitle().toString());
        return (AlphabetSoupFragment) shown(game);
    }

    /** Taps, for each letter of the text, a cell of that letter not yet tapped. */
    static void tapLetters(AlphabetSoupFragment soup, String text) {
        java.util.List<View> free = new java.util.ArrayList<>(soup.cells);
        for (char c : text.toCharArray()) {
            for (View cell : free) {
                if (((TextView) cell).getText().charAt(0) == c) {
                    cell.performClick();
                    free.remove(cell);
                    break;
                }
            }
        }
    }

    @Test
    public void tappingTheLettersOfTheWordWinsTheAlphabetSoup() throws Exception {
        AlphabetSoupFragment soup = soup();
        GameActivity game = (GameActivity) soup.getActivity();
        int index = java.util.Arrays.asList(DEFINITIONS).indexOf(
                ((TextView) soup.getView().findViewById(R.id.question_text_view)).getText().toString());
        assertTrue(index >= 0);
        assertEquals(WORDS[index], soup.answer);
        assertEquals(WORDS[index].length(), soup.cells.size());
        tapLetters(soup, WORDS[index]);
        EditText field = (EditText) soup.getView().findViewById(R.id.answer_text_field);
        assertEquals(WORDS[index], field.getText().toString());
        soup.getView().findViewById(R.id.check_button).performClick();
        idle(1500);
        won(game);
    }

    @Test
    public void aWrongOrderIsUndoneAndTheSolutionEndsTheAlphabetSoup() throws Exception {
        AlphabetSoupFragment soup = soup();
        GameActivity game = (GameActivity) soup.getActivity();
        String reversed = new StringBuilder(soup.answer).reverse().toString();
        tapLetters(soup, reversed);
        EditText field = (EditText) soup.getView().findViewById(R.id.answer_text_field);
        soup.getView().findViewById(R.id.check_button).performClick();
        assertEquals(R.drawable.alphabet_soup_input_incorrect, shadowOf(field.getBackground()).getCreatedFromResId());
        idle(1500);
        assertEquals("", field.getText().toString());
        assertTrue(shown(game) == soup);

        soup.getView().findViewById(R.id.solution_button).performClick();
        idle(200L * soup.cells.size() + 500);
        assertEquals(soup.answer, field.getText().toString());
        assertEquals(View.VISIBLE, soup.getView().findViewById(R.id.button_restart_profi).getVisibility());
        assertTrue(shown(game) == soup);
    }

    static WordPathFragment path() throws Exception {
        GameActivity game = game(settings(), 2);
        assertEquals("Word path", game.getSupportActionBar().getTitle().toString());
        return (WordPathFragment) shown(game);
    }

    /** A drag event as the system hands it to a view. */
    static DragEvent dragEvent(int action) throws Exception {
        for (java.lang.reflect.Method m : DragEvent.class.getMethods()) {
            if (m.getName().equals("obtain") && m.getParameterCount() == 12) {
                return (DragEvent) m.invoke(null, action, 0f, 0f, 0f, 0f, 0, null, null, null, null, null,
                        action == DragEvent.ACTION_DRAG_ENDED);
            }
        }
        throw new IllegalStateException();
    }

    /** Drags a finger over the cells: the drag enters each of them in turn, then ends. */
    static void drag(java.util.List<View> cells) throws Exception {
        for (View cell : cells) {
            cell.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_ENTERED));
        }
        cells.get(cells.size() - 1).dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_ENDED));
    }

    @Test
    public void followingTheWordsLettersWinsTheWordPath() throws Exception {
        WordPathFragment path = path();
        GameActivity game = (GameActivity) path.getActivity();
        int index = java.util.Arrays.asList(DEFINITIONS).indexOf(
                ((TextView) path.getView().findViewById(R.id.question_text_view)).getText().toString());
        assertTrue(index >= 0);
        assertEquals(WORDS[index], path.answer);
        StringBuilder letters = new StringBuilder();
        for (View cell : path.answerCells) {
            letters.append(((TextView) cell).getText());
        }
        assertEquals(path.answer, letters.toString());
        drag(path.answerCells);
        idle(1000);
        won(game);
    }

    @Test
    public void aWrongPathFailsAndTheSolutionEndsTheWordPath() throws Exception {
        WordPathFragment path = path();
        GameActivity game = (GameActivity) path.getActivity();
        drag(path.answerCells.subList(0, path.answerCells.size() - 1));
        assertEquals(2, path.answerCells.get(0).getBackground().getLevel());
        idle(1000);
        assertEquals(0, path.answerCells.get(0).getBackground().getLevel());
        assertTrue(shown(game) == path);

        path.getView().findViewById(R.id.solution_button).performClick();
        idle(200L * (path.answerCells.size() + 7));
        assertEquals(View.VISIBLE, path.getView().findViewById(R.id.button_restart_profi).getVisibility());
        assertEquals(3, path.answerCells.get(0).getBackground().getLevel());
        assertTrue(shown(game) == path);
    }

    static WordCombinatorFragment combinator() throws Exception {
        GameActivity game = game(settings(), 1);
        assertEquals("Word combinator", game.getSupportActionBar().getTitle().toString());
        return (WordCombinatorFragment) shown(game);
    }

    /** Touches the cell and drops it on the other one. */
    static void join(View cell, View onto) throws Exception {
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        onto.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_ENTERED));
        onto.dispatchDragEvent(dragEvent(DragEvent.ACTION_DROP));
        onto.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_ENDED));
    }

    @Test
    public void joiningEachWordToItsDefinitionWinsTheWordCombinator() throws Exception {
        WordCombinatorFragment combinator = combinator();
        GameActivity game = (GameActivity) combinator.getActivity();
        assertEquals(6, combinator.matches.size());
        for (Map.Entry<View, View> pair : combinator.matches.entrySet()) {
            int index = java.util.Arrays.asList(DEFINITIONS).indexOf(((TextView) pair.getKey()).getText().toString());
            assertEquals(WORDS[index], ((TextView) pair.getValue()).getText().toString());
            join(pair.getKey(), pair.getValue());
        }
        combinator.getView().findViewById(R.id.check_button).performClick();
        idle(1500);
        Fragment win = won(game);
        assertEquals("You have solved Word combinator.", ((TextView) win.getView().findViewById(R.id.congrtext)).getText().toString());
    }

    @Test
    public void wrongPairsFailAndTheSolutionEndsTheWordCombinator() throws Exception {
        WordCombinatorFragment combinator = combinator();
        GameActivity game = (GameActivity) combinator.getActivity();
        java.util.List<View> questions = new java.util.ArrayList<>(combinator.matches.keySet());
        join(questions.get(0), combinator.matches.get(questions.get(1)));
        join(questions.get(1), combinator.matches.get(questions.get(0)));
        for (int i = 2; i < questions.size(); i++) {
            join(questions.get(i), combinator.matches.get(questions.get(i)));
        }
        combinator.getView().findViewById(R.id.check_button).performClick();
        assertEquals(2, questions.get(0).getBackground().getLevel());
        assertEquals(3, questions.get(2).getBackground().getLevel());
        idle(1500);
        assertTrue(shown(game) == combinator);

        combinator.getView().findViewById(R.id.solution_button).performClick();
        idle(1500);
        assertEquals(View.VISIBLE, combinator.getView().findViewById(R.id.button_restart_profi).getVisibility());
        assertEquals(3, questions.get(0).getBackground().getLevel());
        assertTrue(shown(game) == combinator);
    }

    /** The word list of the games base (stubs/assets/games/54A7.mp3) with each word's definition. */
    static final String[] WORDS = {"after", "already", "before", "enough", "since", "while"};
    static final String[] DEFINITIONS = {"later than something; following it in time", "sooner than expected; before now",
            "earlier than something", "as much or as many as is needed", "from a point in past time until now",
            "during the time that something else happens"};
}
