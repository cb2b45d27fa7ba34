/*
 * Runs find-in-page over an android.webkit.WebView using its asynchronous find API. reset, and the
 * first setCollapsed after opening, register this object as FindListener, clear old highlights and
 * call findAllAsync. The WebView answers through onFindResultReceived, which stores the counts and
 * redraws the counter. Later setCollapsed calls step between matches. setVisible swaps the toggle
 * icon and the search field and notifies the callback; closing clears matches, zeroes the counts
 * and detaches the listener.
 */
package app.dictionary.toolbar;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import app.dictionary.common.util.KeyboardUtils;

import com.torvibex.ActionBarActivity;

import java.lang.reflect.Method;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public abstract class WebFindBar extends SearchBar implements WebView.FindListener
{
    public WebFindBar(ActionBarActivity activity, ImageView return_button, ViewGroup hint_text, WebView root,
                      ToolbarHost.ToolbarCallback callback, ToolbarHost.ToolbarStateCallback state_provider, boolean is_inline)
    {
        super(activity, return_button, hint_text, root, callback, state_provider, is_inline);
    }

    @Override
    public void reset()
    {
        webView.setFindListener(this);
        findActive = true;
        webView.clearMatches();
        String query = searchInput.getText().toString();
        if (query.length() > 0)
        {
            // The step buttons stay disabled until the result arrives; onFindResultReceived calls
            // updateCounter, which enables them again.
            setNavEnabled(false);
            webView.findAllAsync(query);
        }
        else
        {
            // An empty query starts no search; the count becomes 0, so the counter hides.
            matchCount = 0;
            updateCounter();
        }
    }

    @Override
    public void setCollapsed(boolean up)
    {
        // The first call after a close starts a new search. Later calls only step, and only when
        // there are matches, passing up to findNext, where true moves forward.
        if (!findActive)
        {
            webView.setFindListener(this);
            findActive = true;
            webView.clearMatches();
            String query = searchInput.getText().toString();
            if (query.length() > 0)
            {
                setNavEnabled(false);
                webView.findAllAsync(query);
            }
            else
            {
                matchCount = 0;
                updateCounter();
            }
        }
        else if (matchCount > 0)
        {
            // The buttons are disabled again because findNext also reports back through
            // onFindResultReceived, which enables them.
            setNavEnabled(false);
            webView.findNext(up);
        }
    }

    @Override
    public void setVisible(boolean searchVisible)
    {
        // Nothing toggles unless the root view is attached to a parent.
        if (rootView.getParent() != null)
        {
            // The toggle runs only if the icon and field are not both hidden, as flashcard mode
            // leaves them, and the request changes something: opening when the field is not
            // already visible, or closing when the icon is not already visible.
            if ((searchView.getVisibility() != View.GONE || toggleIcon.getVisibility() != View.GONE) &&
                    (!searchVisible || searchView.getVisibility() != View.VISIBLE) &&
                    (searchVisible || toggleIcon.getVisibility() != View.VISIBLE))
            {
                toggleIcon.setVisibility(searchVisible ? View.GONE : View.VISIBLE);
                searchView.setVisibility(searchVisible ? View.VISIBLE : View.GONE);
                adjustWidth(searchView, activity.getResources().getConfiguration());
                if (!searchVisible)
                    KeyboardUtils.hideKeyboard(searchInput);
                // Without a callback, the subclass's setExpanded handles the layout change
                // instead.
                if (callbacks != null)
                    callbacks.onSearchToggled(searchVisible);
                else
                    setExpanded(searchVisible);
                if (searchVisible)
                {
                    // The reflective call is tried at most once per bar, and any failure is
                    // ignored.
                    if (!findIsUpSet)
                    {
                        findIsUpSet = true;
                        try
                        {
                            // setFindIsUp is not public API, so it is called through reflection
                            Method method = WebView.class.getDeclaredMethod("setFindIsUp", boolean.class);
                            method.setAccessible(true);
                            method.invoke(webView, true);
                        }
                        catch (Throwable ignored)
                        {
                        }
                    }
                    updateCounter();
                    // Moves the cursor to the end, then selects the whole query, so typing
                    // replaces the old text.
                    searchInput.setSelection(searchInput.getText().length());
                    searchInput.setSelection(0, searchInput.getText().length());
                    // Focus is recorded before the keyboard takes it, so closing can return it.
                    savedFocus = activity.getCurrentFocus();
                    KeyboardUtils.showKeyboard(searchInput);
                }
                else
                {
                    webView.clearMatches();
                    if (savedFocus != null)
                        savedFocus.requestFocus();
                    // Clearing these makes the next open show no stale count, and makes the next
                    // setCollapsed start a fresh search.
                    matchCount = matchIndex = 0;
                    findActive = false;
                }
                // Inline bars restyle the action bar after every toggle.
                if (isInlineSearch())
                    activity.applyActionBarStyle();
            }
        }
        // Runs on every close request, even when the guard above skipped the toggle.
        if (!searchVisible)
            webView.setFindListener(null);
    }

    @Override
    public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting)
    {
        // Partial counts are ignored; only the final tally updates the state.
        if (!isDoneCounting)
            return;
        matchCount = numberOfMatches;
        // The ordinal is zero-based, so ordinal 0 of 3 becomes matchIndex 1 and shows "1/3"; with
        // no matches the index is 0.
        matchIndex = matchCount > 0 ? activeMatchOrdinal + 1 : 0;
        updateCounter();
    }
}
