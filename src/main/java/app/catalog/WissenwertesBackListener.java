/*
 * Click handler that makes the fragment handle a back key press by passing KEYCODE_BACK with a
 * null KeyEvent, so onKeyDown must accept a missing event.
 */
package app.catalog;

import android.view.KeyEvent;
import android.view.View;

import com.torvibex.container.WissenwertesFragment;

public class WissenwertesBackListener implements View.OnClickListener {
    public final WissenwertesFragment fragment;

    public WissenwertesBackListener(WissenwertesFragment wissenwertesFragment) {
        this.fragment = wissenwertesFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.onKeyDown(KeyEvent.KEYCODE_BACK, (KeyEvent)null);
    }
}
