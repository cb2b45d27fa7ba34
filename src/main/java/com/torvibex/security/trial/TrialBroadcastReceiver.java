/*
 * Sets the stored trial time shift to zero in a private preferences file whenever a broadcast
 * reaches this receiver.
 */
package com.torvibex.security.trial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class TrialBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		SharedPreferences prefs = context.getSharedPreferences("trial_shared", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("timeShift", 0);
		editor.apply();

	}	
}
