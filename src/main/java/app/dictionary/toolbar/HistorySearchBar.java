/*
 * A navigation bar built from the history action-bar layout, inflated without a parent so the
 * caller decides where it is attached.
 */
package app.dictionary.toolbar;

import android.view.LayoutInflater;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

public class HistorySearchBar extends NavigationBar
{
    public HistorySearchBar(ActionBarActivity activity, NavigationCallback callback)
    {
        super(activity, LayoutInflater.from(activity).inflate(R.layout.actionbar_in_history, null), callback);
    }
}
