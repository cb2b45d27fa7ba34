package quiz.ui;

import android.view.View;

import com.torvibex.container.daos_quiz.ui.DoasAchievementFragment;

public class QuestTabClickListener implements View.OnClickListener {

    private final DoasAchievementFragment fragment;

    public QuestTabClickListener(DoasAchievementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DoasAchievementFragment.getAdapter(fragment).items = DoasAchievementFragment.getAchievementDao(fragment).getPractiseAchievements();
        DoasAchievementFragment.getAdapter(fragment).notifyDataSetChanged();

        DoasAchievementFragment.getCompleteActiveLayout(fragment).setVisibility(View.GONE);
        DoasAchievementFragment.getCompleteNotActiveLayout(fragment).setVisibility(View.VISIBLE);

        DoasAchievementFragment.getCorrectNotActiveLayout(fragment).setVisibility(View.GONE);
        DoasAchievementFragment.getCorrectActiveLayout(fragment).setVisibility(View.VISIBLE);
    }
}
