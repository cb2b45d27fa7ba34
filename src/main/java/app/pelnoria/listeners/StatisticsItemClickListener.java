/*
 * Toggles the selected flag of a tapped statistics row, then gives the activity a fresh copy of
 * all items as its selection and restyles the tapped view.
 */
package app.pelnoria.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.torvibex.container.spell_game.StatisticsActivity;

public class StatisticsItemClickListener implements AdapterView.OnItemClickListener {

	public final StatisticsActivity activity;

	public StatisticsItemClickListener(StatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String word = ((WordStat) ((StatisticsAdapter) StatisticsActivity.getStatisticsList(activity).getAdapter())
				.getItem(position)).word;
		// The new state negates the flag read from a copy of the items and is written to the
		// adapter's own item at that position, so both must keep the same order.
		boolean state = !((WordStat) StatisticsActivity.getStatisticsAdapter(activity).copyItems().get(position)).selected;
		((WordStat) StatisticsActivity.getStatisticsAdapter(activity).getItem(position)).selected = state;
		StatisticsActivity.setSelection(activity, StatisticsActivity.getStatisticsAdapter(activity).copyItems());
		StatisticsActivity.updateItemView(activity, view, state);
	}
}
