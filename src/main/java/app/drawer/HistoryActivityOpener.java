/*
 * Runnable that builds an intent for HistoryActivity from the stored activity and launches it
 * through AppUtils.launchWithAdCheck together with the drawer category.
 */
package app.drawer;

import android.app.Activity;
import android.content.Intent;

import app.catalog.AppUtils;
import com.torvibex.dictionary.HistoryActivity;

public final class HistoryActivityOpener implements Runnable
{
	public final Activity activity;
	public final AppProduct category;
	
	public void run()
	{
		final Intent intent = new Intent(activity, HistoryActivity.class);
		
		AppUtils.launchWithAdCheck(activity, intent, category);
	}
	
	public HistoryActivityOpener(Activity at, AppProduct cat)
	{
		activity = at;
		category = cat;
	}
}
