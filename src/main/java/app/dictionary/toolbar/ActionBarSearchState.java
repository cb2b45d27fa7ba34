/*
 * Reacts to the search field opening or closing by changing which views in the owner's action-bar
 * row are shown. It then re-attaches that row to the activity's action bar with layout parameters
 * chosen for the new state. On close it restores the parameters the owner chose when it was built.
 * For inline search on a translation or share screen, it also swaps the bar background on open and
 * reruns the activity's own bar setup on close.
 */
package app.dictionary.toolbar;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;

import app.catalog.AppUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.ShareActivity;
import com.torvibex.dictionary.TranslationActivity;

public class ActionBarSearchState implements ToolbarHost.ToolbarCallback
{
    public final SearchActionBar owner;
    public final boolean flag;
    public final ActionBarActivity activity;

    public ActionBarSearchState(SearchActionBar owner, boolean flag, ActionBarActivity activity)
    {
        this.owner = owner;
        this.flag = flag;
        this.activity = activity;
    }

    @Override
    public void onSearchToggled(boolean state)
    {
        // A true state means search is showing, so the navigation bar and language switcher are
        // hidden to give the search view the whole row.
        owner.inlineSearch.view.setVisibility(state ? View.GONE : View.VISIBLE);
        owner.searchBar.rootView.setVisibility(state ? View.GONE : View.VISIBLE);
        if (state)
        {
            owner.searchCallbacks.getToolbarView().setLayoutParams(AppUtils.linearWeightParams());
            // The flag carries the inline-search setting: inline search fills the bar, otherwise
            // the row is 365 dp wide, converted for the screen density (730 px at density 2.0).
            if (flag)
                owner.attachTo(activity, owner.container, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
            else
                owner.attachTo(activity, owner.container, new ActionBar.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 365, activity.getResources().getDisplayMetrics()), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        }
        else
        {
            // Restores the parameters SearchActionBar picked in its constructor, so the closed
            // layout matches the initial one.
            owner.searchCallbacks.getToolbarView().setLayoutParams(owner.wideParams);
            owner.attachTo(activity, owner.container, owner.barParams);
        }
        if (flag && (activity instanceof TranslationActivity || activity instanceof ShareActivity))
        {
            if (state)
                activity.getSupportActionBar().setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.transparent));
            else
            {
                // Closing reruns the activity's own bar setup so its normal look replaces the
                // transparent background set on open.
                if (activity instanceof TranslationActivity)
                    ((TranslationActivity) activity).configureActionBar();
                else if (activity instanceof ShareActivity)
                    ((ShareActivity) activity).setupActionBar();
            }
        }
    }
}
