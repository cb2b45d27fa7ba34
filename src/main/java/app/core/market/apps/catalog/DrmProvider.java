package app.core.market.apps.catalog;

import android.content.Context;
import android.content.Intent;

/**
 * An installed dictionary app of the catalogue that the app can hand a lookup to.
 */
public class DrmProvider {
    public final Context context;
    public final String packageName;

    public DrmProvider(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    /**
     * Opens the provider app with the text to look up.
     */
    public void send(String data) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null) {
            throw new IllegalStateException(packageName + " is not installed");
        }
        context.startActivity(launch.putExtra(Intent.EXTRA_TEXT, data).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DrmProvider && packageName.equals(((DrmProvider) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }
}
