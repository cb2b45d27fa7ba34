package app.core;

import com.torvibex.DismissibleSnackbar;

public class ShowSnackbarTask implements Runnable {
    public final DismissibleSnackbar activity;

    public ShowSnackbarTask(DismissibleSnackbar activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.snackbar != null && !activity.isFinishing()) {
            activity.snackbar.show();
        }
    }
}
