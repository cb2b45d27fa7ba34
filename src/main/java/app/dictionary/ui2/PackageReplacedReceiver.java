/*
 * On the MY_PACKAGE_REPLACED broadcast, removes every "ALREADY_INITIALIZED..." key from the
 * INIT_FAVS_PREFS preferences, then sets "pacrephan" so later broadcasts skip this cleanup. Other
 * actions return immediately.
 */
package app.dictionary.ui2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torvibex.dictionary.LaunchApplication;

public class PackageReplacedReceiver extends BrandSpecs.IntentLauncher {

    public PackageReplacedReceiver() {
    }

    public PackageReplacedReceiver(BrandSpecs dictionaryAppConfig2) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"android.intent.action.MY_PACKAGE_REPLACED".equals(intent.getAction())) {
            return;
        }
        if(!getPrefs().getBoolean("pacrephan", false)){
            SharedPreferences prfs = getPrefs();
            for(String key : prfs.getAll().keySet()) {
                if (key.startsWith("ALREADY_INITIALIZED")) {
                    // Each removal is applied on its own edit.
                    prfs.edit().remove(key).apply();
                }
            }
            // Written after the loop, so the cleanup counts as done only once every matching key
            // has had a removal applied.
            getPrefs().edit().putBoolean("pacrephan", true).apply();
        }
    }

    public final SharedPreferences getPrefs(){
        return LaunchApplication.instance.getSharedPreferences("INIT_FAVS_PREFS",Context.MODE_PRIVATE);
    }
}
