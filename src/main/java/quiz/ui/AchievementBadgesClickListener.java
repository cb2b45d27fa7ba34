/*
 * Click listener that sends the ACHIEVEMENTBADGES menu action to the main quiz fragment's
 * listener, so that listener must be set before any click arrives.
 */
package quiz.ui;

import android.view.View;

import com.torvibex.container.daos_quiz.ui.DoasQuizMainFragment;

public class AchievementBadgesClickListener implements View.OnClickListener {

    private final DoasQuizMainFragment fragment;

    public AchievementBadgesClickListener(DoasQuizMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onMenuAction(QuizMainAction.ACHIEVEMENTBADGES);
    }
}
