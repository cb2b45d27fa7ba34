/*
 * Dialog that refuses search requests by returning false from onSearchRequested, so pressing the
 * search key does not open search over it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

public final class NoSearchDialog extends Dialog {
    
    public NoSearchDialog(Context context, int theme) {
        super(context, theme);
    }
    
    @Override
    public boolean onSearchRequested() {
        return false;
    }
}
