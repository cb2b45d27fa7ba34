/*
 * Callable that scans the fragment's tab bar in order and returns the first tab whose spec's
 * dictionary id matches the link's list id, or null when no tab matches, so callers must handle a
 * null result.
 */
package app.dictionary.ui;

import java.util.concurrent.Callable;

import app.html.AdditionalListLink;

/**
 * Finds the tab row currently holding an additional-list entry.
 */
public class FindEntryCall implements Callable<WordListFragment.TabBar.TabView> {
    public final AdditionalListLink item;
    public final WordListFragment adapter;

    public FindEntryCall(final WordListFragment adapter, final AdditionalListLink item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public WordListFragment.TabBar.TabView call() {
        for (WordListFragment.TabBar.TabView row : WordListFragment.getTabBar(adapter).tabs) {
            if (item.listId == row.spec.dictionaryId) {
                return row;
            }
        }
        return null;
    }
}
