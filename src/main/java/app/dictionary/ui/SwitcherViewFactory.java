package app.dictionary.ui;

import android.view.View;
import android.widget.ViewSwitcher;

/**
 * Hands the switcher its two prepared article pages, one per call.
 */
public class SwitcherViewFactory implements ViewSwitcher.ViewFactory {
    public final SwipeSwitcher owner;

    public SwitcherViewFactory(SwipeSwitcher owner) {
        this.owner = owner;
    }

    @Override
    public View makeView() {
        return owner.innerViews.get(owner.switcher.getChildCount()).layout;
    }
}
