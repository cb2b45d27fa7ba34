/*
 * Runnable that builds an intent for FavoritesActivity from the stored activity and launches it
 * through AppUtils.launchWithAdCheck together with the drawer category.
 */
package app.drawer;

import android.app.Activity;
import android.content.Intent;

import app.catalog.AppUtils;
import com.torvibex.dictionary.FavoritesActivity;

public final class FavoritesActivityOpener implements Runnable
{
	public final Activity activity;
	public final AppProduct category;
	
	public void run()
	{
		final Intent intent = new Intent(activity, FavoritesActivity.class);
		
		AppUtils.launchWithAdCheck(activity, intent, category);
	}
	
	public FavoritesActivityOpener(Activity at, AppProduct cat)
	{
		activity = at;
		category = cat;
	}
}
