/*
 * On a click, opens the current product's dictionary through the utility helper, using the buy
 * dialog's activity.
 */
package app.dialogs.purchase;

import android.view.View;

import com.torvibex.ActionBarActivity;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;

public class BuyButtonListener implements View.OnClickListener {
    
    public final BuyDialog dialog;
    
    public BuyButtonListener(BuyDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        Utils.openDictionary((ActionBarActivity) dialog.getActivity(), LaunchApplication.getCurrentProduct());
    }
}
