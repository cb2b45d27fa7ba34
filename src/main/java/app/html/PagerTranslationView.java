/*
 * Keeps a translation view bound to whichever web view of a swipe pager is current, and relays
 * slide gestures to a swipe listener. The switcher calls back on each switch, so the inherited
 * webView field follows the visible page.
 */
package app.html;

import android.webkit.WebView;

import app.dictionary.DictionaryController;
import app.dictionary.ui.SwipeSwitcher;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.TranslationSwipeFragment;
import com.evrivo.widget.SwitcherLayout;

public abstract class PagerTranslationView extends TranslationView implements
        SwipeSwitcher.SwitchListener {

    public PagerTranslationView(ActionBarActivity activity,
                                   DictionaryController host, SwipeSwitcher switcher, final boolean inlineMode,
                                   TranslationSwipeFragment.WordSwipeListener swipeListener) {
        // Starts on the switcher's current page and shares the host's word queue as this view's
        // history.
        super(activity, host, switcher.currentInner().webView, inlineMode,
                host.getWordQueue());
        this.swipeListener = swipeListener;
        this.switcher = switcher;
        switcher.listeners.add(this);
    }

    @Override
    public void onSwitchedTo(SwipeSwitcher.PageHolder page) {
        // setupWebView is run again so the newly visible page gets its own JavaScript bridge and
        // client, and jsInterface then refers to that page.
        webView = page.webView;
        setupWebView();
    }

    @Override
    public void onSwitched() {
        final WebView nextPage = switcher.nextInner().webView;
        nextPage.stopLoading();
        // Empty HTML under the clear base URL blanks the next page; that URL lacks the translation
        // prefix, so the page callbacks ignore the load.
        nextPage.loadDataWithBaseURL("shdd:/clear", "", "text/html", null, null);
    }

    @Override
    public void onPageSlide(boolean forward) {
        float offset = 0;
        if (forward)
            offset = SwitcherLayout.swipeThreshold;
        else
            offset = -SwitcherLayout.swipeThreshold;
        // A forward slide reports +swipeThreshold and a backward slide reports -swipeThreshold.
        swipeListener.onSwipe(forward, offset);
    }

    public final SwipeSwitcher switcher;
    public final TranslationSwipeFragment.WordSwipeListener swipeListener;
}
