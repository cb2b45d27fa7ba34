/*
 * Gives list and grid views one selection interface. wrap picks the implementation for a view, and
 * subclasses supply the adapter, the checked position and the listeners. The shared code compares
 * a given item with the selected row and marks the view's direct children as half selected when
 * the two differ.
 */
package app.dictionary.view;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.oup.elt.peu4e.R;
import com.draritia.bildwoerterbuch.view.ReorderGridLayout;
import com.evrivo.core.WordItem;

import app.dictionary.ui2.BrandSpecs;

/**
 * Controls item selection for list and grid views
 */
public abstract class SelectionHelper {
    /**
     * The wrapped list or grid. Its type decides how columns are applied and which children get
     * half selection.
     */
    public final View view;

    public SelectionHelper(View view) {
        this.view = view;
    }

    /**
     * halfSelect stays false when item is null, nothing is selected, or the selected row is null.
     * Items that are not starred match on alt list id and index. Starred items match on real list
     * id and global id, after BrandSpecs normalizes the selected row. Example: the same list and
     * index with a different word gives half selection.
     */
    public void updateSelectionState(WordItem item) {
        boolean halfSelect = false;
        boolean valid = item != null;
        if (valid) {
            int position = getSelectedPosition();
            valid = position != -1;
            if (valid) {
                WordItem selected = (WordItem) getItemAt(position);
                if (selected != null) {
                    boolean sameItem;
                    if (!item.isStarred()) {
                        sameItem = (item.getAltListId() == selected.getAltListId()) &&
                                (item.getIndex() == selected.getIndex());
                    } else {
                        selected = BrandSpecs.getInstance().normalizeItem(selected);
                        sameItem = (item.getRealListId() == selected.getRealListId()) &&
                                ((item.getGlobalId() == selected.getGlobalId()));
                    }
                    // half selected unless it is the same entry with the same word
                    halfSelect = !(sameItem && item.getWord().equals(selected.getWord()));
                }
            }
        }

        // Only direct children are updated; nested HalfSelectable views are not reached.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof HalfSelectable) {
                    ((HalfSelectable) child).setHalfSelection(halfSelect);
                }
            }
        }
    }

    public static SelectionHelper wrap(View view) {
        // ReorderGridLayout is tested first. A view that is neither a ReorderGridLayout nor an
        // AbsListView gives null.
        if (view instanceof ReorderGridLayout) {
            return new WordGridController((ReorderGridLayout) view);
        } else if (view instanceof AbsListView) {
            return new ListViewSelectionHelper((AbsListView) view);
        }
        return null;
    }

    /** Lays the items out in the given number of columns, where the view is a grid. */
    public void applyColumns(int columns) {
        // Views of other types keep their layout.
        if (view instanceof ReorderGridLayout) {
            ((ReorderGridLayout) view).setColumnCount(columns);
        } else if (view instanceof GridView) {
            ((GridView) view).setNumColumns(columns);
        }
    }

    /**
     * Positions outside 0 to count-1, such as -1 when nothing is selected, return null instead of
     * reaching the adapter.
     */
    public Object getItemAt(int neighbor) {
        int count = getItemCount();
        if (neighbor >= 0 && neighbor < count) {
            return getAdapter().getItem(neighbor);
        } else {
            return null;
        }
    }

    public abstract void clearSelection();

    public abstract void setSelected(int position, boolean selected);

    public abstract void restoreState(Parcelable parcelable);

    public abstract void setOnItemClickListener(ItemClickListener listener);

    public abstract void setOnItemLongClickListener(ItemLongClickListener listener);

    public abstract void setOnScrollListener(ScrollListener listener);

    public abstract void setAdapter(BaseWordAdapter adapter);

    public abstract ListAdapter getAdapter();

    public abstract void selectPosition(int position);

    public abstract void setEmptyView(View view);

    public abstract int getSelectedPosition();

    public abstract void setChoiceMode(int choiceMode);

    /** Whether the list lets the user check several rows. */
    public boolean isSelectionMode() {
        return false;
    }

    /**
     * Returns 0 while no adapter is set.
     */
    public int getItemCount() {
        ListAdapter adapter = getAdapter();
        return adapter != null ? adapter.getCount() : 0;
    }

    public abstract void moveSelection(int position);

    public abstract ViewGroup getContainer();

    public abstract Parcelable saveState();

    /**
     * Receives the helper instead of the underlying view, so handlers work the same way for lists
     * and grids.
     */
    public interface ItemClickListener {
        void onItemClick(SelectionHelper helper, View view, int position, long id);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClick(SelectionHelper helper, View view, int position, long id);
    }

    public interface ScrollListener {
        void onScrollStateChanged(SelectionHelper helper, int state);

        void onScroll(SelectionHelper helper, int first, int visible, int total);
    }

    public interface HalfSelectable {
        /**
         * One-entry drawable state set for the half-selection attribute.
         */
        int[] STATE_HALF_SELECTION = {R.attr.state_half_selection};

        void setHalfSelection(boolean halfSelection);
    }

}
