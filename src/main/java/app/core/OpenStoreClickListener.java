package app.core;

import android.view.View;

import app.util.AppUtils;

import com.torvibex.OpenMarketActivity;

/**
 * Opens the store page of the app from the screen shown when the licence check refused it.
 */
public class OpenStoreClickListener implements View.OnClickListener {
    public final OpenMarketActivity activity;

    public OpenStoreClickListener(OpenMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openStorePage(activity, activity.getPackageName());
        activity.finish();
    }
}
