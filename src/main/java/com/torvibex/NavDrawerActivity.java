/*
 * Base activity for any number of numbered drawers. Subclasses report the drawer count and each
 * drawer's layout, view and toggle; the defaults give zero drawers, so every loop does nothing.
 * Using these hooks, it hides the options menu while any drawer is open and passes configuration
 * changes and menu taps to the toggles. It also closes the other drawers when one opens and lets
 * Back close an open drawer before normal key handling. It keeps the last dialog shown, so a key
 * returned under request 5566 can be checked against it.
 */
package com.torvibex;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.catalog.AppUtils;
import app.dialog.SerialDialog;

import androidx.appcompat.app.ActionBarDrawerToggle;

import com.oup.elt.peu4e.R;

public class NavDrawerActivity
extends ActionBarActivity {
	public SerialDialog currentDialog;

	/**
	 * Subclass hook for menu items; returning false leaves the item to the superclass.
	 */
	public boolean handleMenuItem(MenuItem item) {
		return false;
	}

	public int getDrawerCount() {
		return 0;
	}

	public DrawerLayout getDrawerLayout(int index) {
		return null;
	}

	public View getDrawerView(int index) {
		return null;
	}

	public ActionBarDrawerToggle getDrawerToggle(int index) {
		return null;
	}

	/**
	 * The loop stops at the first open drawer, so i < count means one was found. With zero drawers
	 * the result is false.
	 */
	public boolean isAnyDrawerOpen() {
		int count = getDrawerCount();
		int i;
		for (i = 0; i < count; i++) {
			DrawerLayout dl = getDrawerLayout(i);
			View dv = getDrawerView(i);
			if (dl != null && dv != null &&
			    dl.isDrawerOpen(dv)) {
				break;
			}
		}

		return i < count;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 5566 &&
		    resultCode == RESULT_OK) {
			// Needs a dialog recorded by onDialogShown, and data whose extras carry result_key.
			if (currentDialog != null) {
				String key = data.getExtras().getString("result_key");
				AppUtils.validateSerial(currentDialog.activity, currentDialog, key);
			}
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu hidden while a drawer is open or the activity is
		// finishing.
		return super.onCreateOptionsMenu(menu) && !isFinishing() && !isAnyDrawerOpen();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_background));
		super.onConfigurationChanged(newConfig);

		int count = getDrawerCount();
		for (int i = 0; i < count; i++) {
			ActionBarDrawerToggle dt = getDrawerToggle(i);
			if (dt != null) {
				dt.onConfigurationChanged(newConfig);
			}
		}
	}

	public void onDrawerStateChanged() {}

	@Override
	public void onDialogShown(Dialog dialog) {
		// The cast requires every dialog passed here to be a SerialDialog; any other type throws
		// ClassCastException.
		currentDialog = (SerialDialog)dialog;
	}

	public void onDrawerClosed(View drawerView) {
		onDrawerStateChanged();
	}

	/**
	 * For every drawer other than the one just opened, all drawers in its layout are closed.
	 */
	public void onDrawerOpened(View drawerView) {
		int count = getDrawerCount();
		for (int i = 0; i < count; i++) {
			View dv = getDrawerView(i);
			DrawerLayout dl = getDrawerLayout(i);
			if (dv != null &&
			    dv != drawerView &&
			    dl != null) {
				dl.closeDrawers();
			}
		}

		onDrawerStateChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When handleBackKey consumes Back by closing a drawer, the default key handling is
		// skipped.
		return handleBackKey(keyCode, event) ||
		       superKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Drawer toggles get the first chance at an item, and the first toggle that handles it
		// ends the search.
		int count = getDrawerCount();
		for (int i = 0; i < count; i++) {
			ActionBarDrawerToggle dt = getDrawerToggle(i);
			if (dt != null) {
				if (dt.onOptionsItemSelected(item)) {
					return true;
				}
			}
		}

		boolean handled = handleMenuItem(item);
		if (handled || super.onOptionsItemSelected(item)) {
			return true;
		}

		return false;
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Toggles are synced after creation so each indicator matches its drawer's restored state.
		syncDrawerToggles();
	}

	public void syncDrawerToggles() {
		int count = getDrawerCount();
		for (int i = 0; i < count; i++) {
			ActionBarDrawerToggle dt = getDrawerToggle(i);
			if (dt != null) {
				dt.syncState();
			}
		}
	}

	/**
	 * Only the first open drawer found is closed, and returning true consumes the key.
	 */
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int count = getDrawerCount();
			for (int i = 0; i < count; i++) {
				DrawerLayout dl = getDrawerLayout(i);
				View dv = getDrawerView(i);
				if (dl != null && dv != null) {
					if (dl.isDrawerOpen(dv)) {
						dl.closeDrawer(dv);
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Calls the superclass directly, so onKeyDown's fallback skips this class's Back handling.
	 */
	public boolean superKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}


}
