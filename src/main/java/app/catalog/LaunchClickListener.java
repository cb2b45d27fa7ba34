/*
 * Opens the dictionary for the product that LaunchApplication reports as current, then dismisses
 * the trial dialog.
 */
package app.catalog;

import android.view.View;

import com.torvibex.ActionBarActivity;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;

/**
 * Launches dictionary.
 */
public class LaunchClickListener implements View.OnClickListener {

  public final Dialogs.TrialDialog dialog;
  public final ActionBarActivity activity;

  public LaunchClickListener(Dialogs.TrialDialog dialog, ActionBarActivity activity) {
    this.dialog = dialog;
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Utils.openDictionary(activity, LaunchApplication.getCurrentProduct());
    // Dismissal comes after the launch call, so the dialog stays shown until openDictionary
    // returns.
    dialog.dismiss();
  }
}
