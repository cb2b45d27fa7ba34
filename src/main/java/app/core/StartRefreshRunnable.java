package app.core;

import com.torvibex.ActionBarActivity;
import com.torvibex.MainNavDrawerActivity;

/**
 * Posted when an activity starts with an account: on the first start of the app
 * the purchases are restored, and the drawer shows the refreshed state.
 */
public class StartRefreshRunnable implements Runnable {
    public final ActionBarActivity activity;
    public final boolean firstStart;

    public StartRefreshRunnable(ActionBarActivity activity, boolean firstStart) {
        this.activity = activity;
        this.firstStart = firstStart;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || !(activity instanceof MainNavDrawerActivity)) {
            return;
        }
        MainNavDrawerActivity drawerActivity = (MainNavDrawerActivity) activity;
        if (firstStart) {
            MainNavDrawerActivity.refreshBilling(drawerActivity);
        }
        if (drawerActivity.getDrawerState() != null) {
            drawerActivity.getDrawerState().refreshDrawer();
        }
    }
}
