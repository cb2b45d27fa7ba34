package app.catalog;

import android.view.View;

public class CancelClickListener2 implements View.OnClickListener {
    public final AppUtils.ExitGameDialog dialog;

    public CancelClickListener2(AppUtils.ExitGameDialog exitGameDialog) {
        dialog = exitGameDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
