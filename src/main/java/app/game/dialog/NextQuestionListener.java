/*
 * Runs when the player leaves an answer dialog and carries the game state forward. That state is a
 * copy of the answers with the current answer appended, the correctness flags, the next question
 * number and the question indexes. When the number passes the total in a mode other than 2, it
 * shows a ResultDialog over the current activity. Otherwise it finishes the activity and starts
 * the one for the mode, passing that state as extras.
 */
package app.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.torvibex.container.games.HangManActivity;
import com.torvibex.container.games.PictureQuizActivity;
import com.torvibex.container.games.WordQuizActivity;

import app.compat.ActivityLauncher;

import java.util.ArrayList;

public class NextQuestionListener implements View.OnClickListener {

    private final int questionIndex;
    private final ArrayList answers;
    private final String answer;
    private final int mode;
    private final Activity activity;
    private final ArrayList correctness;
    private final ArrayList indexes;
    private final int totalQuestions;
    private final AnswerDialog dialog;

    public NextQuestionListener(AnswerDialog dialog, int questionIndex, ArrayList answers, String answer, int totalQuestions, int mode, Activity activity, ArrayList correctness, ArrayList indexes) {
        this.dialog = dialog;
        this.questionIndex = questionIndex;
        this.answers = answers;
        this.answer = answer;
        this.totalQuestions = totalQuestions;
        this.mode = mode;
        this.activity = activity;
        this.correctness = correctness;
        this.indexes = indexes;
    }

    @Override
    public void onClick(View v) {

        Intent nextQuestion = null;
        int nextQuestionNumber = questionIndex + 1;
        // Copying leaves the caller's list unchanged and brings the answers level with
        // correctness, which AnswerDialog has already extended.
        ArrayList answersForNext = new ArrayList();
        answersForNext.addAll(answers);
        answersForNext.add(answer);

        // With a total of 10, question 10 gives 11 and shows results, and question 4 gives 5 and
        // starts question 5. Mode 2 never shows results here.
        if (nextQuestionNumber > totalQuestions && mode != 2) {
            Dialog result = new ResultDialog(activity, answersForNext, correctness, mode);
            result.setCancelable(false);
            result.show();

        } else {
            activity.finish();
            // Any mode other than 0 or 1 starts HangManActivity.
            switch (mode) {
                case 0:
                    nextQuestion = new Intent(activity, WordQuizActivity.class);
                    break;
                case 1:
                    nextQuestion = new Intent(activity, PictureQuizActivity.class);
                    break;
                case 2:
                    nextQuestion = new Intent(activity, HangManActivity.class);
                    break;
                default:
                    nextQuestion = new Intent(activity, HangManActivity.class);
                    break;
            }
            nextQuestion.putStringArrayListExtra("answers", answersForNext);
            nextQuestion.putExtra("correctornotanswers", correctness);
            nextQuestion.putExtra("numberofquestion", nextQuestionNumber);
            nextQuestion.putIntegerArrayListExtra("indexes", indexes);
            ActivityLauncher.startActivity(activity, nextQuestion, null);
        }
        // The dialog is dismissed in both branches, after the results are shown or the next
        // activity is started.
        dialog.dismiss();
    }
}
