/*
 * Moves to the next question by raising questionIndex and, if the new index is still inside
 * selectedItems, showing the progress image and starting that question.
 */
package quiz.ui;

import com.torvibex.container.daos_quiz.ui.DoasQuizFragment;

public class QuizNextRunnable implements Runnable {

    private final DoasQuizFragment.WebQuizBridge owner;

    public QuizNextRunnable(DoasQuizFragment.WebQuizBridge owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The index is raised even at the end; with 10 items, going from 9 to 10 starts nothing.
        if(++owner.fragment.questionIndex < owner.fragment.selectedItems.size()){
            owner.fragment.showProgressImage();
            owner.fragment.startQuestionAt(owner.fragment.questionIndex);
        }
    }
}
