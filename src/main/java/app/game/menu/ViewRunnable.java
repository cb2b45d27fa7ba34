/*
 * Deferred task that disconnects the given view from the fragment. The view field is not final and
 * can be changed before the task runs.
 */
package app.game.menu;

import android.view.View;

public class ViewRunnable implements Runnable {
	
	public final WordCombinatorFragment fragment;
	public View view;
	
	public ViewRunnable(WordCombinatorFragment fragment, View view) {
		this.fragment = fragment;
		this.view = view;
	}

	@Override
		public void run() {
			WordCombinatorFragment.disconnect(fragment, view);
		}
}
