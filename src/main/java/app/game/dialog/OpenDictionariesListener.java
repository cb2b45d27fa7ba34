/*
 * Handles the result dialog's exit image. It finishes the game activity, then passes the
 * dictionaries product and the current product to AppUtils.runOrDefer.
 */
package app.game.dialog;

import android.app.Activity;
import android.view.View;

import app.catalog.AppUtils;
import app.drawer.AppProduct;

import com.torvibex.dictionary.LaunchApplication;

public class OpenDictionariesListener implements View.OnClickListener {
    private final Activity activity;

    public OpenDictionariesListener(ResultDialog resultDialog, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        AppUtils.runOrDefer(null, activity, AppProduct.MY_DICTIONARIES_PRODUCT,
                LaunchApplication.getCurrentProduct());
    }
}
