/*
 * Runnable that calls clearAll on the HistoryStore given to its constructor each time it is run.
 */
package app.dictionary.ui2;

import app.folder.HistoryStore;

public class ActionRunnable implements Runnable {

	public final HistoryStore task;


	@Override
	public void run() {
		task.clearAll();
	}

	public ActionRunnable(DutchDictionaryOptions dutchDictionaryOptions, HistoryStore favoritesTask) {
		task = favoritesTask;
	}
}
