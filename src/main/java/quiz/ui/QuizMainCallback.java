/*
 * Holds the main quiz fragment as a QuizMenuMarker, adding only that final reference.
 */
package quiz.ui;

import com.torvibex.container.daos_quiz.ui.DoasQuizMainFragment;

public class QuizMainCallback implements DoasQuizMainFragment.QuizMenuMarker {

    public final DoasQuizMainFragment fragment;

    public QuizMainCallback(DoasQuizMainFragment fragment) {
        this.fragment = fragment;
    }
}
