/*
 * Click handler on the spelling-game start screen that stores the chosen mode and launches the
 * game. The changed-language flag is written into the activity from the mode radio group first and
 * then read back, so the word count and both extras see the new choice.
 */
package app.pelnoria.listeners;

import android.content.Intent;
import android.view.View;

import com.oup.elt.peu4e.R;
import com.torvibex.container.spell_game.GameActivity;
import com.torvibex.container.spell_game.SpellingGameStartActivity;

public class StartGameClickListener2 implements View.OnClickListener {

	public final SpellingGameStartActivity activity;

	public StartGameClickListener2(SpellingGameStartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SpellingGameStartActivity.setChangedLang(activity,
				SpellingGameStartActivity.getModeGroup(activity).getCheckedRadioButtonId() == R.id.changed_words);
		int count = SpellingGameStartActivity.getGameData(activity)
				.getWordCount(SpellingGameStartActivity.isChangedLang(activity));
		// At most ten questions are requested: with 25 words the extra is 10, with 7 it is 7.
		activity.startActivity(new Intent(activity.getApplication(), GameActivity.class)
				.putExtra("changedLang", SpellingGameStartActivity.isChangedLang(activity))
				.putExtra("game_type", SpellingGameStartActivity.getGameType(activity))
				.putExtra("countquestions", count > 10 ? 10 : count));
	}

}
