/*
 * Base for drawer screens that can run either as a child screen or as a top-level drawer screen,
 * chosen by BrandSpecs's launch mode for the screen's item type. In child mode, opening the drawer
 * view instead shows an up button and locks the drawer closed, and the home button finishes the
 * screen. Both modes keep the toolbar title on the item type's title with no subtitle.
 */
package com.torvibex;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import app.catalog.AppUtils;
import app.drawer.DrawerController;
import app.drawer.ExpandableItem;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;

public abstract class ChildDrawerActivity extends MainNavDrawerActivity
        implements DrawerController.DrawerItemListener {

    /**
     * Asks BrandSpecs for the launch mode of this screen's item type and class; only
     * AS_CHILD_ACTIVITY counts as child mode.
     */
    public boolean isChildActivity() {
        return BrandSpecs.LaunchMode.AS_CHILD_ACTIVITY
                == BrandSpecs.getInstance().getActivityLaunchMode(getItemType(), this, true, getClass());
    }

    public void updateToolbar() {
        getSupportActionBar().setTitle(getItemType().getTitle());
        getSupportActionBar().setSubtitle((CharSequence) null);
    }

    @Override
    public void onItemSelected2(ExpandableItem sub) {
        updateToolbar();
    }

    /**
     * The frame of the drawer layout the screen's list goes in: on a large screen (two panes) the list stands beside
     * an article pane, where its entries open.
     */
    public ViewGroup getListFrame(View drawer) {
        // In twelveWordsMode the two-pane layout is inflated into the content frame, and its list
        // pane becomes the returned frame; otherwise the content frame itself is returned.
        ViewGroup frame = drawer.findViewById(R.id.content_frame);
        if (AppUtils.twelveWordsMode) {
            frame = getLayoutInflater().inflate(R.layout.list_activity_twopanes, frame, true).findViewById(R.id.list_pane);
        }
        return frame;
    }

    public void onDrawerOpened2(View drawer) {
        if (isChildActivity()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(false);

            // If a custom icon is used, do not add a drawable
            if (!BrandSpecs.getInstance().hasBrandLogo(this)) {
                getSupportActionBar().setIcon(R.drawable.icon);
            }

            final DrawerLayout layout = (DrawerLayout) drawer;
            layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            updateToolbar();
        } else {
            setupDrawer(drawer);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only in child mode does home finish the screen; every other item goes to the drawer
        // parent.
        if ((isChildActivity()) && (item.getItemId() == android.R.id.home)) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
