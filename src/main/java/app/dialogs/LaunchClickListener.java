/*
 * Opens the current product's dictionary through Utils when the buy button of BuyDictionaryDialog
 * is clicked. The dialog's host activity must be an ActionBarActivity, because it is cast to one.
 */
package app.dialogs;

import android.view.View;

import com.torvibex.ActionBarActivity;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;

public class LaunchClickListener implements View.OnClickListener {
    public final BuyDictionaryDialog dialog;

    public LaunchClickListener(BuyDictionaryDialog buyDictionaryDialog) {
        this.dialog = buyDictionaryDialog;
    }

    @Override
    public void onClick(View view) {
        Utils.openDictionary((ActionBarActivity) this.dialog.getActivity(), LaunchApplication.getCurrentProduct());
    }
}
