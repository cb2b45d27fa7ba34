/*
 * Restarts the screen by starting its activity again with the same intent, then finishing the
 * current instance and dismissing the dialog.
 */
package app.catalog;

import android.app.Activity;
import android.view.View;

/**
 * Restarts the activity.
 */
public class RestartClickListener implements View.OnClickListener {

  public final Dialogs.ResultDialog dialog;
  public final Activity activity;

  public RestartClickListener(Dialogs.ResultDialog dialog, Activity activity) {
    this.dialog = dialog;
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // The new instance is started before finish, so the intent is sent while this activity is
    // still alive.
    activity.startActivity(activity.getIntent());
    activity.finish();
    dialog.dismiss();
  }
}
