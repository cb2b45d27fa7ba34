/*
 * Adapter for dictionary lists whose rows can open into subwords. Binding marks each row's subword
 * state with a right icon and indents rows by the number of their list ids. Row details come from
 * BrandSpecs, and counts and states are read straight from the dictionary by position, so the
 * dictionary's current list decides what each position means.
 */
package app.dictionary.view;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import app.catalog.AppUtils;
import app.dictionary.ListSnapshot;
import app.dictionary.ui2.BrandSpecs;
import app.util.ResourceUtils;

import com.torvibex.ActionBarActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;

abstract public class SubwordListAdapter extends AbstractWordListAdapter {

	public HashSet<String> highlightedWords;

	@Override
	public void bindView(int position, ItemViewHolder holder, WordItem wordItem) {
		// Highlighted words are set on the item only when the set is non-empty; an empty or null
		// set leaves whatever the item already holds.
		if (highlightedWords != null && !highlightedWords.isEmpty()) {
			wordItem.setRelated(highlightedWords);
		}

		BrandSpecs.getInstance().bindItemDetails(holder, wordItem, getSource(), dictionary);

		if (holder.rightIcon != null) {
			// State 1 shows the subwords icon with normal text. State 2 shows the expanded icon
			// and bolds items whose real list id is 1. Any other state hides the icon.
			final Integer subwordsType = dictionary.checkSubwordsState(position);
			if (1 == subwordsType) {
				holder.textView.setTypeface(null, Typeface.NORMAL);
				BrandSpecs.getInstance().resetHolderStyle(holder);
				holder.rightIcon.setVisibility(View.VISIBLE);
				holder.rightIcon.setImageResource(BrandSpecs.getInstance().getSubwordsIconRes());
			} else if (2 == subwordsType) {
				if (wordItem.getRealListId() == 1) {
					holder.textView.setTypeface(null, Typeface.BOLD);
				}
				holder.rightIcon.setVisibility(View.VISIBLE);
				BrandSpecs.getInstance().resetHolderStyle(holder);
				holder.rightIcon.setImageResource(BrandSpecs.getInstance().getSubwordsExpandedIconRes());
			} else {
				holder.rightIcon.setVisibility(View.GONE);
				holder.textView.setTypeface(null, Typeface.NORMAL);
			}
		}

		if (holder.parentLayout != null) {
			View spacer = holder.parentLayout.findViewById(ResourceUtils.getViewId("spacer_left_list_dict_item"));
			if (spacer != null) {
				final LinkedList<Integer> listIds = wordItem.getListIds();
				if (listIds == null || listIds.size() == 0) {
					spacer.setVisibility(View.GONE);
				} else {
					spacer.setVisibility(View.GONE);
					ViewGroup.LayoutParams params = spacer.getLayoutParams();
					// Width is 32 dp per list id, so two ids give a 64 dp spacer converted to
					// pixels.
					int width = AppUtils.dpToPx(32);
					params.width = listIds.size() * width;
					spacer.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public boolean isEnabled(int i) {
		return true;
	}

	@Override
	public int getCount() {
		return dictionary.getWordCount();
	}

	public int checkSubwordsState(int position) {
		int state = dictionary.checkSubwordsState(position);
		// Throws for a state that AppUtils.isInRangeZeroToTwo rejects; the message carries the
		// current list id and path.
		if (!AppUtils.isInRangeZeroToTwo(state)) {
			throw new IllegalStateException("Error while 'checkSubwordsState' for position [" + position
					+ "]; Dictionary : " + ListSnapshot.class.getSimpleName() + " listId:"
					+ dictionary.getCurrentWordlist() + " path:"
					+ Arrays.toString(dictionary.getCurrentPath().toArray()));
		}
		return state;
	}

	public boolean isExpanded(int position) {
		return dictionary.hasTranslation(position);
	}

	/************************************************************************************
	 * Constructors
	 */

	public SubwordListAdapter(ActionBarActivity activity, Dictionary dictionary, int pageCount, int startPageIndex, boolean useCache) {
		super(activity, dictionary, pageCount, startPageIndex, useCache);

		// Set after the super constructor, so it overrides any list type set there.
		listType = ListType.CUSTOM_LIST;
	}
}
