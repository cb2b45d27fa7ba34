/*
 * Switches the achievements screen to the practise tab by reloading the adapter with type-1
 * achievements and swapping the tab layouts.
 */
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
        fragment.adapter.items = fragment.dao.getPractiseAchievements();
        fragment.adapter.notifyDataSetChanged();

        // Hides the active complete tab and shows the active correct tab, which is the reverse of
        // AchievementTabClickListener.
        fragment.completeActiveLayout.setVisibility(View.GONE);
        fragment.completeNotActiveLayout.setVisibility(View.VISIBLE);

        fragment.correctNotActiveLayout.setVisibility(View.GONE);
        fragment.correctActiveLayout.setVisibility(View.VISIBLE);
    }
}
