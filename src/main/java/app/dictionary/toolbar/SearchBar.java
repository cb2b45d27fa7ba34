/*
 * Manages a toolbar search bar: a toggle icon, an input field, previous/next/close buttons and a
 * match counter. The constructor finds these views under the given container and attaches click,
 * text and editor listeners, all built around this instance. updateCounter reads the shared find
 * state (findActive, matchIndex, matchCount) and the query text to show or hide the counter, then
 * refreshes the hint and the navigation buttons. updateHint chooses a hint from the dictionary
 * mode and the active word, then shortens it to fit the field. Subclasses supply setVisible and
 * the other ToolbarHost members not implemented here.
 */
package app.dictionary.toolbar;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.catalog.AppUtils;
import app.catalog.StyleProvider;
import app.util.FontManager;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.evrivo.core.WordItem;
import com.evrivo.widget.SimpleEditText;

public abstract class SearchBar implements ToolbarHost
{
    public final ActionBarActivity activity;
    public final ToolbarHost.ToolbarStateCallback hintSource;
    public final ToolbarHost.ToolbarCallback callbacks;

    public final WebView webView;
    public final ImageView toggleIcon;
    public final View searchView;
    public final View rootView;
    public final View closeButton;
    public final View prevButton;
    public final View nextButton;
    public final SimpleEditText searchInput;
    public final TextView counterView;
    public final boolean inlineSearch;

    public View savedFocus;
    public boolean findActive;
    public boolean findIsUpSet;
    public int matchCount;
    public int matchIndex;

    public SearchBar(ActionBarActivity activity, ImageView return_button, ViewGroup hint_text, WebView root,
                     ToolbarHost.ToolbarCallback callback, ToolbarHost.ToolbarStateCallback state_provider, boolean is_inline)
    {
        this.activity = activity;
        rootView = hint_text;
        webView = root;
        callbacks = callback;
        hintSource = state_provider;
        inlineSearch = is_inline;
        toggleIcon = return_button;
        toggleIcon.setOnClickListener(new SearchClickListener(this));
        // If the container is itself the searchc view, it is used directly; otherwise searchc is
        // looked up inside it.
        searchView = hint_text.getId() != R.id.searchc ? rootView.findViewById(R.id.searchc) : hint_text;
        searchInput = (SimpleEditText) searchView.findViewById(R.id.input);
        searchInput.addTextChangedListener(new SearchTextListener(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        // A second, separate SearchTextListener instance is registered through setListener, in
        // addition to the text watcher above.
        searchInput.setListener(new SearchTextListener(this));

        // The custom typeface is applied only when BrandSpecs returns font info; otherwise the
        // field keeps its default font.
        FontManager.FontInfo fontInfo = BrandSpecs.getInstance().getFontInfo(false, false);
        if (fontInfo != null)
            StyleProvider.FontApplier.applyTypeface(searchInput,
                    FontManager.loadTypeface(activity.getAssets(), fontInfo.fileName));

        // The counter is looked up under rootView, not searchView, so it may sit outside the
        // search container.
        counterView = (TextView) rootView.findViewById(R.id.counter);
        prevButton = searchView.findViewById(R.id.prev);
        prevButton.setOnClickListener(new PrevMatchClickListener(this));
        nextButton = searchView.findViewById(R.id.next);
        nextButton.setOnClickListener(new NextMatchClickListener(this));
        closeButton = searchView.findViewById(R.id.close);
        closeButton.setOnClickListener(new CloseSearchClickListener(this));
    }

    public final void adjustWidth(View views, Configuration configuration)
    {
        // Does nothing until AppUtils.dataLoaded is true. The view's layout params must be
        // LinearLayout params, or the cast fails.
        if (AppUtils.dataLoaded)
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) views.getLayoutParams();
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                params.width = (int) activity.getResources().getDimension(R.dimen.max_search_width);
                params.weight = 1.f;
            }
            else
            {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.weight = 0.f;
            }
            views.setLayoutParams(params);
        }
    }

    @Override
    public void setSearchEnabled(boolean enable)
    {
        // Only clickability changes, not the enabled state, so the views keep their normal
        // appearance.
        toggleIcon.setClickable(enable);
        searchInput.setClickable(enable);
        prevButton.setClickable(enable);
        nextButton.setClickable(enable);
        closeButton.setClickable(enable);
    }

    @Override
    public boolean isExpanded()
    {
        // INVISIBLE and GONE both count as collapsed.
        return searchView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setFlashcardEnabled(boolean enable)
    {
        if (enable)
        {
            toggleIcon.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
        }
        else if (toggleIcon.getVisibility() == View.GONE && searchView.getVisibility() == View.GONE)
        {
            toggleIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        adjustWidth(searchView, configuration);
    }

    @Override
    public abstract void setVisible(boolean searchVisible);

    public void updateCounter()
    {
        if (findActive && searchInput.getText().length() > 0)
        {
            // For example, matchIndex 2 and matchCount 5 show "2/5". Digits follow the default
            // locale.
            counterView.setText(String.format("%d/%d", matchIndex, matchCount));
            counterView.setVisibility(View.VISIBLE);
        }
        else
            counterView.setVisibility(View.GONE);
        updateHint();
        // Previous/next are enabled whenever the query is non-empty, whether or not a find is
        // active.
        setNavEnabled(searchInput.getText().length() > 0);
    }

    public final void updateHint()
    {
        Context context = activity;
        // The state callback must be a ModeHolder, or this cast throws.
        ModeHolder provider = (ModeHolder) hintSource;
        WordItem item;
        if (provider.holder.host.getActivePresenter() != null)
            item = provider.holder.host.getActivePresenter().currentWord;
        else
            item = null;
        // The dictionary-mode hint is requested only when a presenter has a current word that
        // reports itself as supported.
        String hint = BrandSpecs.getInstance().getHintText(context, provider.dictionaryMode && item != null && item.isSupported());
        while (true)
        {
            // The usable width is the field width minus its left and right padding. With width 300
            // and padding 16 on each side, w is 268.
            int w = searchInput.getWidth() - searchInput.getPaddingLeft() - searchInput.getPaddingRight();
            // Removes one trailing character per pass until the measured width fits. If the field
            // is not laid out yet, w is zero or negative and the hint is cut to the empty string,
            // where the length check ends the loop.
            if (Math.ceil(searchInput.getPaint().measureText(hint)) > w && hint.length() > 0)
                hint = hint.substring(0, hint.length() - 1);
            else break;
        }
        searchInput.setHint(hint);
    }

    @Override
    public SimpleEditText getSearchField()
    {
        return searchInput;
    }

    @Override
    public View getToolbarView()
    {
        return rootView;
    }

    public boolean isInlineSearch()
    {
        return inlineSearch;
    }

    /** Fits the hint to the new width of the search field. */
    public void refresh()
    {
        updateHint();
    }

    /** Goes to the next match of the query in the article. */
    public void performSearch()
    {
        setCollapsed(true);
    }

    public void setNavEnabled(boolean up)
    {
        prevButton.setEnabled(up);
        nextButton.setEnabled(up);
    }
}
