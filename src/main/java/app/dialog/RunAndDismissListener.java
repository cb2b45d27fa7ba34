/*
 * Click listener that runs the given action and then dismisses the manage dialog.
 */
package app.dialog;

import android.view.View;

public class RunAndDismissListener implements View.OnClickListener {
    public final Runnable action;
    public final ManageDialog dialog;

    public RunAndDismissListener(ManageDialog dialog, Runnable action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // The action runs before the dismiss, so it still sees the dialog while it is open.
        action.run();
        dialog.dismiss();
    }
}
