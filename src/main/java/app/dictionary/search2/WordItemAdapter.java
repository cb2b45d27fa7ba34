/*
 * Search result adapter that reuses row views through an ItemViewHolder kept in each view's tag,
 * and reports item actions to the owning WordListFragment. A row is bound and given its background
 * only when an item exists. Every returned row then has its text set to 15 sp.
 */
package app.dictionary.search2;

import android.view.View;

import app.dictionary.ItemActionListener;
import app.dictionary.view.ItemViewHolder;
import app.dictionary.view.SearchResultAdapter;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

public class WordItemAdapter extends SearchResultAdapter {
    public final WordListFragment owner;

    @Override
    public View getViewForItem(int position, WordItem item, View view) {
        ItemViewHolder holder;
        // A new view gets a holder stored as its tag, so later calls with the recycled view read
        // it back instead of building one.
        if (view == null) {
            view = this.newView();
            holder = new ItemViewHolder(super.activity, view);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }

        // When resetHolders is set, holders reapply their text sizes before binding.
        if (super.resetHolders) {
            holder.applyTextSizes();
        }

        // A null item leaves the view unbound. After this, unit 2 (TypedValue.COMPLEX_UNIT_SP)
        // sets 15 sp on every row, overriding any size applied above.
        if (item != null) {
            this.bindView(position, holder, item);
            super.setItemBackground(view, item, position);
        }

        ((ItemViewHolder) view.getTag()).textView.setTextSize(2, 15.0F);
        return view;
    }

    public WordItemAdapter(WordListFragment owner, ActionBarActivity activity, Dictionary dictionary, int listId, int count, boolean flag, boolean secondFlag) {
        super(activity, dictionary, listId, count, flag, secondFlag);
        this.owner = owner;
    }

    @Override
    public ItemActionListener getSource() {
        return this.owner;
    }
}
