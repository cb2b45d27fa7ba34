/*
 * Runnable that shows the redownload-on-open-error message through AppUtils.showMessageRunnable,
 * passing the wrapped task along with it; the activity supplies both the text and the dialog host.
 */
package app.catalog;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

public final class BaseOpenErrorRunnable implements Runnable {
    public final ActionBarActivity activity;
    public final Runnable task;

    public BaseOpenErrorRunnable(ActionBarActivity activity, Runnable task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        AppUtils.showMessageRunnable(activity,
                activity.getString(R.string.base_open_error_try_redownload), task);
    }
}
