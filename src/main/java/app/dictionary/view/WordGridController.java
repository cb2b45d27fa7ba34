/*
 * Drives a ReorderGridLayout from a BaseWordAdapter as a SelectionHelper. setAdapter registers an
 * observer whose change callbacks call refresh. refresh clears the layout and posts a GridFiller
 * through a DelayedTask handler, at once when there are no items and after 300 ms otherwise. The
 * filler fills the views list and attaches the shared click handlers, which read the listeners,
 * adapter and layout held here. Selecting a position or restoring state cancels any pending scroll
 * and posts a ScrollToSelection after 300 ms, which the filler may post again. Every task goes
 * through a Handler subclass, so it runs on the looper of the thread that created that handler.
 */
package app.dictionary.view;

import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import app.dictionary.ui2.BrandSpecs;

import com.draritia.bildwoerterbuch.view.ReorderGridLayout;
import com.evrivo.core.WordItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Helps to initialize and update a {@link ReorderGridLayout}.
 * The grid views are rebuilt each time the data of {@link WordGridController#adapter} changes.
 *
 * @see #refresh()
 */
public class WordGridController extends SelectionHelper {
    /**
     * Delayed click dispatch.
     * @see LongClickDispatcher
     */
    public DelayedTask clickTask;

    /**
     * Functional callback.
     * @see GridFiller
     */
    public DelayedTask populateTask;

    /**
     * Scrolls the grid to the selected position.
     * @see ScrollToSelection
     */
    public DelayedTask scrollTask;

    /**
     * A null adapter is treated as zero items by refresh, the filler and the empty-view check, and
     * it makes both click handlers do nothing.
     */
    public BaseWordAdapter adapter = null;

    /** @see SelectionHelper#getSelectedPosition() */
    public int selectedPosition = -1;

    /**
     * Called only when non-null: ItemClickListener returns early otherwise, and
     * LongClickDispatcher calls it after a 500 ms delay.
     */
    public SelectionHelper.ItemClickListener clickListener = null;
    public SelectionHelper.ItemLongClickListener longClickListener = null;

    /** Populated grid cells. */
    public final ArrayList<View> views = new ArrayList<View>();

    /** Shown when the adapter has no items. */
    public WeakReference<View> emptyView = new WeakReference<View>(null);

    /**
     * @see WordGridController#refresh
     */
    public final DataSetObserver observer = new AdapterObserver(this);

    /**
     * A single handler is shared by all cells. The cell's index is looked up with indexOfChild at
     * click time rather than stored per view.
     */
    public final View.OnClickListener clickHandler = new app.dictionary.view.ItemClickListener(this);

    public final View.OnLongClickListener longClickHandler
                    = new app.dictionary.view.ItemLongClickListener(this);

    /**
     * The same layout that is passed to the superclass; cells are added to it by GridFiller and
     * cleared from it by refresh.
     */
    public final ReorderGridLayout gridLayout;

    /**
     * Ignores savedState and only schedules a scroll to the current selectedPosition after 300 ms,
     * replacing any pending scroll.
     */
    @Override public void restoreState(Parcelable savedState) {
        selectedPosition = selectedPosition;
        // scrolls selected cell into view.
        if (scrollTask != null)
            scrollTask.cancel();
        scrollTask = new DelayedTask(new ScrollToSelection(this));
        scrollTask.runDelayed(300);
    }

    /**
     * Stores the position without checking its range; ScrollToSelection checks the range when it
     * runs.
     */
    @Override public void selectPosition(int position) {
        selectedPosition = position;
        if (scrollTask != null)
            scrollTask.cancel();
        scrollTask = new DelayedTask(new ScrollToSelection(this));
        scrollTask.runDelayed(300);
    }

    /**
     * Removes existing views from the grid layout and restarts grid population
     * timer.
     */
    public final void refresh() {
        // Clearing first lets GridFiller add every view again without duplicates, while the views
        // list keeps the old views for reuse.
        gridLayout.removeAllViews();

        // When the empty view is shown, no filler is posted and the layout stays empty.
        if (updateEmptyView())
            return;

        // Iterative view update.
        if (populateTask != null)
            populateTask.cancel();
        else
            populateTask = new DelayedTask(new GridFiller(this));

        // The filler was cancelled or created just above, so at most one is pending. For example,
        // three data changes within 300 ms fill the grid only once. Zero items post at once, so
        // the views list is trimmed without waiting.
        int count = adapter != null ? adapter.getCount() : 0;
        if (count < 1)
            populateTask.runNow();
        else
            populateTask.runDelayed(300);
    }

    /**
     * Sets the half selection on the HalfSelectable children. It is on unless dictItem is null,
     * nothing is selected, the selected item is missing, or dictItem matches the selected item.
     * Starred items are compared by real list id and global id against the selected item's
     * counterpart from BrandSpecs. Other items are compared by list index and index. Both cases
     * also require equal words.
     */
    @Override public void updateSelectionState(WordItem dictItem) {
        boolean isParallel = true;
        WordItem selectedItem;
        if ((dictItem == null) || (selectedPosition == -1)
                        || ((selectedItem = (WordItem) getItemAt(selectedPosition)) == null)) {
            isParallel = false;
        } else {
            boolean sameList;
            boolean sameIndex;
            if (dictItem.isStarred()) {
                selectedItem = BrandSpecs.getInstance().resolveCounterpart(selectedItem);
                sameList = dictItem.getRealListId() == selectedItem.getRealListId();
                sameIndex = dictItem.getGlobalId() == selectedItem.getGlobalId();
            } else {
                sameList = dictItem.getListIndex() == selectedItem.getListIndex();
                sameIndex = dictItem.getIndex() == selectedItem.getIndex();
            }
            if (sameList && sameIndex && dictItem.getWord().equals(selectedItem.getWord()))
                isParallel = false;
        }

        // Only direct children of the view are visited.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);

                if (child instanceof HalfSelectable) {
                    ((HalfSelectable) child).setHalfSelection(isParallel);
                }
            }
        }


        // When the item at the selected position exists and differs from dictItem by equals, the
        // layout's selected state is dispatched as false.
        if (((WordItem) getItemAt(selectedPosition)) != null &&
                !((WordItem) getItemAt(selectedPosition)).equals(dictItem)) {

            gridLayout.dispatchSetSelected(false);
        }

    }

    /**
     * Stores the selected position, or clears it and the half selection
     * when the given position is deselected.
     */
    @Override public void setSelected(int position, boolean selected) {
        // Selecting any position replaces the stored one. Deselecting acts only on the stored
        // position and ignores any other index.
        if (selected) {
            selectedPosition = position;
        } else if (position == selectedPosition) {
            selectedPosition = -1;

            // Turns off the half selection on direct HalfSelectable children, as
            // updateSelectionState does when the items match.
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View child = group.getChildAt(i);

                    if (child instanceof HalfSelectable) {
                        ((HalfSelectable) child).setHalfSelection(false);
                    }

                }

            }

            if ((getSelectedItem() != null && !getSelectedItem().equals(null)))

            gridLayout.dispatchSetSelected(false);
        }
    }

    public WordGridController(ReorderGridLayout gridLayout) {
        super(gridLayout);
        this.gridLayout = gridLayout;
    }

    /**
     * Resets only the stored index; the half selection and the layout's selected state are left
     * unchanged.
     */
    @Override public void clearSelection() {
        selectedPosition = -1;
    }

    /**
     * Reattaches the shared handler to existing cells; cells built later get it from GridFiller.
     */
    @Override
    public void setOnItemClickListener(SelectionHelper.ItemClickListener listener) {
        this.clickListener = listener;

        for (int i = 0; i < views.size(); i++)
            views.get(i).setOnClickListener(clickHandler);
    }

    @Override
    public void setOnItemLongClickListener(SelectionHelper.ItemLongClickListener listener) {
        this.longClickListener = listener;

        for (int i = 0; i < views.size(); i++)
            views.get(i).setOnLongClickListener(longClickHandler);
    }

    @Override public void setOnScrollListener(ScrollListener listener) {
    }

    /**
     * Moves the observer from the old adapter to the new one, so only the current adapter triggers
     * refresh, then rebuilds the grid. Passing null unregisters the observer and leaves zero
     * items.
     */
    @Override public void setAdapter(BaseWordAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }

        this.adapter = adapter;

        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(observer);
        }

        refresh();

        BrandSpecs.getInstance().setActiveAdapter(adapter);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Held through a WeakReference; once the view is collected, updateEmptyView treats it as
     * absent.
     */
    @Override public void setEmptyView(View emptyView) {
        this.emptyView = new WeakReference<View>(emptyView);
        updateEmptyView();
    }

    @Override public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Builds the runnable that ItemClickListener posts 500 ms after a tap. It calls clickListener,
     * not the long-click listener.
     */
    public final Runnable createLongClickTask(final View view) {
        return new LongClickDispatcher(this, view);
    }

    @Override
    public void setChoiceMode(int choiceMode) {
    }

    /**
     * Unlike selectPosition, this applies the selection to the layout at once and posts no scroll.
     */
    @Override
    public void moveSelection(int position) {
        selectedPosition = position;
        gridLayout.setSelection(selectedPosition);
    }

    @Override public ViewGroup getContainer() {
        return gridLayout;
    }

    /**
     * No state is saved, so restoreState relies only on the current selectedPosition.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    public final WordItem getSelectedItem() {
        return (WordItem)getItemAt(selectedPosition);
    }

    /**
     * @return {@code true} if no grid items are to be shown, {@code false}
     * otherwise.
     */
    public final boolean updateEmptyView() {
        // Without an empty view this returns false even for zero items, so callers go on to fill
        // an empty grid.
        final int count = adapter != null ? adapter.getCount() : 0;
        final View emptyView = this.emptyView.get();
        boolean showEmpty = false;

        if (emptyView != null) {
            showEmpty = count < 1;

            // GONE rather than INVISIBLE, so the hidden empty view takes no layout space.
            emptyView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        }
        return showEmpty;
    }

    /**
     * Posts a task to this handler, at once or after a delay.
     */
    static class DelayedTask extends Handler {
        /**
         * Each DelayedTask wraps one fixed runnable, so cancel removes exactly that runnable's
         * pending posts from this handler.
         */
        public final Runnable task;

        public DelayedTask(Runnable task) {
            this.task = task;
        }

        /**
         * post uses this handler's looper, which belongs to the thread that constructed it.
         */
        public final void runNow() {
            super.post(task);
        }

        public final void runDelayed(long delayMillis) {
            super.postDelayed(task, delayMillis);
        }

        public final void cancel() {
            if (task != null)
                super.removeCallbacks(task);
        }
    }
}
