/*
 * Click handler giving the fragment back-key handling: onKeyDown receives KEYCODE_BACK and a null
 * event, so no key event details are available to it.
 */
package app.catalog;

import android.view.KeyEvent;
import android.view.View;

import com.torvibex.container.WissenwertesFragment;

public class WissenwertesBackListenerAlt implements View.OnClickListener {
    public final WissenwertesFragment fragment;

    public WissenwertesBackListenerAlt(WissenwertesFragment wissenwertesFragment) {
        this.fragment = wissenwertesFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.onKeyDown(KeyEvent.KEYCODE_BACK, (KeyEvent)null);
    }
}
