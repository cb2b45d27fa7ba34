/*
 * A Runnable that opens the dictionary management screen from the given ActionBarActivity through
 * AppUtils.navigate, passing null for the first and last arguments.
 */
package app.html;

import app.catalog.AppUtils;
import app.drawer.AppProduct;

import com.torvibex.ActionBarActivity;

public final class OpenDictionaryManagerActivityTask implements Runnable {
    public final ActionBarActivity activity;

    @Override
    public void run() {
        AppUtils.navigate(null, this.activity, AppProduct.MY_DICTIONARIES_MANAGE, null);
    }

    public OpenDictionaryManagerActivityTask(ActionBarActivity controller) {
        this.activity = controller;
    }
}
