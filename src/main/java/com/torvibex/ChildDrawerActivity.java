package com.torvibex;

import android.view.MenuItem;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.drawer.DrawerController;
import app.drawer.ExpandableItem;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;

public abstract class ChildDrawerActivity extends MainNavDrawerActivity
        implements DrawerController.DrawerItemListener {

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
        if ((isChildActivity()) && (item.getItemId() == android.R.id.home)) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
