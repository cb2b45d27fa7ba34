/*
 * Deferred task that makes the given view visible; DownloadButtons uses it to reveal the panel
 * root when a button appears.
 */
package app.store.panel;

import android.view.View;

public class ShowViewRunnable implements Runnable {
    public final View view;

    public ShowViewRunnable(DownloadButtons buttons, View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
    }
}
