/*
 * Runnable that shows the need-download-last-base message through AppUtils.showMessageWithOk,
 * passing the wrapped task along with it; the activity supplies both the text and the dialog host.
 */
package app.catalog;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

import app.dictionary.ui2.BrandSpecs;

public final class NeedLastBaseRunnable implements Runnable {

    public final ActionBarActivity activity;
    public final Runnable task;

    public NeedLastBaseRunnable(ActionBarActivity activity, Runnable task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        AppUtils.showMessageWithOk(activity,
                activity.getString(R.string.need_download_last_base_before_continue), task);
    }
}
