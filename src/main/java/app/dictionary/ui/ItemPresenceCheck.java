/*
 * Callable answering whether the fragment's tab bar has any tab whose spec's dictionary id matches
 * the link's list id; the scan stops at the first match, and an empty bar gives false.
 */
package app.dictionary.ui;

import java.util.concurrent.Callable;

import app.html.AdditionalListLink;

/**
 * Checks whether a tab row for the link's list exists.
 */
public class ItemPresenceCheck implements Callable<Boolean> {
    public final AdditionalListLink item;
    public final WordListFragment adapter;

    public ItemPresenceCheck(WordListFragment adapter, AdditionalListLink item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public Boolean call() {
        boolean hasTab = false;
        for (WordListFragment.TabBar.TabView row : WordListFragment.getTabBar(adapter).tabs) {
            if (item.listId == row.spec.dictionaryId) {
                hasTab = true;
                break;
            }
        }
        return hasTab;
    }
}
