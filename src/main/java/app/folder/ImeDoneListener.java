package app.folder;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public class ImeDoneListener implements TextView.OnEditorActionListener {

    public final ThemedDialog dialog;

    public ImeDoneListener(ThemedDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override 
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean consumed = false;
        if(this.dialog != null && actionId == 6) {
            View ok = this.dialog.getButton(-1);
            if(ok != null && ok.isEnabled()) {
                ok.callOnClick();
            }

            consumed = true;
        }

        return consumed;
    }
}
