/*
 * Re-sorts the statistics list whenever the checked radio button changes, using the list mode the
 * activity reports rather than the checkedId passed in.
 */
package app.pelnoria.listeners;

import android.widget.RadioGroup;

import com.torvibex.container.spell_game.StatisticsActivity;

public class StatisticsCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

  public final StatisticsActivity activity;

  public StatisticsCheckedChangeListener(StatisticsActivity activity2) {
    this.activity = activity2;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    StatisticsActivity.getStatisticsAdapter(activity).sortBy(StatisticsActivity.getListMode(activity));
  }

}
