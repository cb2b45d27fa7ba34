/*
 * Orders word items by comparing their words with compareTo, in ascending order.
 */
package app.dictionary.view;

import com.evrivo.core.WordItem;

import java.util.Comparator;

public class WordItemComparator implements Comparator<WordItem> {
	@Override
	public int compare(WordItem lhs, WordItem rhs) {
		return lhs.getWord().compareTo(rhs.getWord());
	}
}
