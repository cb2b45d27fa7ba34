/*
 * Starts the favourites activity from the words activity and passes the current screen type as the
 * "w" extra.
 */
package app.dictionary.ui;

import android.content.Intent;

import com.torvibex.dictionary.FavoritesActivity;
import com.torvibex.dictionary.WordsActivity;

public class OpenFavoritesRunnable implements Runnable {

	public final WordsActivity activity;


	public OpenFavoritesRunnable(WordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startActivity(
				new Intent(activity, FavoritesActivity.class)
						.putExtra("w", activity.getScreenType()));
	}

}
