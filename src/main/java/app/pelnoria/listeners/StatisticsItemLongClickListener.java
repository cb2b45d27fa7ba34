/*
 * Long-press handler for statistics rows that changes a word's state and draws it on the row, or
 * shows an absence toast. In demo mode it does nothing. It always returns true, so the long press
 * is consumed.
 */
package app.pelnoria.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.dictionary.Language;
import app.catalog.AppUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.container.spell_game.StatisticsActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.WordItem;

public class StatisticsItemLongClickListener implements AdapterView.OnItemLongClickListener {

	public final StatisticsActivity activity;

	public StatisticsItemLongClickListener(StatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (LaunchApplication.isDemo()) return true;
		WordItem word = activity.getWordItem(position, false);
		// A word qualifies only if it exists, has a non-negative global id and a dictionary is
		// found for the activity's language.
		if (word != null && word.getGlobalId() >= 0
				&& AppUtils.getDictionaryForLanguage(Language.fromCode(StatisticsActivity.getLanguage(activity)).code) != null) {
			int state = StatisticsActivity.changeWordState(activity, activity, word);
			// A result of -1 leaves the row view unchanged.
			if (state != -1) {
				StatisticsActivity.showWordState(activity, view, state);
			}
		} else {
			Toast.makeText(activity, R.string.absence_word, Toast.LENGTH_SHORT).show();
		}
		return true;
	}

}
