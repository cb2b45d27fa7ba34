/*
 * Handles a click by refreshing the owning fragment's list, but only while that list is in
 * selection mode: it first marks a refresh as pending on the fragment, then refreshes; otherwise
 * the click does nothing.
 */
package app.dictionary.ui;

import android.view.View;

public class ActionClickListener2 implements View.OnClickListener {
    public final BaseSearchFragment owner;

    public ActionClickListener2(BaseSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (BaseSearchFragment.getListHelper(owner).isSelectionMode()) {
            BaseSearchFragment.setPendingRefresh(owner, true);
            BaseSearchFragment.refreshList(owner);
        }
    }
}
