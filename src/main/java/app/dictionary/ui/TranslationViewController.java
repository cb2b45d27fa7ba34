/*
 * Connects the translation view to a translation fragment by turning view callbacks into fragment
 * actions. Page events (onPageReady, onViewReady, onPause, onStop) are forwarded as options-menu
 * selections built with fixed item ids. JSON block switches and switch-state changes are posted to
 * the UI thread as JsonDeliveryTask and RefreshActivityRunnable. Most callbacks return early when
 * the fragment is destroyed or not resumed, or its activity is finishing. showHeadword also
 * computes the sound and article-link selections before loading the HTML.
 */
package app.dictionary.ui;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.view.menu.ActionMenuItem;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.TranslationFragment;
import com.torvibex.dictionary.TranslationSwipeFragment;
import com.evrivo.core.WordItem;

import app.dictionary.ui2.BrandSpecs;
import app.dictionary.DictionaryController;
import app.html.AdditionalHtmlInfo;
import app.html.Navigator;
import app.html.TranslationView;

import org.json.JSONObject;

public class TranslationViewController extends TranslationView {

  public final TranslationFragment fragment;

  @Override
  public void showWordWithParts(WordItem wordItem, String body, String html, AdditionalHtmlInfo listener) {
    TranslationFragment.showPopup(fragment, wordItem, body, html);
    if (TranslationFragment.getPopupPresenter(fragment) != null){
      TranslationFragment.getPopupPresenter(fragment).articleListener = listener;
    }
  }

  @Override
  public void showWord(WordItem wordItem) {
    // Ignored unless the fragment is resumed; otherwise any popup is released, the fragment enters
    // action mode, and the word is recorded before the listener is told.
    if (!fragment.isResumed()) {
      return;
    }
    TranslationFragment.releasePopup(fragment);
      fragment.setActionMode(true);
    // With word of the day enabled, the header inside the swipe fragment is shown only when this
    // word's text equals the word of the day.
    if (BrandSpecs.getInstance().isWordOfDayEnabled()) {
        androidx.fragment.app.Fragment f = fragment.getHostActivity().getSupportFragmentManager().findFragmentById(R.id.translation_fragment);
        if(f instanceof TranslationSwipeFragment) {
            View header = ((TranslationSwipeFragment) f).
                    getSwipeHelper().switcher.findViewById(R.id.header_word_of_day);
            header.setVisibility(wordItem.getWord().equals(TranslationFragment.getWordOfTheDay().getWord())?View.VISIBLE:View.GONE);
        }
    }
    fragment.loadingView.setTag(wordItem);
    // The progress runnable runs 1111 ms later on the fragment's UI handler.
    TranslationFragment.getUiHandler(fragment).postDelayed(new ProgressShowRunnable(this), 1111L);
    if (TranslationFragment.getTabsPresenter(fragment) != null) {
      TranslationFragment.getTabsPresenter(fragment).currentWord = wordItem;
    }
    if (fragment.getListener() != null) {
      fragment.getListener().showWord(wordItem);
    }
  }

  @Override
  public void showHeadword(String text, AdditionalHtmlInfo listener) {
    if (!TranslationFragment.isDestroyed(fragment) &&
            !fragment.getHostActivity().isFinishing() &&
            (fragment.getDictionaryController().isReady())) {

      // Both parsers run directly on this thread, and before the resumed check, so the selections
      // are stored even when the page is not loaded.
      TranslationFragment.setSelectionStart(fragment, new SoundIdParser(this, text).call());
      TranslationFragment.setSelectionEnd(fragment, new ArticleLinkFinder(this, text).call());

      if (!fragment.isResumed()) {
        return;
      }

      TranslationFragment.showTrialBanner(fragment);
      TranslationFragment.showDemoPromo(fragment);

      TranslationView f = fragment.getActivePresenter();
      if (f.jsInterface != null) TranslationView.TranslationJsInterface.clearPending(f.jsInterface);
      TranslationView.loadHtml(f.webView, text);

      fragment.getActivePresenter().articleListener = listener;
      if (fragment.getListener() != null) {

        fragment.getListener().onPageReady();
      }
    }
  }

    @Override
    public void onSwitchBlocks(final JSONObject json) {
        // Events are dropped if the activity is missing or finishing or the fragment is destroyed
        // or not resumed; JsonDeliveryTask checks again when it runs.
        if((fragment.getHostActivity() == null) || fragment.getHostActivity().isFinishing()
                || TranslationFragment.isDestroyed(fragment)
                || !fragment.isResumed()){
            return;
        }
        fragment.getHostActivity().runOnUiThread(new JsonDeliveryTask(this, json));
    }

  @Override
  public void onPageReady() {
     // Page ready becomes a favorites_add menu selection, with the host activity as its context.
     fragment.onOptionsItemSelected(new ActionMenuItem(fragment.getHostActivity(), 0, R.id.favorites_add, 0, 0, null));
  }

  public TranslationViewController(TranslationFragment f, ActionBarActivity a, DictionaryController controller, WebView view, boolean b, Navigator n) {
    super(a, controller, view, b, n);
    this.fragment = f;
  }
    @Override
    public void showArticle(int wordId, String entryName) {
        // Leaves action mode before passing the article on to the listener.
        fragment.setActionMode(false);
        if (fragment.getListener() != null) {
            fragment.getListener().showArticle(wordId, entryName);
        }
    }

  @Override
  public boolean isReady() {
    // Always reports not ready.
    return false;
  }

  @Override
  public View getContentView() {
    return fragment.getRootView();
  }

  @Override
  public void onViewReady() {
    // View ready becomes a favorites_del menu selection.
    this.fragment.onOptionsItemSelected(new ActionMenuItem(fragment.getHostActivity(), 0, R.id.favorites_del, 0, 0, null));
  }

  @Override
  public void onPause() {
    // Pause becomes a morpho menu selection.
    fragment.onOptionsItemSelected(new ActionMenuItem(fragment.getHostActivity(), 0, R.id.morpho, 0, 0, null));
  }

  @Override
  public void onSwitchStateChanged() {
    // A null host activity is skipped; otherwise the menu refresh is posted to the UI thread
    // unless the fragment is destroyed or the activity is finishing.
    if (fragment.getHostActivity() != null) {
      if (TranslationFragment.isDestroyed(fragment)) {
        return;
      }
      if (fragment.getHostActivity().isFinishing()) {
        return;
      }
      fragment.getHostActivity().runOnUiThread(new RefreshActivityRunnable(this));
    }
  }

  @Override
  public void onStop() {
    // Stop becomes a voice menu selection.
    fragment.onOptionsItemSelected(new ActionMenuItem(fragment.getHostActivity(), 0, R.id.voice, 0, 0, null));
  }


}
