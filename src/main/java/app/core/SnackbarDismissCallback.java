package app.core;

import app.dictionary.widget.Snackbar;

import com.torvibex.DismissibleSnackbar;

/**
 * Closes the snackbar's activity once the snackbar is gone.
 */
public class SnackbarDismissCallback implements Snackbar.DismissCallback {
    public final DismissibleSnackbar activity;

    public SnackbarDismissCallback(DismissibleSnackbar activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed(Snackbar snackbar) {
        activity.snackbar = null;
        activity.finish();
    }
}
