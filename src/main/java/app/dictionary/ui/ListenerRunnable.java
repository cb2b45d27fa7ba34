/*
 * Deferred trigger that calls show on the stored script callback when run, so the reveal can be
 * posted instead of made inline.
 */
package app.dictionary.ui;

import com.torvibex.dictionary.SettingsHideBlocksControlFragment;

public class ListenerRunnable implements Runnable {
    public final SettingsHideBlocksControlFragment.ScriptCallback listener;

    public ListenerRunnable(SettingsHideBlocksControlFragment.ScriptCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.show();
    }
}
