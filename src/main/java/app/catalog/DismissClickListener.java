/*
 * Click handler that only dismisses the missing-sound dialog passed to its constructor.
 */
package app.catalog;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final AppUtils.MissingSoundDialog dialog;

    public DismissClickListener(AppUtils.MissingSoundDialog missingSoundDialog) {
        dialog = missingSoundDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
