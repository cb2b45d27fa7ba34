/*
 * Extends the action bar drawer toggle so opening and closing also apply the brand drawer theme,
 * inform the activity and the controller's optional state listener, and invalidate the menu on
 * open. On close it runs a Runnable left in the list view's tag, if any, instead of handing the
 * selection to the activity. Every state change hides the keyboard of the hosting content holder's
 * search input.
 */
package app.drawer;

import android.app.Activity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.dictionary.ui2.BrandSpecs;
import app.util.AppUtils;
import app.dictionary.ui.ContentHolder;

import com.torvibex.ActionBarActivity;
import com.torvibex.NavDrawerActivity;

public class DrawerToggleListener extends androidx.appcompat.app.ActionBarDrawerToggle {
    public final DrawerController controller;
    public final NavDrawerActivity activity;

    public DrawerToggleListener(DrawerController navDrawer, Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int drawerOpenDescRes, NavDrawerActivity listener) {
        super(activity, drawerLayout, drawerImageRes, drawerOpenDescRes);
        this.controller = navDrawer;
        this.activity = listener;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        BrandSpecs.getInstance().applyDrawerTheme(drawerView, (ActionBarActivity) activity);
        activity.supportInvalidateOptionsMenu();
        activity.onDrawerOpened(drawerView);
        // Invalidating the data makes the list redraw its rows, so the selection backgrounds match
        // controller.selectedItem when the drawer opens.
        controller.adapter.notifyDataSetInvalidated();

        DrawerController.DrawerStateListener stateListener = controller.stateListener;
        if (stateListener != null) {
            stateListener.onDrawerVisibilityChanged(true);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // The tag is cleared after it runs, so the stored action runs only once, and closing
        // records that this path was taken.
        if (controller.listView.getTag() instanceof Runnable) {
            // run the action stored on the list view instead of closeDrawer
            ((Runnable) controller.listView.getTag()).run();
            controller.listView.setTag(null);
            controller.closing = true;
        } else {
            controller.closeDrawer();
        }

        activity.onDrawerClosed(drawerView);

        // don't do anything if the activity is going to be destroyed
        if (activity.isFinishing()) {
            return;
        }


        // When the activity is finishing, the return above skips both this listener and the
        // theming.
        DrawerController.DrawerStateListener stateListener = controller.stateListener;
        if (stateListener != null) {
            stateListener.onDrawerVisibilityChanged(false);
        }

        BrandSpecs.getInstance().applyDrawerTheme(drawerView, activity);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        DrawerController.DrawerHost host = controller.host;
        if (host != null) {
            // The host must be a ContentHolder, or the cast throws ClassCastException.
            AppUtils.hideKeyboard(((ContentHolder) host).owner.searchInput);
        }
    }
}
