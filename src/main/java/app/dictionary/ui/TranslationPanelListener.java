/*
 * Reacts to page switches in the translation swipe fragment. After a switch, the next inner page
 * hides its demo views, and also its toolbar when menus are not supported. When a page becomes
 * current, the fragment is rebound to it: switcher views, web view, toolbar, listeners and zoom
 * are set up again from the current inner layout and the page holder.
 */
package app.dictionary.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.TranslationSwipeFragment;
import com.evrivo.widget.SwitcherLayout;

import app.dictionary.toolbar.TabletToolbar;

public class TranslationPanelListener implements SwipeSwitcher.SwitchListener {

	public final TranslationSwipeFragment fragment;


	public TranslationPanelListener(TranslationSwipeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSwitched() {
		LinearLayout layout = TranslationSwipeFragment.getSwipeHelperOf(this.fragment).nextInner().layout;
		layout.findViewById(R.id.demo).setVisibility(View.GONE);
		layout.findViewById(R.id.demo_divider).setVisibility(View.GONE);
		// Without menu support, the next page's helper view is hidden as well.
		if (!this.fragment.supportsMenu())
			TranslationSwipeFragment.getSwipeHelperOf(this.fragment).nextInner().helper.view.setVisibility(View.GONE);
	}

	@Override
	public void onSwitchedTo(SwipeSwitcher.PageHolder holder) {
		SwitcherLayout layout = TranslationSwipeFragment.getSwipeHelperOf(this.fragment).currentInner().layout;
		TranslationSwipeFragment.initSwitcherViews(this.fragment, layout);
		this.fragment.webView = holder.webView;
		// With menu support the handheld bar is rebuilt. Otherwise the page's own tablet toolbar
		// is adopted, and its search bar is emptied and reset.
		if (this.fragment.supportsMenu())
			this.fragment.toolbarManager.rebuildHandheldBar();
		else {
			this.fragment.toolbarManager.tabletToolbar = holder.helper;
			TabletToolbar tool = this.fragment.toolbarManager.tabletToolbar;
			tool.searchBar.searchInput.setText(""); // clear search input
			tool.searchBar.reset();
		}
		// Runs after the web view and toolbar fields point at the new page.
		this.fragment.registerListeners();
		TranslationSwipeFragment.initZoomViews(this.fragment, layout);
		TranslationSwipeFragment.enablePinchZoomOf(this.fragment, layout);
	}
}
