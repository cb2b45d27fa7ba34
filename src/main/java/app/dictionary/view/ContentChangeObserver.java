/*
 * Refreshes the CursorWordAdapter whenever observed content changes, including changes reported as
 * self-changes. The Handler chooses the thread that onChange runs on.
 */
package app.dictionary.view;

import android.database.ContentObserver;
import android.os.Handler;

public class ContentChangeObserver extends ContentObserver {
    public final CursorWordAdapter adapter;

    public ContentChangeObserver(CursorWordAdapter adapter, Handler handler) {
        super(handler);
        this.adapter = adapter;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return true;
    }

    @Override
    public void onChange(boolean selfChange) {
        adapter.refresh();
    }
}
