package app.container.dictionary.toolbar.bars;

import app.dictionary.toolbar.LanguageSwitcherView;
import app.dictionary.toolbar.NavigationBar;
import app.dictionary.toolbar.SearchActionBar;

/**
 * The article toolbar of a handheld: the search bar in the action bar, with its history navigation and dictionary selector.
 */
public class HandheldToolbar {
    public final SearchActionBar actionBar;
    public final NavigationBar navigationBar;
    public final LanguageSwitcherView dictionarySelector;

    public HandheldToolbar(SearchActionBar actionBar) {
        this.actionBar = actionBar;
        this.navigationBar = actionBar.inlineSearch;
        this.dictionarySelector = actionBar.searchBar;
    }

    public void setActionMode(boolean actionMode) {
        actionBar.setActionsEnabled(!actionMode);
    }

    public void setVisibility(int visibility) {
        actionBar.container.setVisibility(visibility);
    }
}
