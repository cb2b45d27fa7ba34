package app.core;

import android.view.View;

import com.torvibex.OpenMarketActivity;

/**
 * The exit button of the screen shown when the licence check refused the app.
 */
public class ExitClickListener implements View.OnClickListener {
    public final OpenMarketActivity activity;

    public ExitClickListener(OpenMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
