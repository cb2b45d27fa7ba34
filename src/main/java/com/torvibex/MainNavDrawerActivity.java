/*
 * Navigation activity with exactly one drawer, held by a DrawerController. The drawer accessors
 * map index 0 to the controller's drawer, list view and toggle, and they return null for any other
 * index or before setupDrawer has run. setupDrawer builds the controller and registers it with
 * several shared notifiers, and onDestroy asks it to unregister. While the activity is resumed, a
 * receiver for billing purchase-update broadcasts is registered.
 */
package com.torvibex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.core.PurchaseReceiver;
import app.catalog.ActivityResultHandler;
import app.catalog.DeviceWhitelist;
import app.catalog.LicenseNotifier;
import app.catalog.ProductNotifier;
import app.account.AccountManagerBase;
import app.drawer.DrawerController;
import app.catalog.AppSettings;
import app.util.AppUtils;
import app.dictionary.MarketStore;
import app.dictionary.ui2.BrandSpecs;
import androidx.appcompat.app.ActionBarDrawerToggle;

public class MainNavDrawerActivity
extends NavDrawerActivity {
	public DrawerController drawerState;
	public BroadcastReceiver purchaseReceiver = null;

	/**
	 * Returns false only when the activity is of this type and its drawer is open; every other
	 * case returns true.
	 */
	public static boolean canFinishBack(Activity ma) {
		if (ma instanceof MainNavDrawerActivity) {
			MainNavDrawerActivity nda = (MainNavDrawerActivity)ma;

			DrawerController ds = nda.getDrawerState();
			if (ds != null &&
			    ds.isOpen()) {
				return false;
			}
		}

		return true;
	}

	public static void refreshBilling(MainNavDrawerActivity act) {
		act.restorePurchases();
	}

	@Override
	public int getDrawerCount() {
		return 1;
	}

	public DrawerController getDrawerState() {
		return drawerState;
	}

	@Override
	public DrawerLayout getDrawerLayout(int index) {
		DrawerController ds = drawerState;
		if (ds != null && index == 0) {
			return ds.drawer;
		}
		return null;
	}

	@Override
	public View getDrawerView(int index) {
		DrawerController ds = drawerState;
		if (ds != null && index == 0) {
			return ds.listView;
		}
		return null;
	}

	@Override
	public ActionBarDrawerToggle getDrawerToggle(int index) {
		DrawerController ds = drawerState;
		if (ds != null && index == 0) {
			return ds.toggle;
		}
		return null;
	}

	public final void restorePurchases() {
		// Runs only for the GOOGLE store, and is skipped while a license restore is already
		// running.
		if (MarketStore.current.equals(MarketStore.GOOGLE)) {
			LicenseNotifier rm = LicenseNotifier.getInstance();
			if (!rm.isRunning()) {
				AppUtils.AccountInfo accountInfo = AppUtils.getAccountInfo(this);
				// When accounts are permitted but none exist, there is nothing to restore with.
				if (accountInfo.accountsPermitted &&
				    accountInfo.accounts.length == 0) {
					return;
				}

				// Unless feature 102 is enabled, a network connection is required.
				if (!BrandSpecs.getInstance().isFeatureEnabled(102) &&
				    !AppUtils.isNetworkConnected(this)) {
					return;
				}

				rm.restore(this, true, accountInfo.accounts, false, null);
			}
		}
	}

	public void setupDrawer(View drawerListView) {
		// Until this has run, drawerState is null and all drawer accessors return null. The
		// controller listens for product, license and activity-result events.
		drawerState = BrandSpecs.getInstance().createNavDrawerState(this, drawerListView);
		drawerState.refreshDrawer();
		ProductNotifier.getInstance().addListener(drawerState);
		LicenseNotifier.getInstance().listeners.add(drawerState);
		ActivityResultHandler.getInstance().listeners.add(drawerState);

		AppSettings settings = AppSettings.getInstance();
		// The account sync listener is added only when settings report an account.
		if (settings.hasAccount()) {
			AccountManagerBase.instance.accountListeners.addListener(drawerState.syncListener);
		}

		BrandSpecs br = BrandSpecs.getInstance();
		// The drawer opens on its own only when the brand asks for it and the device is either
		// unverified or not a known device.
		if (br.isDrawerAutoOpen((Activity)drawerState.activity) &&
		    (!DeviceWhitelist.deviceVerified ||
		     !DeviceWhitelist.isKnownDevice(drawerState.activity))) {
			drawerState.drawer.openDrawer(GravityCompat.START);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (purchaseReceiver != null) {
			unregisterReceiver(purchaseReceiver);
			purchaseReceiver = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// A new receiver is created on each resume and is unregistered and dropped again in
		// onPause.
		purchaseReceiver = new PurchaseReceiver(this);
		IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
		registerReceiver(purchaseReceiver, filter);

		DrawerController ds = drawerState;
		if (ds != null) {
			ds.adapter.notifyDataSetInvalidated();
			// A close that was marked as pending is done now and its flag is cleared, so it runs
			// only once.
			if (ds.closing) {
				ds.closing = false;
				ds.closeDrawer();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		DrawerController ds = drawerState;
		if (ds != null) {
			ds.unregisterListeners();
		}
	}
}
