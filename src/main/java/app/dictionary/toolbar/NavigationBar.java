/*
 * Back and forward arrows for a navigation view. The constructor attaches listeners that reach the
 * active presenter through the callback, and updateVisibility shows or hides the two arrows.
 */
package app.dictionary.toolbar;

import android.view.View;
import android.widget.ImageView;

import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;

public abstract class NavigationBar {
    public final ActionBarActivity activity;

    public final View view;

    public final ImageView backButton;
    public final ImageView forwardButton;

    /**
     * Both buttons must exist under the given view, and the callback has to be a NavigationHolder
     * for the listeners to work.
     */
    public NavigationBar(ActionBarActivity activity, View v, NavigationCallback callback) {
        this.activity = activity;
        view = v;

        backButton = (ImageView) view.findViewById(R.id.back);
        backButton.setOnClickListener(new BackClickListener(this, callback));
        forwardButton = (ImageView) view.findViewById(R.id.forward);
        forwardButton.setOnClickListener(new ForwardClickListener(this, callback));
    }


    /**
     * The two arrows show together or hide together. For back true and forward false, with
     * navigation enabled for the brand, both become visible and only forward is disabled. With
     * both false, both are GONE whatever the brand setting.
     */
    public void updateVisibility(boolean back, boolean forward) {
        boolean navigationMustBeVisible = back || forward;
        if (navigationMustBeVisible &&
                BrandSpecs.getInstance().isNavigationEnabled(activity, false)
                ) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setEnabled(back);
            forwardButton.setVisibility(View.VISIBLE);
            forwardButton.setEnabled(forward);
        } else {
            backButton.setVisibility(View.GONE);
            forwardButton.setVisibility(View.GONE);
        }
    }

    /**
     * Marker type with no methods; the click listeners cast it to NavigationHolder.
     */
    public interface NavigationCallback {};

}
