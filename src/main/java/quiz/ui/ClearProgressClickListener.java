/*
 * Asks the main fragment's listener to clear progress only when the stored parameter row has a
 * non-zero quiz quantity; with a count of 0 the click does nothing.
 */
package quiz.ui;

import android.view.View;

import com.torvibex.container.daos_quiz.ui.DoasQuizMainFragment;

public class ClearProgressClickListener implements View.OnClickListener {

    private final DoasQuizMainFragment fragment;

    public ClearProgressClickListener(DoasQuizMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        boolean quizExists = fragment.quizManager.paramDao.getParam().getQuizQty() != 0;
        if(quizExists){
            fragment.listener.onMenuAction(QuizMainAction.CLEARPROGRESS);
        }
    }
}
