/*
 * On click, passes true to setCollapsed, which WebFindBar hands to WebView.findNext as forward,
 * then hides the keyboard; non-clickable views are ignored.
 */
package app.dictionary.toolbar;

import android.view.View;

import app.dictionary.common.util.KeyboardUtils;

public class NextMatchClickListener implements View.OnClickListener
{
    public final SearchBar search;

    public NextMatchClickListener(SearchBar search)
    {
        this.search = search;
    }

    @Override
    public void onClick(View view)
    {
        if (!view.isClickable())
            return;
        search.setCollapsed(true);
        KeyboardUtils.hideKeyboard(search.searchInput);
    }
}
