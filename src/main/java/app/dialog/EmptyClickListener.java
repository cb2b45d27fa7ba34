/*
 * Click listener that does nothing; the dialog passed to it is ignored.
 */
package app.dialog;

import android.view.View;

public class EmptyClickListener implements View.OnClickListener {
    
    public EmptyClickListener(ManageDialog dialog) {
        
    }
    
    @Override
    public void onClick(View v) {
        
    }
}
