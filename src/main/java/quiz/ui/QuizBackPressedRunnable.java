/*
 * Runnable that shows the stop-quiz warning dialog tagged TAG_STOP_QUIZ_BACK_PRESSED; the cast
 * requires the fragment's activity to be an ActionBarActivity.
 */
package quiz.ui;

import app.dialog.DialogTag;
import app.dictionary.ui2.BrandSpecs;

import com.torvibex.ActionBarActivity;
import com.torvibex.container.daos_quiz.ui.DoasQuizFragment;

public class QuizBackPressedRunnable implements Runnable {

    private final DoasQuizFragment.WebQuizBridge owner;

    public QuizBackPressedRunnable(DoasQuizFragment.WebQuizBridge owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BrandSpecs.getInstance().showWarningDialog((ActionBarActivity) owner.fragment.getActivity(), DialogTag.TAG_STOP_QUIZ_BACK_PRESSED);
    }
}
