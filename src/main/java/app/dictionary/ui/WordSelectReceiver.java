/*
 * Receives list dialog selections for a words fragment and opens the chosen word at its list
 * position. With extended search the selected value is a serialized WordItem; otherwise it is a
 * plain string. Both branches read the position from the sender arguments' "item_list_index" and
 * pass it to openWordFromList. Broadcasts of other listener types are ignored.
 */
package app.dictionary.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrivo.core.WordItem;

import app.dialog.ContainerDialog;
import app.dialog.StringListDialog;
import app.dictionary.ui2.BrandSpecs;

public class WordSelectReceiver extends BroadcastReceiver {

	public final WordsFragment owner;


	public WordSelectReceiver(WordsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (BrandSpecs.getInstance().isExtendedSearch()) {
			if (TextUtils.equals(ContainerDialog.getListenerType(intent), StringListDialog.ON_ITEM_KEY)) {
				WordItem item = (WordItem) intent.getSerializableExtra(StringListDialog.ITEM_VALUE_KEY);
				// If the index key is missing from the bundle, getInt returns the Bundle default
				// of 0.
				int position = intent.getBundleExtra(ContainerDialog.SENDER_ARGS_KEY).getInt("item_list_index");
				WordsFragment.openWordFromList(owner, item, position);
			}
		} else
			if (TextUtils.equals(ContainerDialog.getListenerType(intent), StringListDialog.ON_ITEM_KEY)) {
				String item = intent.getStringExtra(StringListDialog.ITEM_VALUE_KEY);
				int position = intent.getBundleExtra(ContainerDialog.SENDER_ARGS_KEY).getInt("item_list_index");
				WordsFragment.openWordFromList(owner, item, position);
			}
	}

}
