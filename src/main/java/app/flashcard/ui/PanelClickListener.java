/*
 * Forwards each click to the delegate, then disables every panel button until showPanel or an
 * animation end enables them again.
 */
package app.flashcard.ui;

import android.view.View;

public class PanelClickListener implements View.OnClickListener {
    public final PanelsController panels;
    public final View.OnClickListener delegate;

    public PanelClickListener(PanelsController panels, View.OnClickListener delegate) {
        this.panels = panels;
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        delegate.onClick(v);
        panels.setPanelsEnabled(false);
    }
}
