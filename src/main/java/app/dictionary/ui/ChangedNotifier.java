/*
 * Defers a block-visibility change: when run, it passes the stored label text and flag to the
 * callback's onChanged, so the call can be posted and executed later instead of inline.
 */
package app.dictionary.ui;

import com.torvibex.dictionary.SettingsHideBlocksControlFragment;

public class ChangedNotifier implements Runnable {
    public final SettingsHideBlocksControlFragment.ScriptCallback listener;
    public final String text;
    public final boolean flag;

    public ChangedNotifier(SettingsHideBlocksControlFragment.ScriptCallback listener, String text, boolean flag) {
        this.listener = listener;
        this.text = text;
        this.flag = flag;
    }

    @Override
    public void run() {
        listener.onChanged(text, flag);
    }
}
