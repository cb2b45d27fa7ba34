/*
 * Toggles a navigation drawer on click. If the drawer holding the given view is closed, it is
 * opened. Otherwise the layout's drawers are closed.
 */
package app.dictionary.ui;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public class DrawerToggleListener2 implements View.OnClickListener {
    public final DrawerLayout drawer;
    public final View view;

    public DrawerToggleListener2(final WordsFragment owner,
                                 final DrawerLayout drawer, final View view) {
        super();
        this.drawer = drawer;
        this.view = view;
    }

    @Override
    public void onClick(final View dummy) {
        if (!this.drawer.isDrawerOpen(this.view)) {
            this.drawer.openDrawer(this.view);
        } else {
            // closeDrawers closes every open drawer in the layout, not just the one holding this
            // view.
            this.drawer.closeDrawers();
        }
    }
}
