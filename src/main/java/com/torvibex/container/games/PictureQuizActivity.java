package com.torvibex.container.games;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One question of the picture quiz: the picture of a word of the dictionary, and a cell for each of its letters to
 * type it in. Like the word quiz, each question is an activity of its own that gets the quiz so far in its extras.
 */
public class PictureQuizActivity extends ActionBarActivity {
    public int questionNumber = 1;
    public final ArrayList<String> answers = new ArrayList<String>();
    public final ArrayList<Boolean> correctness = new ArrayList<Boolean>();
    public final ArrayList<Integer> indexes = new ArrayList<Integer>();

    public String answerWord;
    public int answerLength;
    public boolean hintUsed;
    public boolean layoutProcessed;
    public boolean keyboardVisible;
    public int keyboardHeight;
    public int cellSize;

    public final List<View> cellViews = new ArrayList<View>();
    public EditText input;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_quiz);

        questionNumber = getIntent().getIntExtra("numberofquestion", 1);
        if (getIntent().hasExtra("answers")) {
            answers.addAll(getIntent().getStringArrayListExtra("answers"));
            correctness.addAll((ArrayList<Boolean>) getIntent().getSerializableExtra("correctornotanswers"));
            indexes.addAll(getIntent().getIntegerArrayListExtra("indexes"));
        }

        final Dictionary dictionary = LaunchApplication.instance.getDictionaryController().getMainDictionary();
        dictionary.setCurrentWordlist(dictionary.getManager().getFirstIndex());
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

        cellSize = getResources().getDisplayMetrics().widthPixels / (answerWord.length() + 2);
        final LinearLayout cells = findViewById(R.id.question_layout);
        for (int i = 0; i < answerWord.length(); i++) {
            final View cell = getLayoutInflater().inflate(R.layout.cell_white, cells, false);
            final TextView text = cell.findViewById(R.id.cell_text_view);
            text.getLayoutParams().width = cellSize;
            text.getLayoutParams().height = cellSize;
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellSize * 3 / 4);
            cellViews.add(cell);
            cells.addView(cell);
        }

        input = findViewById(R.id.testedit);
        input.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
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

    public static String getAnswerWord(PictureQuizActivity activity) {
        return activity.answerWord;
    }

    /** The word the cells must spell. */
    public static String getAnswerView(PictureQuizActivity activity) {
        return activity.answerWord;
    }

    public static int getAnswerLength(PictureQuizActivity activity) {
        return activity.answerLength;
    }

    public static void onLetterAdded(PictureQuizActivity activity) {
        activity.answerLength++;
    }

    public static void onLetterRemoved(PictureQuizActivity activity) {
        activity.answerLength = Math.max(0, activity.answerLength - 1);
    }

    public static List<View> getCellViews(PictureQuizActivity activity) {
        return activity.cellViews;
    }

    public static boolean isFirstLetterRevealed(PictureQuizActivity activity) {
        return activity.hintUsed;
    }

    public static void setHintUsed(PictureQuizActivity activity, boolean used) {
        activity.hintUsed = used;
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
