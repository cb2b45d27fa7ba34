/*
 * Handles the quiz screen's back control. While the quiz fragment is IN_PROGRESS, it shows the
 * stop-quiz dialog instead of leaving; in any other state it performs a normal back press.
 */
package quiz.ui;

import android.view.View;

import com.torvibex.container.daos_quiz.ui.DoasQuizActivity;
import com.torvibex.container.daos_quiz.ui.DoasQuizFragment;

public class QuizBackClickListener implements View.OnClickListener {

    private final DoasQuizActivity activity;

    public QuizBackClickListener(DoasQuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(DoasQuizFragment.QuizState.IN_PROGRESS == activity.quizFragment.getState()){
            activity.showStopQuizDialog();
        }else{
            activity.onBackPressed();
        }
    }
}
