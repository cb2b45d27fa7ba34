/*
 * Handles a tab button tap: stores the tab's list name in preferences, selects it by a path chosen
 * by whether it is active, then refreshes the host's tab state.
 */
package app.dictionary.ui;

import android.view.View;

import com.evrivo.widget.TabButton;

import app.dictionary.PreferencesStore;

public class TabClickListener implements View.OnClickListener {
    public final WordsFragment host;

    public TabClickListener(WordsFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Attach this listener only to TabButton views; any other view fails this cast.
        TabButton clicked = (TabButton) v;
        PreferencesStore.store().setFtsTab(host.activity, clicked.getListName());

        if (clicked.isActive()) {
            WordsFragment.selectTab(host, clicked);
        } else {
            WordsFragment.selectTabView(host, (View) clicked);
        }

        WordsFragment.updateTabState(host);
    }
}
