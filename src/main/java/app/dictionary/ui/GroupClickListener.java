/*
 * Consumes clicks on groups that are already expanded, so they stay open, while clicks on
 * collapsed groups return false and fall through to the list's default expansion.
 */
package app.dictionary.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.torvibex.dictionary.StartTranslateActivity;

public class GroupClickListener implements ExpandableListView.OnGroupClickListener {

    public GroupClickListener(StartTranslateActivity startTranslateActivity) {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return parent.isGroupExpanded(groupPosition);
    }
}
