package quiz.ui;

import android.view.View;

import com.torvibex.container.daos_quiz.ui.DoasAchievementFragment;

public class AchievementTabClickListener implements View.OnClickListener {

    private final DoasAchievementFragment fragment;

    public AchievementTabClickListener(DoasAchievementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DoasAchievementFragment.getAdapter(fragment).items = DoasAchievementFragment.getAchievementDao(fragment).getQuizAchievements();
        DoasAchievementFragment.getAdapter(fragment).notifyDataSetChanged();

        DoasAchievementFragment.getCompleteActiveLayout(fragment).setVisibility(View.VISIBLE);
        DoasAchievementFragment.getCompleteNotActiveLayout(fragment).setVisibility(View.GONE);

        DoasAchievementFragment.getCorrectNotActiveLayout(fragment).setVisibility(View.VISIBLE);
        DoasAchievementFragment.getCorrectActiveLayout(fragment).setVisibility(View.GONE);
    }
}
