/*
 * Click handler that finishes the activity first. It then lets AppUtils.runOrDefer open
 * AppProduct.MY_DICTIONARIES_PRODUCT for the current product, with null as the first argument.
 */
package app.catalog;

import android.app.Activity;
import android.view.View;

import app.drawer.AppProduct;
import app.game.dialog.ExitGameDialog;

import com.torvibex.dictionary.LaunchApplication;

public class ExitToDictionaryListener implements View.OnClickListener {
    public final Activity activity;

    public ExitToDictionaryListener(ExitGameDialog exitGameDialog, Activity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
        AppUtils.runOrDefer(null, this.activity, AppProduct.MY_DICTIONARIES_PRODUCT, LaunchApplication.getCurrentProduct());
    }
}
