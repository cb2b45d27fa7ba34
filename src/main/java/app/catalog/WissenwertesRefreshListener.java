/*
 * Change listener that sets the fragment's stateRestored flag whenever any product changes; the
 * product itself is ignored.
 */
package app.catalog;

import com.torvibex.container.WissenwertesFragment;

import app.catalog2.Product2;

public class WissenwertesRefreshListener implements ActivityResultHandler.ChangeListener {

    public final WissenwertesFragment fragment;

    public WissenwertesRefreshListener(WissenwertesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Product2 product) {
        this.fragment.stateRestored = true;
    }
}
