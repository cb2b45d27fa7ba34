/*
 * Starts the history activity from the words activity and passes the current screen type as the
 * "w" extra.
 */
package app.dictionary.ui;

import android.content.Intent;

import com.torvibex.dictionary.HistoryActivity;
import com.torvibex.dictionary.WordsActivity;

public class OpenHistoryRunnable implements Runnable {

	public final WordsActivity activity;


	public OpenHistoryRunnable(WordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startActivity(
				new Intent(activity, HistoryActivity.class)
						.putExtra("w", activity.getScreenType()));
	}

}
