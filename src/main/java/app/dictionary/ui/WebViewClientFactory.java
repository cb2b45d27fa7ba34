/*
 * Toolbar controller for the swipe fragment that builds no tablet toolbar of its own. It returns
 * the helper of the swipe helper's current inner page and ignores the toolbar view, web view and
 * close listener it is given.
 */
package app.dictionary.ui;

import android.view.View;

import com.torvibex.dictionary.TranslationSwipeFragment;
import com.evrivo.widget.WebView;

import app.dictionary.toolbar.TabletToolbar;
import app.dictionary.toolbar.ToolbarController;
import app.dictionary.toolbar.TranslationContext;

public class WebViewClientFactory extends ToolbarController {

	public final TranslationSwipeFragment fragment;


	public WebViewClientFactory(TranslationSwipeFragment fragment, TranslationContext context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public TabletToolbar createTabletToolbar(final View toolbar, WebView webView, final View.OnClickListener closeListener) {
		return TranslationSwipeFragment.getSwipeHelperOf(this.fragment).currentInner().helper;
	}

}
