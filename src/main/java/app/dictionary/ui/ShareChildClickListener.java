/*
 * Handles a tap on a child row of the share drawer list. The child item's handler is called with
 * that item, the adapter is invalidated so rows redraw, and the activity's click handler receives
 * the drawer container. The click is always reported as consumed.
 */
package app.dictionary.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.torvibex.dictionary.ShareActivity;

public class ShareChildClickListener implements ExpandableListView.OnChildClickListener {

	public final ShareActivity activity;


	public ShareChildClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView list, View v, int groupPosition, int childPosition, long id) {
		ShareActivity.ChildItem child = ShareActivity.getAdapter(this.activity).getChild(groupPosition, childPosition);
		child.handler.onSelect(child);

		ShareActivity.getAdapter(this.activity).notifyDataSetInvalidated();
		ShareActivity.getClickHandler(this.activity).handle(ShareActivity.getDrawerContainer(this.activity));
		return true;
	}

}
