/*
 * Shared base for the FAQ list and answer screens that handles back and Up navigation and routes
 * permission results. Results go first to the registered request handlers, then to its own
 * accounts-permission manager. When that manager accepts a result, a granted accounts permission
 * ends the screen with result code 3344; otherwise the answer fragment is redrawn. Launching with
 * the "gmob" extra makes back and Up lead to the dictionary-management screen.
 */
package com.torvibex.container.restorepurchasesfaq;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import app.catalog.AppUtils;
import app.drawer.AppProduct;
import app.permission.GetAccountsPermission;
import app.permission.PermissionRequest;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

public class RPFAQBaseActivity extends ActionBarActivity {
	/**
	 * Created in onCreate, so it is null until then; it is consulted on every permission result.
	 */
	public GetAccountsPermission permissionManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		permissionManager = new GetAccountsPermission();
	}
	
	@Override
	public boolean showsBackButton() {
		return false;
	}
	
	@Override
	public void onBackPressed() {
		// The default back handling runs first; with "gmob" the dictionary-management screen is
		// also opened.
		super.onBackPressed();
		if(getIntent().hasExtra("gmob")) {
			AppUtils.navigate(null, this, AppProduct.MY_DICTIONARIES_MANAGE, null);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			if(getIntent().hasExtra("gmob")) {
				AppUtils.navigate(null, this, AppProduct.MY_DICTIONARIES_MANAGE, null);
			} else {
				finish();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		// Repeats FragmentActivity's own delivery of the result to the
		// fragment that made the request
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// Pass the result to the registered request handlers until one takes it
		for(PermissionRequest pr : resultHandlers) {
			if(pr.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
				break;
			}
		}
		
		if(permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
			// Granted: report the result code that the FAQ activity passes on
			if(PermissionRequest.wasGranted(permissions, grantResults, "android.permission.GET_ACCOUNTS")) {
				setResult(3344);
				finish();
			} else {
				// Refresh the shown answer
				RestorePurchasesFAQAnswerFragment frag = (RestorePurchasesFAQAnswerFragment) getSupportFragmentManager().findFragmentById(R.id.faq_answer_fragment );
				// The lookup is null when the current layout holds no answer fragment.
				if(frag != null) {
					frag.reloadContent();
				}
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Always reapplies the centred spacer weight, whatever weight the subclass chose in
		// onCreate.
		AppUtils.applyPanelWeights(this, R.dimen.left_right_spacer_weight_center);
	}
}
