/*
 * Reapplies the theme to the settings fragment's views each time the drawer becomes visible;
 * hiding the drawer does nothing.
 */
package app.flashcard.ui;

import app.drawer.DrawerController;

import com.torvibex.container.flashcard.ui.FCMainActivity;

public class RefreshListener implements DrawerController.DrawerStateListener {
    public final FCMainActivity activity;

    public RefreshListener(FCMainActivity fCMainActivity) {
        this.activity = fCMainActivity;
    }

    @Override 
    public void onDrawerVisibilityChanged(boolean visible) {
        if (visible) {
            FCMainActivity.getSettingsFragment(this.activity).applyThemeToViews();
        }
    }
}
