/*
 * Click handler for Yes that calls the confirmation dialog's onYes with the activity; it does not
 * close the dialog itself, leaving that to onYes.
 */
package app.purchase.dialog;

import android.view.View;

import com.torvibex.ActionBarActivity;

public class YesButtonClickListener implements View.OnClickListener {

    public final LogoutConfirmDialog dialog;
    public final ActionBarActivity activity;

    public YesButtonClickListener(LogoutConfirmDialog dialog, ActionBarActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.onYes(activity);
    }
}
