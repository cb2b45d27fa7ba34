/*
 * Refreshes the quiz screen once QuizDataLoader finishes: on any message it casts the stored
 * marker to QuizMainCallback, makes the list visible and updates the statistics.
 */
package app.quiz.progress;

import android.os.Handler;
import android.os.Message;

import quiz.ui.QuizMainCallback;

import com.torvibex.container.daos_quiz.ui.DoasQuizMainFragment;

public class QuizRefreshHandler extends Handler {
    public final DoasQuizMainFragment.QuizMenuMarker fragment;

    public QuizRefreshHandler(QuizManager manager, DoasQuizMainFragment.QuizMenuMarker fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        QuizMainCallback callback = (QuizMainCallback) fragment;
        callback.fragment.setListVisible(true);
        callback.fragment.updateStats();
    }
}
