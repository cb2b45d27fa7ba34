/*
 * On click, finishes the activity it was built with, which closes that screen.
 */
package app.catalog;

import android.app.Activity;
import android.view.View;

/**
 * Finishes activity.
 */
public class FinishClickListener implements View.OnClickListener {

  public final Activity activity;

  public FinishClickListener(Dialogs.ExitPelnoRiaDialog dialog, Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
