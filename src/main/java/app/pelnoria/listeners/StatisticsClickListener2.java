/*
 * Opens the statistics screen from the spelling-game start screen, passing the current
 * changed-language flag under the same "changedLang" key the game launch uses.
 */
package app.pelnoria.listeners;

import android.content.Intent;
import android.view.View;

import com.torvibex.container.spell_game.SpellingGameStartActivity;
import com.torvibex.container.spell_game.StatisticsActivity;

public class StatisticsClickListener2 implements View.OnClickListener {

	public final SpellingGameStartActivity activity;

	public StatisticsClickListener2(SpellingGameStartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity.getApplication(), StatisticsActivity.class)
				.putExtra("changedLang", SpellingGameStartActivity.isChangedLang(activity)));
	}

}
