/*
 * Runnable that carries an activity, a drawer category and a payload, and on run passes all three
 * to AppUtils.navigate.
 */
package app.drawer;

import android.app.Activity;

import app.catalog.AppUtils;

public final class ActionDispatcher implements Runnable
{
	public final Activity activity;
	public final AppProduct category;
	public final Object payload;
	
	public void run()
	{
		AppUtils.navigate(activity, category, payload);
	}
	
	public ActionDispatcher(Activity at, AppProduct cat, Object obj)
	{
		activity = at;
		category = cat;
		payload = obj;
	}
}
