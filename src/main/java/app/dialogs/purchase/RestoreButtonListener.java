/*
 * On a click, starts a purchase restore from the buy dialog's activity and passes it a
 * RestoreCallback.
 */
package app.dialogs.purchase;

import android.view.View;

import com.torvibex.ActionBarActivity;
import com.torvibex.container.Utils;

public class RestoreButtonListener implements View.OnClickListener {
    
    public final BuyDialog dialog;
    
    public RestoreButtonListener(BuyDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        RestoreCallback callback = new RestoreCallback(this);
        // The false flag and the callback are passed straight to Utils.restorePurchases.
        Utils.restorePurchases((ActionBarActivity) dialog.getActivity(), false, callback);
    }
}
