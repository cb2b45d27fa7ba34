/*
 * Refreshes each active tab button of the words fragment. If the fragment has no tab items,
 * nothing happens.
 */
package app.dictionary.ui;

import com.evrivo.widget.TabButton;

public class TabButtonsRunnable implements Runnable {

	public final WordsFragment owner;


	public TabButtonsRunnable(WordsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (WordsFragment.getTabItems(owner) != null) {
			for (TabButton tab : WordsFragment.getTabItems(owner)) {
				if (tab.isActive())
					WordsFragment.updateTabButton(owner, tab);
			}
		}
	}

}
