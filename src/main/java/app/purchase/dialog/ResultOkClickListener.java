/*
 * Click handler for OK that dismisses the result dialog, so its listener gets isCancelled false.
 */
package app.purchase.dialog;

import android.view.View;

public class ResultOkClickListener implements View.OnClickListener {

    public final ResultDialog dialog;

    public ResultOkClickListener(ResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
