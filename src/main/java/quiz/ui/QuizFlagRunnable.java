/*
 * Runnable that passes a boolean fixed at construction to the quiz fragment's recordAnswer, so
 * each answer result needs its own instance.
 */
package quiz.ui;

import com.torvibex.container.daos_quiz.ui.DoasQuizFragment;

public class QuizFlagRunnable implements Runnable {

    private final boolean                   flag;
    private final DoasQuizFragment.WebQuizBridge owner;

    public QuizFlagRunnable(DoasQuizFragment.WebQuizBridge owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public void run() {
        owner.fragment.recordAnswer(flag);
    }
}
