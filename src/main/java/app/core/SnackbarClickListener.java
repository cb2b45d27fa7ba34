package app.core;

import android.view.View;

import com.torvibex.DismissibleSnackbar;

/**
 * A touch outside the snackbar dismisses it.
 */
public class SnackbarClickListener implements View.OnClickListener {
    public final DismissibleSnackbar activity;

    public SnackbarClickListener(DismissibleSnackbar activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.snackbar != null) {
            activity.snackbar.dismiss();
        } else {
            activity.finish();
        }
    }
}
