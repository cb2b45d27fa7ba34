/*
 * Dismisses the ClearStatisticsDialog it was built with when the attached view is clicked.
 */
package app.catalog;

import android.view.View;

/**
 * Dismiss the dialog.
 */
public class DismissClickListener2 implements View.OnClickListener {

  public final Dialogs.ClearStatisticsDialog dialog;

  public DismissClickListener2(Dialogs.ClearStatisticsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
