/*
 * Consumes every group click on the share list, so tapping a group never expands or collapses it.
 * The activity argument is not kept.
 */
package app.dictionary.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.torvibex.dictionary.ShareActivity;

public class ShareGroupClickListener implements ExpandableListView.OnGroupClickListener {

	public ShareGroupClickListener(ShareActivity activity) {
	}

	@Override
	public boolean onGroupClick(ExpandableListView view, View v, int groupPosition, long id) {
		return true;
	}

}
