/*
 * A Runnable that shows the launcher for the current product on the given activity.
 */
package app.html;

import com.torvibex.ActionBarActivity;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;

public final class ShowLauncherTask implements Runnable {
    public final ActionBarActivity activity;

    @Override
    public void run() {
        Utils.showLauncher(activity, LaunchApplication.getCurrentProduct());
    }

    public ShowLauncherTask(ActionBarActivity activity) {
        this.activity = activity;
    }
}
