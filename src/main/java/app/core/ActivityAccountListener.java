package app.core;

import android.widget.Toast;

import app.account.AccountListener;
import app.catalog2.Product2;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

import java.util.List;

/**
 * Refreshes the activity when the account state changes while it is started.
 */
public class ActivityAccountListener implements AccountListener, Runnable {
    public final ActionBarActivity activity;

    public ActivityAccountListener(ActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLogIn() {
        return refresh();
    }

    @Override
    public void onInaccessible() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isCurrentActivity()) {
                    Toast.makeText(activity, R.string.ivs_check_connection, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public boolean onLogOut() {
        return refresh();
    }

    @Override
    public void onProductsChanged(List<Product2> addedProducts, List<Product2> removedProducts) {
        refresh();
    }

    public final boolean refresh() {
        if (!activity.isCurrentActivity() || activity.isFinishing()) {
            return false;
        }
        activity.runOnUiThread(this);
        return true;
    }

    @Override
    public void run() {
        ActionBarActivity.refreshIfNoPendingDialog(activity);
    }
}
