/*
 * Click listener that passes a tap on the achievements screen's back control to the activity's
 * onBackPressed, so the tap acts like the system back key.
 */
package quiz.ui;

import android.view.View;

import com.torvibex.container.daos_quiz.ui.DoasQuizAchievementActivity;

public class AchievementBackClickListener implements View.OnClickListener {

    private final DoasQuizAchievementActivity activity;

    public AchievementBackClickListener(DoasQuizAchievementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
