/*
 * Back control for the main quiz activity: when the quiz is shown and still IN_PROGRESS it posts
 * the stop-quiz dialog tag, and otherwise it performs a normal back press. isQuizShown is checked
 * first, so quizFragment's state is read only while the quiz is shown.
 */
package quiz.ui;

import android.view.View;

import app.dialog.DialogTag;

import com.torvibex.container.daos_quiz.ui.DoasQuizFragment;
import com.torvibex.container.daos_quiz.ui.DoasQuizMainActivity;

public class QuizMainBackClickListener implements View.OnClickListener {

    private final DoasQuizMainActivity activity;

    public QuizMainBackClickListener(DoasQuizMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.isQuizShown() && DoasQuizFragment.QuizState.IN_PROGRESS == activity.quizFragment.getState()){
            activity.postTag(DialogTag.TAG_STOP_QUIZ_BACK_PRESSED);
        }else{
            activity.onBackPressed();
        }
    }
}
