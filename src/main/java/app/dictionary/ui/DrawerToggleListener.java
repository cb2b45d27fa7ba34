/*
 * Extends the action bar drawer toggle for the share screen and adds work after the toggle's own
 * open and close handling. On open it may prepare the drawer in compact mode, rebuilds the options
 * menu, notifies the activity and invalidates the drawer list adapter. On close, a Runnable left
 * in the drawer container's tag is run, the tag is cleared and an action is marked pending. If
 * there is no Runnable, the pending action is cleared instead.
 */
package app.dictionary.ui;

import android.app.Activity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.torvibex.dictionary.ShareActivity;

import app.dictionary.ui2.BrandSpecs;

public class DrawerToggleListener extends androidx.appcompat.app.ActionBarDrawerToggle {

    public final ShareActivity activity;


    public DrawerToggleListener(ShareActivity activity, Activity hostActivity, DrawerLayout drawerLayout, int openRes, int closeRes) {
        super(hostActivity, drawerLayout, openRes, closeRes);
        this.activity = activity;
    }


    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // The drawer is prepared only when the brand specs ask for a compact drawer.
        if (BrandSpecs.getInstance().isCompactDrawer())
            ShareActivity.prepareDrawer(this.activity);
        this.activity.invalidateOptionsMenu();
        this.activity.onDrawerOpened(drawerView);
        ShareActivity.getAdapter(this.activity).notifyDataSetInvalidated();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // A Runnable stored as the container's tag runs once here and is then cleared, so a later
        // close does not run it again.
        if (ShareActivity.getDrawerContainer(this.activity).getTag() instanceof Runnable) {
            ((Runnable) ShareActivity.getDrawerContainer(this.activity).getTag()).run();	// closing action
            ShareActivity.getDrawerContainer(this.activity).setTag(null);
            ShareActivity.setPendingAction(this.activity, true);
        } else {
            ShareActivity.clearPendingAction(this.activity);
        }
        this.activity.onDrawerClosed(drawerView);
        if (this.activity.isFinishing()) {
        }
    }
}
