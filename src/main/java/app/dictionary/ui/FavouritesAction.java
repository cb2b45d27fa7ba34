/*
 * Dialog callbacks for importing favourites. The button uses the dialog's open label, and
 * confirming shows the first-use tips on favourites for the words activity, passing the completion
 * Runnable on to the tips.
 */
package app.dictionary.ui;

import com.torvibex.dictionary.WordsActivity;

import app.favourites.ImportFavouritesDialog;
import app.firstuse.FirstUseTips;
import app.firstuse.FirstUseTopic;

public class FavouritesAction implements ImportFavouritesDialog.DialogCallbacks {

	public final WordsActivity activity;
	public final Runnable onComplete;


	public FavouritesAction(WordsActivity activity, Runnable onComplete) {
		this.activity = activity;
		this.onComplete = onComplete;
	}

	@Override
	public String getButtonLabel() {
		return ImportFavouritesDialog.getOpenLabel();
	}

	@Override
	public void onConfirm() {
		FirstUseTips tips = new FirstUseTips(FirstUseTopic.FAVOURITES);
		tips.show(this.activity, this.onComplete);
	}

}
