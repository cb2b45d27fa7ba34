/*
 * A Runnable that opens the store page for the stored package name, using the activity of the
 * given ShddJSEngine.
 */
package app.html;

import app.util.AppUtils;

import com.evrivo.translation.ShddJSEngine;

public class OpenMarketTask implements Runnable {
    public final ShddJSEngine engine;
    public final String packageName;

    @Override
    public void run() {
        AppUtils.openStorePage(engine.activity, packageName);
    }

    public OpenMarketTask(ShddJSEngine engine, String packageName) {
        this.engine = engine;
        this.packageName = packageName;
    }
}
