package app.core;

import com.torvibex.ActionBarActivity;

import java.lang.ref.WeakReference;

/**
 * Registered by every activity when it is created, so that the listeners of the activity
 * know the activity they belong to.
 */
public class ActivityLifecycleListener implements ActionBarActivity.ActivityListener {
    public final WeakReference<ActionBarActivity> activity;

    public ActivityLifecycleListener(ActionBarActivity activity) {
        this.activity = new WeakReference<ActionBarActivity>(activity);
    }

    public ActionBarActivity getActivity() {
        return activity.get();
    }
}
