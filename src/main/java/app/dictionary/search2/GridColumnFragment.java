/*
 * Base for word-list fragments whose list can show several columns. onCreateView installs a
 * factory that routes the grid tag to the subclass's createGridView, then records the dictionary's
 * current path for refreshOnResume. The column count comes from a 3×2 table the subclass fills
 * once, indexed by word mode and orientation. It is recomputed after view creation and after each
 * configuration change.
 */
package app.dictionary.search2;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import app.catalog.AppUtils;
import app.dictionary.ui.TabButtonsRunnable;
import app.dictionary.ui.WordsFragment;
import app.dictionary.search.helper.ListHelper;
import androidx.core.view.LayoutInflaterCompat;
import androidx.core.view.LayoutInflaterFactory;

import com.torvibex.dictionary.WordsActivity;
import com.draritia.bildwoerterbuch.view.ReorderGridLayout;
import com.evrivo.core.Dictionary;

import java.util.List;

/**
 * Base class for fragments with lists which can be displayed in several columns
 */
public abstract class GridColumnFragment extends WordsFragment {
    // path of the current dictionary, restored on resume
    public List<Integer> savedIds = null;
    /**
     * Rows are word modes 0 to 2 as computed in lookupColumns; column 0 is portrait and column 1
     * is any other orientation. Created and filled on first use in updateColumnCount, then reused.
     */
    public int[][] columnTable = null;

    public abstract void setupColumns(final int[][] columnTable);
    public abstract View createGridView(Context context, AttributeSet attrs);

    @Override
    public void searchIfNeeded(String query) {
    }

    @Override
    public void setResultIndex(final ListHelper adapter, final int index) {
        // The superclass handles the index first; the adapter's highlighted row is then kept in
        // step with it.
        super.setResultIndex(adapter, index);
        adapter.setSelectedIndex(index);
    }

    @Override
    public void refreshOnResume() {
        super.refreshOnResume();

        // Restores the path captured in onCreateView by resetting the catalog and adding those
        // lists back; savedIds stays null if onCreateView ran without an activity.
        if (activity != null) {
            final Dictionary d = activity.dictionaryLoader.getDictionary();
            d.resetCatalog().addCustomLists(savedIds);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Sets the flag before the tab buttons are rebuilt; that rebuild is posted to run after
        // the current message on this thread, while columns update right away.
        configChanged = true;

        new Handler().post(new TabButtonsRunnable(this));

        updateColumnCount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // install our custom view factory to create a grid view
        if (activity != null) {
            // The existing factory is read before cloning, so the clone's new factory can fall
            // back to it.
            final LayoutInflaterFactory delegate = LayoutInflaterCompat.getFactory(inflater);

            // Cloning leaves the caller's inflater untouched, so only this fragment's layout sees
            // the custom factory.
            inflater = inflater.cloneInContext(activity);
            final CustomViewFactory customFactory = new CustomViewFactory(this, delegate);
            LayoutInflaterCompat.setFactory(inflater, customFactory);
        }

        // Inflation happens here, so any "SomeGridView" tag in the layout is built by
        // createGridView.
        final View layout = super.onCreateView(inflater, container, savedInstanceState);
        if (activity != null) {
            final Dictionary d = activity.dictionaryLoader.getDictionary();
            savedIds = d.getCurrentPath();
        }

        // Returns early unless listHelper and activity are both set.
        updateColumnCount();

        return layout;
    }

    public static int lookupColumns(final Context context, final int[][] table) {
        final Configuration config = context.getResources().getConfiguration();
        // 0 when twelveWordsMode is off; 1 when it is on but data isn't loaded; 2 when both are
        // true.
        final int multimode = AppUtils.twelveWordsMode ? (AppUtils.dataLoaded ? 2 : 1) : 0;
        // Android defines portrait as 1 and landscape as 2, so landscape gives 2 & 1 = 0 and
        // selects column 1. Example: twelveWordsMode on, data not loaded, landscape reads
        // table[1][1].
        final boolean portraint = (config.orientation & Configuration.ORIENTATION_PORTRAIT) != 0;
        return table[multimode][portraint ? 0 : 1];
    }

    public final void updateColumnCount() {
        // Nothing to size before the list view exists or once the fragment is detached.
        if (listHelper == null || activity == null) {
            return;
        }
        final View listHolder = listHelper.view;
        final int columnCount;
        // Only WordsActivity uses the table; any other host gets a single column.
        if (activity instanceof WordsActivity) {
            if (columnTable == null) {
                columnTable = new int[3][2];
                setupColumns(columnTable);
            }
            columnCount = lookupColumns(activity, columnTable);
        } else {
            columnCount = 1;
        }

        // Other view types are left unchanged.
        if (listHolder instanceof ReorderGridLayout) {
            ((ReorderGridLayout) listHolder).setColumnCount(columnCount);
        } else if (listHolder instanceof GridView) {
            ((GridView) listHolder).setNumColumns(columnCount);
        }
    }
}
