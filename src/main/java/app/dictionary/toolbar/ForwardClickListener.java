/*
 * Sends a forward-button click to the active presenter's goForward, reaching the presenter through
 * the NavigationHolder's controller and its host.
 */
package app.dictionary.toolbar;

import android.view.View;

public class ForwardClickListener implements View.OnClickListener {
    public final NavigationBar.NavigationCallback callback;

    @Override
    public void onClick(View v) {
        // A view made unclickable with setClickable(false) keeps this listener, so this check
        // turns its clicks into no-ops.
        if (!v.isClickable())
            return;

        // The callback must be a NavigationHolder; any other NavigationCallback throws
        // ClassCastException here. With no active presenter, the click does nothing.
        NavigationHolder holder = ((NavigationHolder)callback);
        if (holder.holder.host.getActivePresenter() != null) {
            holder.holder.host.getActivePresenter().goForward();
        }
    }

    public ForwardClickListener(NavigationBar bar, NavigationBar.NavigationCallback _callback) {
        callback = _callback;
    }
}
