package com.torvibex.container.games;

import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.catalog.AppUtils;
import app.game.dialog.CheckAnswerListener;
import app.game.dialog.ExitGameDialog;
import app.game.dialog.HideKeyboardListener;
import app.game.dialog.HintClickListener;
import app.game.dialog.KeyboardLayoutListener;
import app.game.dialog.ShowKeyboardListener;
import app.game.dialog.WordQuizInputClickListener;
import app.game.dialog.WordQuizTextWatcher;

import com.evrivo.core.Dictionary;
import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One question of the word quiz: the definition of a word of the dictionary, and a cell for each of its letters to
 * type it in. The quiz asks {@link #QUESTIONS} words; each question is an activity of its own, which gets the
 * answers so far, whether they were right and the chosen words in its extras.
 */
public class WordQuizActivity extends QuizQuestionActivity {
    public static final int QUESTIONS = 10;
    /** The variant of a word that holds its definition. */
    public static final int DEFINITION_VARIANT = 6;

    public boolean keyboardShown;

    public TextView definitionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.word_quiz);

        final Dictionary dictionary = readQuiz();
        if (indexes.isEmpty()) {
            indexes.addAll(pickWords(dictionary));
        }
        final int index = indexes.get(questionNumber - 1);
        answerWord = dictionary.getWordText(index);

        ((TextView) findViewById(R.id.title)).setText(getString(R.string.quiz_question_of, questionNumber, QUESTIONS));
        definitionView = findViewById(R.id.definition);
        definitionView.setText(dictionary.getWordByIndex(index, DEFINITION_VARIANT));

        final LinearLayout cells = addCells();
        input.addTextChangedListener(new WordQuizTextWatcher(this));
        definitionView.setOnClickListener(new WordQuizInputClickListener(this, input));
        cells.setOnClickListener(new ShowKeyboardListener(this, input));
        findViewById(R.id.total).setOnClickListener(new HideKeyboardListener(this));
        findViewById(R.id.exit_from_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ExitGameDialog(WordQuizActivity.this).show();
            }
        });

        final TextView hint = findViewById(R.id.hint);
        hint.setOnClickListener(new HintClickListener(this, hint));
        final TextView check = findViewById(R.id.check);
        check.setOnClickListener(new CheckAnswerListener(this, check));

        final ViewGroup content = getWindow().getDecorView().findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this, getWindow()));
        input.requestFocus();
    }

    /**
     * The words of a quiz: words of the list that have a definition and are written in letters only, in random order.
     */
    public static List<Integer> pickWords(Dictionary dictionary) {
        final ArrayList<Integer> candidates = new ArrayList<Integer>();
        for (int i = 0; i < dictionary.getWordCount(); i++) {
            final String definition = dictionary.getWordByIndex(i, DEFINITION_VARIANT);
            final String word = dictionary.getWordText(i);
            if (definition != null && definition.length() > 0 && word != null && word.matches("\\p{L}+")) {
                candidates.add(i);
            }
        }
        Collections.shuffle(candidates);
        return candidates.subList(0, Math.min(QUESTIONS, candidates.size()));
    }

    /** The cells of the answer, fitted above the keyboard once it shows. */
    public static void resizeViews(WordQuizActivity activity, int visibleHeight) {
        final int size = Math.min(activity.cellSize, visibleHeight / 8);
        for (View cell : activity.cellViews) {
            final TextView text = cell.findViewById(R.id.cell_text_view);
            text.getLayoutParams().width = size;
            text.getLayoutParams().height = size;
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 3 / 4);
            text.requestLayout();
        }
    }

    public static List<View> getLetterCells(WordQuizActivity activity) {
        return activity.cellViews;
    }

    public static boolean isKeyboardShown(WordQuizActivity activity) {
        return activity.keyboardShown;
    }

    public static void setKeyboardShown(WordQuizActivity activity, boolean shown) {
        activity.keyboardShown = shown;
    }

    public static int getQuestionNumber(WordQuizActivity activity) {
        return activity.questionNumber;
    }

    public static ArrayList<String> getAnswers(WordQuizActivity activity) {
        return activity.answers;
    }

    public static ArrayList<Boolean> getCorrectness(WordQuizActivity activity) {
        return activity.correctness;
    }

    public static ArrayList<Integer> getIndexes(WordQuizActivity activity) {
        return activity.indexes;
    }

    /** The games' word list files of the open dictionary, which keep the words the user studies. */
    public static Pair<String, String> getSavedDataPath(WordQuizActivity activity) {
        return AppUtils.getDictionaryFiles(LaunchApplication.getCurrentProduct().key);
    }

    public static String getSavedFilePath(WordQuizActivity activity) {
        return getSavedDataPath(activity).first;
    }
}
