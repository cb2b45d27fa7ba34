/*
 * Switches the achievements screen to the quiz tab by reloading the adapter with type-0
 * achievements and swapping the tab layouts.
 */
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
        // The list is replaced before notifyDataSetChanged so that getView reads the new rows.
        fragment.adapter.items = fragment.dao.getQuizAchievements();
        fragment.adapter.notifyDataSetChanged();

        // Shows the active complete tab and the inactive correct tab, which is the reverse of
        // QuestTabClickListener.
        fragment.completeActiveLayout.setVisibility(View.VISIBLE);
        fragment.completeNotActiveLayout.setVisibility(View.GONE);

        fragment.correctNotActiveLayout.setVisibility(View.VISIBLE);
        fragment.correctActiveLayout.setVisibility(View.GONE);
    }
}
