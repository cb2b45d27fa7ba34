/*
 * Builds the horizontal row shown as the action bar's custom view: language switcher, search
 * toolbar and history navigation bar, in that order. The constructor picks layout parameters by
 * whether the brand uses a custom bar view for this activity. It also picks either a do-nothing
 * search host or a WebView find bar. ActionBarSearchState receives this object and reads
 * container, wideParams and barParams when search toggles, so those fields are final or set before
 * any toggle can happen. The remaining methods mostly forward enable, expand and configuration
 * calls to the search host.
 */
package app.dictionary.toolbar;

import android.content.res.Configuration;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;

import app.catalog.AppUtils;
import app.dictionary.ui2.BrandSpecs;
import app.tabs.FlagDrawableProvider;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.ArticleActivity;
import com.torvibex.dictionary.FavoritesActivity;
import com.torvibex.dictionary.HistoryActivity;
import com.torvibex.dictionary.TranslationActivity;
import com.evrivo.widget.WebView;

public class SearchActionBar
{
    public final ActionBarActivity activity;
    public final LanguageSwitcherView searchBar;
    public final NavigationBar inlineSearch;
    public final LinearLayout container;

    public final ToolbarHost searchCallbacks;
    public LinearLayout.LayoutParams wideParams;
    public ActionBar.LayoutParams barParams;
    public LinearLayout.LayoutParams centerParams;
    public LinearLayout.LayoutParams endParams;

    public SearchActionBar(TranslationContext context, NavigationBar.NavigationCallback navigation, ToolbarHost.ToolbarStateCallback state_provider, View.OnClickListener switcher_handler)
    {
        activity = context.getHostActivity();
        // The two branches exchange the results of linearWrapParams and linearWeightParams between
        // wideParams and centerParams, and choose different bar parameters.
        if (supportsCustomView(activity))
        {
            barParams = AppUtils.fillParentParams();
            wideParams = AppUtils.linearWrapParams();
            centerParams = AppUtils.linearWeightParams();
        }
        else
        {
            barParams = AppUtils.actionBarWrapParams();
            wideParams = AppUtils.linearWeightParams();
            centerParams = AppUtils.linearWrapParams();
        }
        endParams = AppUtils.linearWrapParams();
        inlineSearch = new HistorySearchBar(activity, navigation);
        // Inline search applies only when twelve-words mode is off and the context asks for it.
        boolean is_inline = !AppUtils.twelveWordsMode && context.isInlineSearch();
        ToolbarHost search;
        // Only twelve-words mode with inline search off gets NoSearchBar; twelve-words mode with
        // inline search on still gets a WebView bar, but with is_inline false.
        if (AppUtils.twelveWordsMode && !context.isInlineSearch())
            search = new NoSearchBar();
        else
        {
            WebView root = context.getWebView();
            ActionBarSearchState callback = new ActionBarSearchState(this, is_inline, activity);
            // The inflated layout becomes the search bar's root view, and its search-id image
            // becomes the toggle icon, centred without scaling.
            ViewGroup hint_text = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.actionbar_in_websearch, null);
            ImageView return_button = (ImageView) hint_text.findViewById(R.id.search);
            return_button.setScaleType(ImageView.ScaleType.CENTER);
            int sdkVersion = Build.VERSION.SDK_INT;
            search = new WebViewSearchBar(activity, return_button, hint_text, root, callback, state_provider, is_inline);
        }
        searchCallbacks = search;
        searchBar = new LanguageSwitcherView(activity, switcher_handler, context.getDictionaryController());

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Insertion order fixes the left-to-right order: switcher, search toolbar, then
        // navigation.
        layout.addView(getSearchBar().rootView, centerParams);
        layout.addView(searchCallbacks.getToolbarView(), wideParams);
        layout.addView(inlineSearch.view, endParams);
        container = layout;
    }

    public void setSearchClickable(boolean enable)
    {
        searchCallbacks.setSearchEnabled(enable);
        // The navigation buttons take the opposite clickability, so taps reach either search or
        // history navigation, never both.
        inlineSearch.backButton.setClickable(!enable);
        inlineSearch.forwardButton.setClickable(!enable);
    }

    public boolean isExpanded()
    {
        return searchCallbacks.isExpanded();
    }

    public void setExpanded(boolean expanded)
    {
        searchCallbacks.setExpanded(expanded);
    }

    /**
     * Unlike setSearchClickable, this leaves the navigation buttons' clickability unchanged.
     */
    public void setActionsEnabled(boolean enabled)
    {
        searchCallbacks.setSearchEnabled(enabled);
    }

    public void onConfigurationChanged(Configuration configuration)
    {
        searchCallbacks.onConfigurationChanged(configuration);
    }

    /**
     * Affects only the history navigation bar, not the search toolbar or switcher.
     */
    public void setSearchVisibility(int visibility)
    {
        inlineSearch.view.setVisibility(visibility);
    }

    /**
     * Class equality is used for TranslationActivity, so its subclasses can still qualify, while
     * any Favorites, History or Article activity, subclasses included, is excluded.
     */
    public static boolean supportsCustomView(ActionBarActivity activity)
    {
        return BrandSpecs.getInstance().getFlagDrawableProvider().getMode().equals(FlagDrawableProvider.ButtonMode.AB_CUSTOM_VIEW) &&
                !activity.getClass().equals(TranslationActivity.class) &&
                !(activity instanceof FavoritesActivity) &&
                !(activity instanceof HistoryActivity) &&
                !(activity instanceof ArticleActivity);
    }

    public void attachToActionBar()
    {
        // A container that already has a parent is left where it is rather than set again.
        if (container.getParent() != null)
            return;
        attachTo(activity, container, barParams);
    }

    public final void attachTo(ActionBarActivity activity, LinearLayout bar, ActionBar.LayoutParams params)
    {
        // With no activity or no support action bar, nothing is attached and no error is raised.
        if (activity == null || activity.getSupportActionBar() == null)
            return;
        activity.getSupportActionBar().setCustomView(bar, params);
    }

    public LanguageSwitcherView getSearchBar()
    {
        return searchBar;
    }
}
