/*
 * Opens the product behind a share drawer child item through the product handler. The item's
 * payload must be a Product2 for the cast to succeed.
 */
package app.dictionary.ui;

import com.torvibex.dictionary.ShareActivity;

import app.catalog2.Product2;

public class ShareItemRunnable implements Runnable {

	public final ShareProductHandler owner;
	public final ShareActivity.ChildItem item;


	public ShareItemRunnable(ShareProductHandler owner, ShareActivity.ChildItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void run() {
		ShareProductHandler.openProduct(this.owner, (Product2) this.item.item);
	}

}
