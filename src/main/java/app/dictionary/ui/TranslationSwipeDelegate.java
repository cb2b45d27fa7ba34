/*
 * Pager translation view for the swipe fragment that passes each display and lifecycle call to a
 * wrapped translation view. Beyond that, showing a word can move focus to the words fragment's
 * search input in twelve-words mode. Showing a headword rebuilds the fragment's search state from
 * the current word's formatting. The first headword after opening from favourites clears that flag
 * and, where the brand does not allow demo use, turns off swiping and running heads. The view
 * always reports itself ready, and its content view is the fragment's root view.
 */
package app.dictionary.ui;

import android.view.View;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.TranslationSwipeFragment;
import com.evrivo.core.WordItem;

import org.json.JSONObject;

import app.catalog.AppUtils;
import app.util.ResourceUtils;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.DictionaryController;
import app.dictionary.TranslateArgs;
import app.html.AdditionalHtmlInfo;
import app.html.PagerTranslationView;
import app.html.TranslationView;

public class TranslationSwipeDelegate extends PagerTranslationView {

	public final TranslationSwipeFragment fragment;
	public final TranslationView delegate;


	public TranslationSwipeDelegate(TranslationSwipeFragment fragment, ActionBarActivity activity, DictionaryController dictionary,
	                                SwipeSwitcher swipeSwitcher, boolean isExtendedLandscape, TranslationSwipeFragment.WordSwipeListener swipeListener, TranslationView delegate) {
		super(activity, dictionary, swipeSwitcher, isExtendedLandscape, swipeListener);
		this.fragment = fragment;
		this.delegate = delegate;
	}


	@Override
	public void showWord(WordItem item) {
		delegate.showWord(item);
		// Focus moves only when the layout id is positive and the fragment found under it is a
		// WordsFragment.
		if (AppUtils.twelveWordsMode) { // focus the search input of the words fragment, if it is shown
			int layoutId = ResourceUtils.getViewId("words_fragment_in");
			if (layoutId > 0) {
				androidx.fragment.app.Fragment wordFragment = fragment.getActivity().getSupportFragmentManager().findFragmentById(layoutId);
				if (wordFragment instanceof WordsFragment)
					((WordsFragment) wordFragment).searchInput.requestFocus();
			}
		}
	}

	@Override
	public void showHeadword(String head, AdditionalHtmlInfo morph) {
		delegate.showHeadword(head, morph);
		WordItem item = currentWord;
		// With no current word, or a word without formatting, the search state gets default
		// translate arguments.
		TranslateArgs args = (item != null && item.getFormatting() != null) ?
				new TranslateArgs(item.getFormatting()) : new TranslateArgs();
		TranslationSwipeFragment.setSearchState(fragment, args);
		// Everything below runs only for the first headword shown after opening from favourites,
		// because the flag is cleared right after this check.
		if (!(TranslationSwipeFragment.getSearchStateOf(fragment).fromFavourites)) return;
		TranslationSwipeFragment.getSearchStateOf(fragment).fromFavourites = false;	// reset after the first article

		// Brands without demo access lose swiping and running heads.
		if (!BrandSpecs.getInstance().isDemoAllowed()) {
			TranslationSwipeFragment.getSearchStateOf(fragment).swipeAllow = false;
			TranslationSwipeFragment.getSearchStateOf(fragment).showRunningHeads = false;
		}
	}

	@Override
	public void showArticle(int caretId, String html) {
		delegate.showArticle(caretId, html);
	}

	@Override
	public void showWordWithParts(WordItem word, String html, String baseUrl, AdditionalHtmlInfo morph) {
		delegate.showWordWithParts(word, html, baseUrl, morph);
	}

	@Override
	public void onSwitchBlocks(JSONObject jsonState) {
		delegate.onSwitchBlocks(jsonState);
	}

	@Override
	public void onViewReady() {
		delegate.onViewReady();
	}

	@Override
	public void onStop() {
		delegate.onStop();
	}

	@Override
	public void onPause() {
		delegate.onPause();
	}

	@Override
	public boolean isReady() {
		// Always ready, whatever state the delegate is in.
		return true;
	}

	@Override
	public void onPageReady() {
		delegate.onPageReady();
	}

	@Override
	public void onSwitchStateChanged() {
		delegate.onSwitchStateChanged();
	}

	@Override
	public View getContentView() {
		// The content view comes from the fragment, not from the delegate.
		return fragment.getRootView();
	}
}
