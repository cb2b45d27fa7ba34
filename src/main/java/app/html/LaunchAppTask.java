package app.html;

import android.content.Intent;

import app.util.AppUtils;

import com.evrivo.translation.ShddJSEngine;

public class LaunchAppTask implements Runnable {
    public final ShddJSEngine engine;
    public final String packageName;

    @Override
    public void run() {
        // The result is null when the package is absent or has no launch activity. Both cases go
        // to the store page.
        Intent intent = engine.activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // We found the activity now start the activity
            intent.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK );
            engine.activity.startActivity( intent );
        } else {
            // The app is not installed: open its store page.
            AppUtils.openStorePage(engine.activity, packageName);
        }
    }

    public LaunchAppTask(ShddJSEngine engine, String packageName) {
        this.engine = engine;
        this.packageName = packageName;
    }
}
