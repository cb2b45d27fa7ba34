/*
 * Switches the action bar background with the search box focus: the interactive edit drawable
 * while focused, and a plain drawable in the action bar colour otherwise.
 */
package app.dictionary.ui;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.oup.elt.peu4e.R;

/**
 * Keeps the action bar background linked to search focus state.
 */
public class SearchFocusListener2 implements View.OnFocusChangeListener {
    public final WordsFragment searchFragment;

    public SearchFocusListener2(WordsFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        final ActionBar bar;
        final Drawable drawable;
        // Both branches fetch the bar the same way; only the drawable differs, and a new drawable
        // is created on every focus change.
        if (hasFocus) {
            bar = searchFragment.activity.getSupportActionBar();
            drawable = searchFragment.getResources().getDrawable(R.drawable.edit_interactive);
        } else {
            bar = searchFragment.activity.getSupportActionBar();
            // ColorDrawable wraps the resolved colour value, not the resource id.
            drawable = new ColorDrawable(searchFragment.getResources().getColor(R.color.action_bar_background));
        }
        bar.setBackgroundDrawable(drawable);
    }
}
