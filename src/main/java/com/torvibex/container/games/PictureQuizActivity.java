package com.torvibex.container.games;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.game.dialog.PictureQuizCheckClickListener;
import app.game.dialog.PictureQuizExitClickListener;
import app.game.dialog.PictureQuizFocusClickListener;
import app.game.dialog.PictureQuizHintClickListener;
import app.game.dialog.PictureQuizInputClickListener;
import app.game.dialog.PictureQuizLayoutListener;
import app.game.dialog.PictureQuizTextWatcher;

import com.evrivo.core.Dictionary;
import com.oup.elt.peu4e.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One question of the picture quiz: the picture of a word of the dictionary, and a cell for each of its letters to
 * type it in. Like the word quiz, each question is an activity of its own that gets the quiz so far in its extras.
 */
public class PictureQuizActivity extends QuizQuestionActivity {

    public boolean layoutProcessed;
    public boolean keyboardVisible;
    public int keyboardHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_quiz);

        final Dictionary dictionary = readQuiz();
        if (indexes.isEmpty()) {
            indexes.addAll(pickWords(dictionary));
        }
        final int index = indexes.get(Math.min(questionNumber, indexes.size()) - 1);
        answerWord = dictionary.getWordText(index);

        ((TextView) findViewById(R.id.title)).setText(getString(R.string.quiz_question_of, questionNumber, WordQuizActivity.QUESTIONS));
        final byte[] png = dictionary.getWordPicture(dictionary.getWordPictureIndex(index), 0);
        if (png != null) {
            ((ImageView) findViewById(R.id.picture)).setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.length));
        }

        final LinearLayout cells = addCells();
        input.addTextChangedListener(new PictureQuizTextWatcher(this));
        cells.setOnClickListener(new PictureQuizInputClickListener(this, input));
        findViewById(R.id.picture).setOnClickListener(new PictureQuizFocusClickListener(this, input));

        final TextView hint = findViewById(R.id.hint);
        hint.setOnClickListener(new PictureQuizHintClickListener(this, hint));
        final TextView check = findViewById(R.id.check);
        check.setOnClickListener(new PictureQuizCheckClickListener(this, check));
        findViewById(R.id.exit_from_game).setOnClickListener(new PictureQuizExitClickListener(this));

        final ViewGroup content = getWindow().getDecorView().findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new PictureQuizLayoutListener(this, getWindow()));
        input.requestFocus();
    }

    /**
     * The words of a quiz: words of the list that have a picture and are written in letters only, in random order.
     */
    public static List<Integer> pickWords(Dictionary dictionary) {
        final ArrayList<Integer> candidates = new ArrayList<Integer>();
        for (int i = 0; i < dictionary.getWordCount(); i++) {
            final String word = dictionary.getWordText(i);
            if (dictionary.getWordPictureIndex(i) >= 0 && word != null && word.matches("\\p{L}+")) {
                candidates.add(i);
            }
        }
        Collections.shuffle(candidates);
        return candidates.subList(0, Math.min(WordQuizActivity.QUESTIONS, candidates.size()));
    }

    /** The word the cells must spell. */
    public static String getAnswerView(PictureQuizActivity activity) {
        return activity.answerWord;
    }

    public static boolean isLayoutProcessed(PictureQuizActivity activity) {
        return activity.layoutProcessed;
    }

    public static void setKeyboardHeight(PictureQuizActivity activity, int height) {
        activity.keyboardHeight = height;
        activity.layoutProcessed = true;
    }

    public static void setKeyboardVisible(PictureQuizActivity activity, boolean visible) {
        activity.keyboardVisible = visible;
    }

    /** The number of the question (the answer dialog's third value). */
    public static int getDialogTitle(PictureQuizActivity activity) {
        return activity.questionNumber;
    }

    /** The answers so far. */
    public static ArrayList<String> getDialogMessage(PictureQuizActivity activity) {
        return activity.answers;
    }

    /** Whether the answers so far were right. */
    public static ArrayList<Boolean> getResultIconRes(PictureQuizActivity activity) {
        return activity.correctness;
    }
}
