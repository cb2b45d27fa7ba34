/*
 * Translation callbacks for the share screen. Search access and full screen are always granted,
 * and plain word selection is ignored. A long click reconciles the share fragment's selected span
 * with the word: a matching result becomes the span's word, otherwise the highlight and the
 * selection are dropped and the text is reset. The text view is disabled while an action mode is
 * active.
 */
package app.dictionary.ui;

import com.torvibex.dictionary.ShareActivity;
import com.torvibex.dictionary.TranslationFragment;
import com.evrivo.core.WordItem;

public class ShareFavouriteCallback extends TranslationFragment.DefaultTranslationCallbacks {

	public final ShareActivity activity;


	public ShareFavouriteCallback(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean hasSearchAccess() {
		return true;
	}

	@Override
	public boolean isFullScreen() {
		return true;
	}


	@Override
	public void onWordSelected(WordItem item) {
	}

	@Override
	public void onWordLongClicked(WordItem item) {
		// remember the matching word of the selected span, otherwise drop the selection and restore the text
		final ShareWordsFragment fragment = ShareActivity.getShareFragment(this.activity);
		ShareWordsFragment.WordSpan oldSpan = fragment.selected;
		if (oldSpan == null || item == null)	// nothing selected
			return;
		// Words match only when both getGlobalId and getAltListId are equal, and the first match
		// in the results wins.
		for (WordItem check : oldSpan.entry.results)
			if ((item.getGlobalId() == check.getGlobalId()) && (item.getAltListId() == check.getAltListId())) {
				fragment.selected.word = check;
				return;
			}
		fragment.selected.updateHighlight(false);
		fragment.selected = null;
		fragment.textView.setText(fragment.spannable);
	}

	@Override
	public void onActionModeChanged(boolean active) {
		ShareActivity.getShareFragment(this.activity).textView.setEnabled(!active);
	}

}
