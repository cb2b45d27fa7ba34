/*
 * Receives string list dialog results for a words fragment. Only an item-selected broadcast is
 * handled, and its string value is passed to the fragment as a search query. Other listener types
 * are ignored.
 */
package app.dictionary.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.dialog.ContainerDialog;
import app.dialog.StringListDialog;

public class TextBroadcastReceiver extends BroadcastReceiver {

	public final WordsFragment owner;


	public TextBroadcastReceiver(WordsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (TextUtils.equals(ContainerDialog.getListenerType(intent), StringListDialog.ON_ITEM_KEY)) {
			String query = intent.getStringExtra(StringListDialog.ITEM_VALUE_KEY);
			WordsFragment.handleQuery(owner, query);
		}
	}

}
