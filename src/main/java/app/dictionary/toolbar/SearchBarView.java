/*
 * Find-in-page bar for the tablet toolbar. It is built on WebFindBar with the last constructor
 * flag false, and it ignores outside requests to change its expanded state.
 */
package app.dictionary.toolbar;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.torvibex.ActionBarActivity;

public class SearchBarView extends WebFindBar {

    public SearchBarView(ActionBarActivity ctx, ImageView toggleicon, ViewGroup searchView,
            WebView webView, ToolbarHost.ToolbarCallback callback,
            ToolbarHost.ToolbarStateCallback stateCallback) {
        super(ctx, toggleicon, searchView, webView, callback, stateCallback, false);
    }

    /**
     * The body is empty, so requests to expand or collapse leave this bar unchanged.
     */
    @Override
    public void setExpanded(boolean value) {
    }
}
