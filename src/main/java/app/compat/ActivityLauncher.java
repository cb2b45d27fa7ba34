package app.compat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts an activity with its launch options (null: the default animation).
 */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void startActivity(Activity activity, Intent intent, Bundle options) {
        activity.startActivity(intent, options);
    }
}
