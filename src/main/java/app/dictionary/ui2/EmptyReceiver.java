/*
 * Intent launcher whose receive handler does nothing; its constructor argument is unused.
 */
package app.dictionary.ui2;

import android.content.Context;
import android.content.Intent;

public class EmptyReceiver extends BrandSpecs.IntentLauncher {
    public EmptyReceiver(BrandSpecs dictionaryAppConfig2) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {}
}
