/*
 * Handles clicks on translation tabs; the clicked view's tag gives its Tab.
 */
package app.dictionary.toolbar;

import android.view.View;

public class TabClickListener implements View.OnClickListener {
    public final TranslationTabs tabs;

    @Override
    public void onClick(View v) {
        TranslationTabs.Tab tab = (TranslationTabs.Tab)v.getTag();
        // Clicking an unselected tab selects it and notifies the listener. Clicking the selected
        // tab only scrolls it into view again.
        if (!tab.view.isSelected()) {
            tabs.selectTab(true, tab);
        } else {
            TranslationTabs.scrollToTab(tabs, tab);
        }
    }

    public TabClickListener(TranslationTabs _tabs) {
        tabs = _tabs;
    }
}
