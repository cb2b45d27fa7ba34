/*
 * Horizontal tab bar for a list of words, one tab per word with separators between tabs. Callers
 * set pendingWords and currentWord, then call refresh. New words rebuild the tabs and select the
 * first; an empty list reselects the tab matching currentWord; null clears everything. Selecting a
 * tab deselects the others, posts a deferred scroll and can send the word to the dictionary
 * controller.
 */
package app.dictionary.toolbar;

import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dictionary.ui.TranslationFragmentListener;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.evrivo.core.WordItem;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

public class TranslationTabs {

    public interface TabBarListener {};

    /**
     * Word and label of one tab, both final; only this class can create one.
     */
    public static class TabData {
        private TabData(WordItem w, CharSequence l) {
            this.word = w;
            this.label = l;
        }
        public final WordItem word;
        public final CharSequence label;
    }

    // Tab body
    public static class Tab {
        private Tab(TabData dat, View tview) {
            this.data = dat;
            this.view = tview;
        }

        public final TabData data;
        public final View view;
    }


    public final HorizontalScrollView scrollView;
    public final LinearLayout tabContainer;

    /**
     * Tabs in display order. tabContainer holds these views plus the separators, so its child
     * indices differ from positions in this list.
     */
    public final LinkedList<Tab> tabList;

    public final TabBarListener listener;
    public final ActionBarActivity activity;
    public final Handler handler;

    /**
     * null means no tabs should remain, empty means keep the current tabs, and a non-empty list is
     * consumed by the next refresh.
     */
    public LinkedList<WordItem> pendingWords;

    /**
     * Null before the first build and after clearTabs, which uses it to spot a bar that is already
     * cleared.
     */
    public Tab selectedTab;

    public WordItem currentWord;

    /**
     * Scrolls tab bar to show specified tab
     * @param tab
     */
    public static void scrollToTab(TranslationTabs tabs, Tab tab) {
        // NOTE: Don't scroll tab before layout is completed, because scroll won't happen
        tabs.scrollView.requestChildRectangleOnScreen(tab.view,
                new Rect(0, 0, Math.min(tab.view.getWidth(), tabs.tabContainer.getWidth()), 0), false);
    }


    /**
     * Selects tab
     * @param fireChange
     *            whether the listener is told about the selected word
     * @param newSelection
     */
    public final void selectTab(boolean fireChange, Tab newSelection) {
        // Disable previously selected tab
        for (Tab tab : tabList) {
            // Clearing every tab first leaves exactly one tab selected.
            tab.view.setSelected(false);
        }

        // Set currently selected
        selectedTab = newSelection;
        selectedTab.view.setSelected(true);

        // The scroll is posted rather than run now, because the tab may not be laid out yet.
        handler.post(new ScrollToTabRunnable(this));

        // The listener must be a TranslationFragmentListener. refresh passes false, so rebuilds
        // and reselection never send the word, while tab clicks do.
        if (fireChange) {
            ((TranslationFragmentListener)listener).fragment.getDictionaryController()
                    .sendWordMessage(selectedTab.data.word);
        }
    }


    /**
     * Rebuilds the tabs from the pending words, or reselects the tab of the current word
     * when there are no pending words.
     */
    public void refresh() {
        // clearTabs returns at once when selectedTab is already null.
        if (pendingWords == null) {
            clearTabs();
            return;
        }

        if (pendingWords.isEmpty()) {
            ListIterator<Tab> iterator = tabList.listIterator();
            while(iterator.hasNext()) {
                Tab tab = iterator.next();
                // A tab matches only when both ids equal those of currentWord, so currentWord must
                // be non-null whenever tabs exist on this path.
                if (tab.data.word.getAltListId() == currentWord.getAltListId() &&
                        tab.data.word.getGlobalId() == currentWord.getGlobalId()) {
                    selectTab(false, tab);
                    return;
                }
            }

            // Couldn't select word, remove tabs
            clearTabs();
            return;

        } else {
            // Old tabs and separators are removed before building, so the bar never mixes old and
            // new words.
            tabList.clear();
            tabContainer.removeAllViews();
            Iterator<WordItem> iterator = pendingWords.iterator();
            while(iterator.hasNext()) {
                WordItem w = iterator.next();
                TabData tabData = new TabData(w, BrandSpecs.getInstance().getWordLabel(w, activity, null));
                LayoutInflater inflater = LayoutInflater.from(activity);

                // Add separator first if it isn't first tab
                if (!tabList.isEmpty()) {
                    // Attached straight to the container, so for words A, B and C the children run
                    // A, separator, B, separator, C.
                    inflater.inflate(R.layout.translation_multiple_tab_sep, tabContainer, true);

                }

                // Inflated unattached, so the tab can be tagged and wired before addView places it
                // after any separator.
                View view = inflater.inflate(R.layout.translation_multiple_tab, tabContainer, false);
                Tab tab = new Tab(tabData, view);
                // TabClickListener reads this tag back to find the Tab.
                view.setTag(tab);

                TextView text = (TextView) view.findViewById(R.id.text);
                text.setText(tab.data.label);

                view.setOnClickListener(new TabClickListener(this));

                tabContainer.addView(view);

                tabList.add(tab);
            }
            // Emptying the list makes the next refresh take the reselect path unless new words
            // arrive first.
            pendingWords.clear();

            // The list is non-empty here, so getFirst cannot throw, and this selection does not
            // notify the listener.
            selectTab(false, tabList.getFirst());

            scrollView.setVisibility(View.VISIBLE);
            return;
        }
    }

    /**
     * The Handler binds to the looper of the thread that constructs this object, so construct it
     * on a thread that has a looper, usually the main thread.
     */
    public TranslationTabs(ActionBarActivity _activity, HorizontalScrollView tabBarArg, TabBarListener listener) {
        activity = _activity;
        handler = new Handler();
        scrollView = tabBarArg;
        // The scroll view must contain a LinearLayout with id tabc.
        tabContainer = (LinearLayout) tabBarArg.findViewById(R.id.tabc);
        tabList = new LinkedList<Tab>();
        this.listener = listener;
    }


    public void clearTabs() {
        // Already cleared or not initialized
        if (selectedTab == null)
            return;

        // pendingWords becomes null as well, so a further refresh keeps the bar cleared until new
        // words are set.
        selectedTab = null;
        pendingWords = null;
        currentWord = null;
        tabList.clear();
        tabContainer.removeAllViews();
        scrollView.setVisibility(View.GONE);
    }
}
