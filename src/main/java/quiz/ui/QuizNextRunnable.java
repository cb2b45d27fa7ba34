package quiz.ui;

import com.torvibex.container.daos_quiz.ui.DoasQuizFragment;

public class QuizNextRunnable implements Runnable {

    private final DoasQuizFragment.WebQuizBridge owner;

    public QuizNextRunnable(DoasQuizFragment.WebQuizBridge owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(DoasQuizFragment.nextQuestionIndex(owner.fragment) < DoasQuizFragment.getSelectedItems(owner.fragment).size()){
            DoasQuizFragment.showProgressImage(owner.fragment);
            DoasQuizFragment.startQuestionAt(owner.fragment, DoasQuizFragment.getQuestionIndex(owner.fragment));
        }
    }
}
