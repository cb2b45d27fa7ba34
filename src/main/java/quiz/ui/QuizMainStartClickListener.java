/*
 * Starts a quiz from the main screen unless the app is in demo mode and the first-quiz achievement
 * has already been received; in that case it shows the purchase dialog instead. A demo user can
 * therefore finish one quiz before the dialog appears.
 */
package quiz.ui;

import android.view.View;

import app.dialogs.purchase.BuyDialog;

import com.torvibex.container.daos_quiz.ui.DoasQuizMainFragment;
import com.torvibex.dictionary.LaunchApplication;

public class QuizMainStartClickListener implements View.OnClickListener {

    private final DoasQuizMainFragment fragment;

    public QuizMainStartClickListener(DoasQuizMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (LaunchApplication.isDemo()
                && fragment.quizManager.achievementDao.getReceivedFirstQuizAchievements().size() > 0) {
            new BuyDialog().show(fragment.getFragmentManager(), "buyDialog");
        } else {
            fragment.listener.onMenuAction(QuizMainAction.START);
        }
    }
}
