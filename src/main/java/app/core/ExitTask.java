package app.core;

import android.app.Activity;

import com.torvibex.ActionBarActivity;
import com.torvibex.DismissibleActivityBase;
import com.torvibex.OpenMarketActivity;

import java.lang.ref.WeakReference;

/**
 * Closes every screen of the app before its process ends.
 */
public class ExitTask implements Runnable {
    public final OpenMarketActivity activity;

    public ExitTask(OpenMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DismissibleActivityBase.finishAll();
        for (WeakReference<Activity> ref : ActionBarActivity.activities) {
            Activity other = ref.get();
            if (other != null && other != activity && !other.isFinishing()) {
                other.finish();
            }
        }
        ActionBarActivity.activities.clear();
    }
}
