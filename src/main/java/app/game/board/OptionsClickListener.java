/*
 * Click handler that makes a view act like the new-game menu item by passing that item to the host
 * activity's options handler.
 */
package app.game.board;

import android.view.View;

public class OptionsClickListener implements View.OnClickListener {
	public final WordPathFragment board;

	public OptionsClickListener(WordPathFragment board) {
		this.board = board;
	}

	@Override
	public void onClick(View v) {
		board.getActivity().onOptionsItemSelected(WordPathFragment.getNewGameItem(board));
	}
}
