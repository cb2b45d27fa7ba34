/*
 * On click, passes false to setCollapsed, which WebFindBar hands to WebView.findNext as backward,
 * then hides the keyboard; non-clickable views are ignored.
 */
package app.dictionary.toolbar;

import android.view.View;

import app.dictionary.common.util.KeyboardUtils;

public class PrevMatchClickListener implements View.OnClickListener
{
    public final SearchBar search;

    public PrevMatchClickListener(SearchBar search)
    {
        this.search = search;
    }

    @Override
    public void onClick(View view)
    {
        if (!view.isClickable())
            return;
        search.setCollapsed(false);
        KeyboardUtils.hideKeyboard(search.searchInput);
    }
}
