/*
 * A ToolbarHost whose setters all do nothing, used by SearchActionBar when twelve-words mode is on
 * and inline search is off. getSearchField returns null, so callers must check for it, and
 * isExpanded always reports false.
 */
package app.dictionary.toolbar;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewStub;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.widget.SimpleEditText;

public class NoSearchBar implements ToolbarHost
{
    @Override
    public void setVisible(boolean searchVisible)
    {
    }

    @Override
    public SimpleEditText getSearchField()
    {
        return null;
    }

    @Override
    public void setSearchEnabled(boolean enable)
    {
    }

    @Override
    public boolean isExpanded()
    {
        return false;
    }

    @Override
    public void setFlashcardEnabled(boolean enable)
    {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
    }

    @Override
    public View getToolbarView()
    {
        // A fresh empty ViewStub is made on each call, which gives the container a view to add
        // even though there is no search UI.
        return new ViewStub(LaunchApplication.instance);
    }

    @Override
    public void setCollapsed(boolean up)
    {
    }

    @Override
    public void setExpanded(boolean value)
    {
    }

    @Override
    public void reset()
    {
    }
}
