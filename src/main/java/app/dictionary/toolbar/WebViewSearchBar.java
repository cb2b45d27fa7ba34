/*
 * A concrete WebView find bar that adds only setExpanded, which passes itself and the requested
 * state to AppUtils.applyPanelWidth. WebFindBar.setVisible uses it only when no toggle callback
 * was given.
 */
package app.dictionary.toolbar;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import app.catalog.AppUtils;

import com.torvibex.ActionBarActivity;

public class WebViewSearchBar extends WebFindBar
{
    public WebViewSearchBar(ActionBarActivity activity, ImageView return_button, ViewGroup hint_text, WebView root,
                            ToolbarHost.ToolbarCallback callback, ToolbarHost.ToolbarStateCallback state_provider, boolean is_inline)
    {
        super(activity, return_button, hint_text, root, callback, state_provider, is_inline);
    }

    @Override
    public void setExpanded(boolean searchVisible)
    {
        AppUtils.applyPanelWidth(this, searchVisible);
    }
}
