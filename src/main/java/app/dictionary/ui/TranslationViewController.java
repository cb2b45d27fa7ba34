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
    TranslationFragment.showPopupFor(fragment, wordItem, body, html);
    if (TranslationFragment.getPresenter(fragment) != null){
      TranslationFragment.getPresenter(fragment).articleListener = listener;
    }
  }

  @Override
  public void showWord(WordItem wordItem) {
    if (TranslationFragment.isPaused(fragment)) {
      return;
    }
    TranslationFragment.releasePopupFor(fragment);
      fragment.setActionMode(true);
    if (BrandSpecs.getInstance().isWordOfDayEnabled()) {
        androidx.fragment.app.Fragment f = fragment.getHostActivity().getSupportFragmentManager().findFragmentById(R.id.translation_fragment);
        if(f instanceof TranslationSwipeFragment) {
            View header = ((TranslationSwipeFragment) f).
                    getSwipeHelper().getSwitcher().container.findViewById(R.id.header_word_of_day);
            header.setVisibility(wordItem.getWord().equals(TranslationFragment.getWordOfTheDay().getWord())?View.VISIBLE:View.GONE);
        }
    }
    fragment.loadingView.setTag(wordItem);
    TranslationFragment.getUiHandler(fragment).postDelayed(new WordOfDayRunnable(this), 1111L);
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
            (fragment.getController().isReady())) {

      TranslationFragment.setSelectionStart(fragment, new TextPairFinder(this, text).call());
      TranslationFragment.setSelectionEnd(fragment, new ArticleLinkFinder(this, text).call());

      if (TranslationFragment.isPaused(fragment)) {
        return;
      }

      TranslationFragment.showTrialBannerFor(fragment);
      TranslationFragment.showDemoFor(fragment);

      TranslationView f = fragment.getTranslationView();
      if (f.jsInterface != null) TranslationView.JsInterface.clearPending(f.jsInterface);
      TranslationView.loadHtml(f.webView, text);

      fragment.getTranslationView().articleListener = listener;
      if (fragment.getListener() != null) {

        fragment.getListener().onPageReady(fragment.getTranslationView().history);
      }
    }
  }

    @Override
    public void showJson(final JSONObject json) {
        if((fragment.getHostActivity() == null) || fragment.getHostActivity().isFinishing()
                || TranslationFragment.isDestroyed(fragment)
                || TranslationFragment.isPaused(fragment)){
            return;
        }
        fragment.getHostActivity().runOnUiThread(new JsonDeliveryTask(this, json));
    }

  @Override
  public void onPageReady() {
     fragment.dispatchMenuAction(new ActionMenuItem(fragment.getHostActivity(), 0, R.id.favorites_add, 0, 0, null));
  }

  public TranslationViewController(TranslationFragment f, ActionBarActivity a, DictionaryController controller, WebView view, boolean b, Navigator n) {
    super(a, controller, view, b, n);
    this.fragment = f;
  }
    @Override
    public void showArticle(int wordId, String entryName) {
        fragment.setActionMode(false);
        if (fragment.getListener() != null) {
            fragment.getListener().showArticle(wordId, entryName);
        }
    }

  @Override
  public boolean isReady() {
    return false;
  }

  @Override
  public View getContentView() {
    return fragment.getRootView();
  }

  @Override
  public void onViewReady() {
    this.fragment.dispatchMenuAction(new ActionMenuItem(fragment.getHostActivity(), 0, R.id.favorites_del, 0, 0, null));
  }

  @Override
  public void onPause() {
    fragment.dispatchMenuAction(new ActionMenuItem(fragment.getHostActivity(), 0, R.id.morpho, 0, 0, null));
  }

  @Override
  public void onSwitchStateChanged2() {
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
    fragment.dispatchMenuAction(new ActionMenuItem(fragment.getHostActivity(), 0, R.id.voice, 0, 0, null));
  }


}
