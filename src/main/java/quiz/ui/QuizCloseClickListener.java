/*
 * Closes the quiz: in twelve-words mode it removes only the quiz fragment from its activity, and
 * otherwise it finishes the whole activity.
 */
package quiz.ui;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import app.catalog.AppUtils;

import com.torvibex.container.daos_quiz.ui.DoasQuizFragment;

public class QuizCloseClickListener implements View.OnClickListener {

    private final DoasQuizFragment fragment;

    public QuizCloseClickListener(DoasQuizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.twelveWordsMode) {
            FragmentTransaction fragmentTransaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(fragment);
            // commit schedules the removal on the main thread instead of running it at once.
            fragmentTransaction.commit();
        } else {
            fragment.getActivity().finish();
        }
    }
}
