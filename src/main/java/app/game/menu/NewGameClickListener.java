/*
 * Click handler that forwards a click to the activity's new-game action view by calling its
 * performClick. The action's own click handling then runs as if it had been tapped.
 */
package app.game.menu;

import android.view.View;

import com.oup.elt.peu4e.R;

public class NewGameClickListener implements android.view.View.OnClickListener {
	public final WordCombinatorFragment fragment;

	public NewGameClickListener(WordCombinatorFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		WordCombinatorFragment.getActivity(fragment).findViewById(R.id.action_new_game).performClick();
	}
}
