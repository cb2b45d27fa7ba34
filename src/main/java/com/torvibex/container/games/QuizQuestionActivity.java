package com.torvibex.container.games;

import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivo.core.Dictionary;
import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * One question of the word or picture quiz: the quiz so far, which each question gets in its extras, and a cell for
 * each letter of the answer to type it in.
 */
public abstract class QuizQuestionActivity extends ActionBarActivity {
    public int questionNumber = 1;
    public final ArrayList<String> answers = new ArrayList<String>();
    public final ArrayList<Boolean> correctness = new ArrayList<Boolean>();
    public final ArrayList<Integer> indexes = new ArrayList<Integer>();

    public String answerWord;
    /** The length of the typed text, which tells a typed letter from a deleted one. */
    public int answerLength;
    public boolean hintUsed;
    public int cellSize;

    public final List<View> cellViews = new ArrayList<View>();
    public EditText input;

    /** Reads the quiz so far from the extras; returns the dictionary, its first list current. */
    @SuppressWarnings("unchecked")
    public Dictionary readQuiz() {
        questionNumber = getIntent().getIntExtra("numberofquestion", 1);
        if (getIntent().hasExtra("answers")) {
            answers.addAll(getIntent().getStringArrayListExtra("answers"));
            correctness.addAll((ArrayList<Boolean>) getIntent().getSerializableExtra("correctornotanswers"));
            indexes.addAll(getIntent().getIntegerArrayListExtra("indexes"));
        }
        final Dictionary dictionary = LaunchApplication.instance.getDictionaryController().getMainDictionary();
        dictionary.setCurrentWordlist(dictionary.getManager().getFirstIndex());
        return dictionary;
    }

    /** Puts a cell for each letter of the answer in the question's row, and makes the input the letters are typed in. */
    public LinearLayout addCells() {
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
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return cells;
    }

    public static String getAnswerWord(QuizQuestionActivity activity) {
        return activity.answerWord;
    }

    public static int getAnswerLength(QuizQuestionActivity activity) {
        return activity.answerLength;
    }

    public static void onLetterAdded(QuizQuestionActivity activity) {
        activity.answerLength++;
    }

    public static void onLetterRemoved(QuizQuestionActivity activity) {
        activity.answerLength = Math.max(0, activity.answerLength - 1);
    }

    public static List<View> getCellViews(QuizQuestionActivity activity) {
        return activity.cellViews;
    }

    public static boolean isFirstLetterRevealed(QuizQuestionActivity activity) {
        return activity.hintUsed;
    }

    public static void setHintUsed(QuizQuestionActivity activity, boolean used) {
        activity.hintUsed = used;
    }
}
