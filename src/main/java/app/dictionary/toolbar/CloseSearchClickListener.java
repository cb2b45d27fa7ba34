/*
 * On click, closes the search bar, but does nothing while the button is not clickable, which is
 * how setSearchEnabled turns it off.
 */
package app.dictionary.toolbar;

import android.view.View;

public class CloseSearchClickListener implements View.OnClickListener
{
    public final SearchBar search;

    public CloseSearchClickListener(SearchBar search)
    {
        this.search = search;
    }

    @Override
    public void onClick(View view)
    {
        if (!view.isClickable())
            return;
        search.setVisible(false);
    }
}
