/*
 * Dialog callback for ImportFavouritesDialog: confirming starts FavoritesActivity through
 * AppUtils.launchWithAdCheck with the stored category, and the button text comes from
 * ImportFavouritesDialog.getOpenLabel.
 */
package app.drawer;

import android.app.Activity;
import android.content.Intent;

import app.catalog.AppUtils;
import app.favourites.ImportFavouritesDialog;
import com.torvibex.dictionary.FavoritesActivity;

public final class FavoritesMenuAction implements ImportFavouritesDialog.DialogCallbacks
{

	public final Activity activity;
	public final AppProduct category;

	@Override
	public void onConfirm() {
		final Intent intent = new Intent(activity, FavoritesActivity.class);

		AppUtils.launchWithAdCheck(activity, intent, category);
	}

	public FavoritesMenuAction(Activity at, AppProduct cat)
	{
		activity = at;
		category = cat;
	}

	@Override
	public String getButtonLabel() {
		return ImportFavouritesDialog.getOpenLabel();
	}
}
