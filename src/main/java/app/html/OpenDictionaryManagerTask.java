/*
 * A Runnable that opens the dictionary management screen using the activity of the given
 * TranslationView. The activity is read when the task runs, not when it is built.
 */
package app.html;

import app.catalog.AppUtils;
import app.drawer.AppProduct;

public class OpenDictionaryManagerTask implements Runnable {
    public final TranslationView host;

    @Override
    public void run() {
        AppUtils.navigate(null, host.activity, AppProduct.MY_DICTIONARIES_MANAGE, null);
    }

    public OpenDictionaryManagerTask(TranslationView host) {
        this.host = host;
    }
}
