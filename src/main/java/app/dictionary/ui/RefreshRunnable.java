/*
 * Shows the fragment's translation first and then updates its search icon.
 */
package app.dictionary.ui;

public class RefreshRunnable implements Runnable {

	public final WordsFragment owner;


	public RefreshRunnable(WordsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		WordsFragment.showTranslation(owner);
		WordsFragment.updateSearchIcon(owner);
	}

}
