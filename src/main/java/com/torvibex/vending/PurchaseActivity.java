/*
 * Runs one in-app billing operation per launch. It binds to the Play Store billing service on
 * create, starts a worker chosen by the integer action in its launch intent on resume, and reports
 * back through setResult before finishing. Workers get this activity and can reach its service,
 * latch and purchase helpers through the public static accessors. For a purchase, launchPurchase
 * sends a buy intent tagged with a random token, and onActivityResult accepts the returned
 * purchase only if its developer payload equals that token. Both result paths return the caller's
 * PURCHASE_INFO list.
 */
package com.torvibex.vending;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import app.billing.BillingConnection;
import app.billing.OwnedItemRunnable;
import app.billing.PurchaseCompleteRunnable;
import app.billing.PurchaseHistoryRunnable;
import app.billing.PurchaseInfoRunnable;
import app.billing.PurchaseSyncRunnable;
import app.billing.ScanEngine;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseActivity extends Activity {
	public IInAppBillingService service = null;
	/**
	 * A count of one means a single countDown releases every thread waiting on it.
	 */
	public final CountDownLatch serviceLatch = new CountDownLatch(1);
	/**
	 * Set only for action 666 and cleared on launchPurchase's failure paths and on a payload
	 * mismatch. While it is true, onResume starts nothing new.
	 */
	public boolean purchaseInProgress = false;
	/**
	 * Replaced by a new random UUID on each launchPurchase call.
	 */
	public String requestToken = null;

	public ServiceConnection serviceConnection = new BillingConnection(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");

		boolean serviceConnected = bindService(intent, serviceConnection,  Context.BIND_AUTO_CREATE);
		// If the bind cannot be started, the activity finishes at once with SERVICE_UNAVAILABLE.
		if (!serviceConnected) {
			finishWithResult(ScanEngine.ScanSummary.SERVICE_UNAVAILABLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		synchronized (this) {
			// The activity resumes again after the purchase screen closes; returning here keeps a
			// second worker from starting.
			if (purchaseInProgress) {
				return;
			}
		}

		// Each case starts its runnable on a new background thread. A missing extra yields -1,
		// which reaches the default case and finishes with DEVELOPER_ERROR.
		int action = getIntent().getIntExtra("BILLING_ACTION", -1);

		switch (action) {
			case 111:
				ArrayList<String> personalSkus = getIntent().getStringArrayListExtra("PURCHASE_INFO");
				new Thread(new PurchaseSyncRunnable(PurchaseActivity.this, personalSkus)).start();
				break;

			case 999:
				new Thread(new PurchaseHistoryRunnable(PurchaseActivity.this)).start();
				break;
			case 666:
				// The flag is set before the thread starts, so any later resume is already
				// blocked.
				purchaseInProgress = true;
				new Thread(new PurchaseInfoRunnable(PurchaseActivity.this)).start();
				break;
			case 1682:
				new Thread(new PurchaseCompleteRunnable(PurchaseActivity.this)).start();
				break;
			case 333:
				ArrayList<String> productIds = getIntent().getStringArrayListExtra("PURCHASE_INFO");
				new Thread(new OwnedItemRunnable(PurchaseActivity.this, productIds)).start();
				break;
			default:
				finishWithResult(ScanEngine.ScanSummary.DEVELOPER_ERROR);
				break;
		}
	}

	public static CountDownLatch getServiceLatch(PurchaseActivity activity) {
		return activity.serviceLatch;
	}

	public static void setService(PurchaseActivity activity, IInAppBillingService service) {
		activity.service = service;
	}

	public static void startPurchase(PurchaseActivity activity, ArrayList<String> personalSkus) {
		activity.launchPurchase(personalSkus);
	}

	public static IInAppBillingService getService(PurchaseActivity activity) {
		return activity.service;
	}

	public static void consume(PurchaseActivity activity, ArrayList<String> personalSkus) {
		activity.consumePurchase(personalSkus);
	}

	/**
	 * Finishes the activity instance with the passed billing result
	 * @param result billing result of this operation
	 */
	public final void finishWithResult(ScanEngine.ScanSummary result) {
		// The result code is always RESULT_CANCELED; the actual outcome travels in the
		// BILLING_RESULT extra.
		setResult(Activity.RESULT_CANCELED, new Intent().putExtra("BILLING_RESULT", result).putStringArrayListExtra("PURCHASE_INFO", getIntent().getStringArrayListExtra("PURCHASE_INFO")));
        finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 666 is the request code passed to startIntentSenderForResult. Other request codes leave
		// the activity open.
		if (requestCode == 666) {
			ScanEngine.ScanSummary result;

			if (intent != null) {
				if (resultCode == RESULT_OK) {
					int responseCode = intent.getIntExtra("RESPONSE_CODE", -1);
					// A response code of 0 continues to the purchase data; any other value
					// finishes with the matching summary.
					if (responseCode != 0) {
						finishWithResult(ScanEngine.ScanSummary.fromCode(intent.getIntExtra("RESPONSE_CODE", ScanEngine.ScanSummary.UNKNOWN.ordinal())));
						return;
					}

					String purchaseData = intent.getStringExtra("INAPP_PURCHASE_DATA");
					if (!TextUtils.isEmpty(purchaseData)) {
						Intent responseIntent = new Intent().putExtra("signature", intent.getStringExtra("INAPP_DATA_SIGNATURE"));
						JSONObject data;
						try {
							data = new JSONObject(purchaseData);
							// A purchase whose payload differs from the token sent in
							// launchPurchase is not reported as a success.
							if (!requestToken.equals(data.getString("developerPayload"))) {
								purchaseInProgress = false;
								finishWithResult(ScanEngine.ScanSummary.DEVELOPER_ERROR);
								return;
							}

							// The caller gets the signature and the parsed purchase; malformed
							// JSON finishes with RESULT_ERROR instead.
							responseIntent.putExtra("INAPP_PURCHASE_DATA", ScanEngine.PurchaseResult.fromJson(data));
						} catch (JSONException e) {
							finishWithResult(ScanEngine.ScanSummary.RESULT_ERROR);
							return;
						}

						setResult(RESULT_OK, responseIntent.putStringArrayListExtra("PURCHASE_INFO", getIntent().getStringArrayListExtra("PURCHASE_INFO")));
						finish();
						return;
					}

					// Reached when the response code is 0 but no purchase data came back.
					result = ScanEngine.ScanSummary.UNKNOWN;
				} else {
					result = ScanEngine.ScanSummary.fromCode(intent.getIntExtra("RESPONSE_CODE", ScanEngine.ScanSummary.UNKNOWN.ordinal()));
				}
			} else {
				result = ScanEngine.ScanSummary.UNKNOWN;
			}

			finishWithResult(result);
		}
	}

	/**
	 * Consumes the purchase whose token is the first element of <code>personalSkus</code>
	 * @param personalSkus list of purchase tokens
	 */
	public final void consumePurchase(ArrayList<String> personalSkus) {
		try {
			// Only the first token is consumed, and 3 is the billing API version. A
			// RemoteException is printed and nothing is reported to the caller.
			service.consumePurchase(3, getPackageName(), personalSkus.get(0));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public final void launchPurchase(ArrayList<String> personalSkus) {
		String purchaseId = personalSkus.get(0);
		Bundle buyIntentBundle;

		try {
			// Assigning the token inside the call makes the stored token and the sent payload the
			// same value.
			buyIntentBundle = service.getBuyIntent(3, getPackageName(), purchaseId, "inapp", requestToken = UUID.randomUUID().toString());
			int responseCode = buyIntentBundle.getInt("RESPONSE_CODE");
			if (responseCode != 0) {
                purchaseInProgress = false;
                // SERVICE_UNAVAILABLE's ordinal is the fallback when the bundle lacks a response
                // code.
                finishWithResult(ScanEngine.ScanSummary.fromCode(buyIntentBundle.getInt("RESPONSE_CODE", ScanEngine.ScanSummary.SERVICE_UNAVAILABLE.ordinal())));
                return;
			}

			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

			// Request code 666 routes the outcome to onActivityResult.
			startIntentSenderForResult(pendingIntent.getIntentSender(), 666, new Intent(), 0, 0, 0);

		} catch (Exception e) {
			e.printStackTrace();
            // Any exception here, including a NullPointerException while service is still null,
            // ends the activity with REMOTE_EXCEPTION.
            purchaseInProgress = false;
            finishWithResult(ScanEngine.ScanSummary.REMOTE_EXCEPTION);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (serviceConnection != null)
			unbindService(serviceConnection);
	}
}
