/*
 * Picture grid variant of the column fragment: a reorderable grid inside a scroll view, filled by
 * a ListDictAdapter, with a fixed column table. List state is saved on stop and restored on pause,
 * and the adapter is dropped under low memory. Query changes only open a word index left pending
 * in PreferencesStore.
 */
package app.dictionary.search2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import app.dictionary.PreferencesStore;
import app.dictionary.ui.WordsFragment;
import app.dictionary.ui2.CatalogWordsDelegate;
import app.dictionary.view.BaseWordAdapter;
import app.dictionary.view.IndexedWordAdapter;
import app.drawer.DrawerController;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.draritia.bildwoerterbuch.view.ReorderGridLayout;
import com.evrivo.core.Dictionary;

public class PictureGridFragment extends GridColumnFragment {

    /**
     * List state captured in onStopContent and handed back to listHelper in onPauseContent; it is
     * null until the first stop.
     */
    public Parcelable savedState;

    @Override
    public void requestInputFocus() {
        if (searchInput != null) {
            DrawerController d = activity.getDrawerState();
            if (d == null
                    || !d.isOpen()) {
                searchInput.requestFocus();

                // canShowHint returns false in this class, so the delayed focus runnable is only
                // posted if a subclass overrides it; shownHint picks a 1000 ms or a 500 ms delay.
                if (canShowHint() && !skipResume) {
                    long delay = shownHint ? (long) 1000 : (long) 500;
                    handler.postDelayed(focusRunnable, delay);
                    shownHint = false;
                }
                skipResume = false;
            }
        }

        if(activity != null) {
            View search = activity.findViewById(R.id.search_bar);
            if(search != null) {
                search.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPauseContent() {
        paused = true;
        refreshOptions();
        listHelper.restoreState(savedState);
    }

    @Override
    public void onStopContent() {
        paused = true;
        savedState = listHelper.saveState();

        ActivityManager mgr = (ActivityManager)LaunchApplication.instance.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        mgr.getMemoryInfo(info);
        // Under system low memory the adapter is detached, while the state saved above stays in
        // savedState.
        if(info.lowMemory) {
            listHelper.setAdapter((BaseWordAdapter)null);
        }
    }

    /**
     * Writes six entries, two per row for rows 0 to 2, so the array must have at least three rows
     * of length two.
     */
    public static void setColumnSizes(int[][] sizes) {
        sizes[0][0] = 4;
        sizes[0][1] = 6;
        sizes[1][0] = 2;
        sizes[1][1] = 3;
        sizes[2][0] = 3;
        sizes[2][1] = 4;
    }

    @Override
    public boolean canShowHint() {
        return false;
    }

    @Override
    public View createGridView(Context ctx, AttributeSet attrs) {
        // The reorderable grid sits inside a ScrollView, and both carry the empty-space colour so
        // that uncovered areas match.
        View mainView = new ReorderGridLayout(ctx, attrs);
        ScrollView scrollView = new ScrollView(ctx);
        mainView.setBackgroundResource(R.color.empty_space_fill_color);
        scrollView.addView(mainView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.setBackgroundResource(R.color.empty_space_fill_color);
        return scrollView;
    }

    @Override
    public IndexedWordAdapter createDictionaryAdapter(ActionBarActivity activtiy, Dictionary dictionary) {
        int list = dictionary.getCurrentWordlist();
        // The word list is read before applyHierarchyPath runs, while the word count passed to the
        // adapter is read after it.
        activity.applyHierarchyPath(dictionary);
        return new ListDictAdapter(this, activtiy, dictionary, list, dictionary.getWordCount(), false);
    }

    @Override
    public void onQueryChanged(CharSequence s, boolean hasFocus) {
        cancelPendingSearch();

        // Only a word index left pending in PreferencesStore is acted on; the typed query itself
        // starts no search here.
        Integer wordIndex = PreferencesStore.consumePending();
        if(activity != null && wordIndex != null) {
            Dictionary dictionary = activity.dictionaryLoader.getDictionary();
            String text = dictionary.getWordText(wordIndex);
            getWordItem(wordIndex, true, true, false);
        }
    }

    @Override
    public void setupColumns(int[][] sizes) {
        setColumnSizes(sizes);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The relayout hook is registered on listHelper before the superclass handles the new
        // configuration.
        CatalogWordsDelegate.relayoutOnPreDraw(listHelper);
        super.onConfigurationChanged(newConfig);
    }
}
