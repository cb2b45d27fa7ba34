package app.dialogs;

import android.view.View;

import app.catalog.LicenseNotifier;

import com.torvibex.ActionBarActivity;
import com.torvibex.container.Utils;

public class RestoreClickListener implements View.OnClickListener {
    public final BuyDictionaryDialog dialog;

    public RestoreClickListener(BuyDictionaryDialog buyDictionaryDialog) {
        this.dialog = buyDictionaryDialog;
    }

    @Override
    public void onClick(View view) {
        Utils.restorePurchases((ActionBarActivity) this.dialog.getActivity(), false, (LicenseNotifier.RestoreCallback) null);
    }
}
