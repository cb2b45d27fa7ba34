package app.core;

import com.torvibex.ActionBarActivity;

/**
 * Posted when an activity resumes: once the startup dialogs are up, the activity checks
 * the state of the dictionary unless a dialog is pending.
 */
public class ResumeRunnable implements Runnable {
    public final ActionBarActivity activity;

    public ResumeRunnable(ActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            ActionBarActivity.refreshIfNoPendingDialog(activity);
        }
    }
}
