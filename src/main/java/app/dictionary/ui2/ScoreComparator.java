/*
 * Orders CardGroup objects by descending minPercent, highest first; non-CardGroup arguments throw
 * ClassCastException.
 */
package app.dictionary.ui2;

import java.util.Comparator;

import app.trainer.sync.model.CardGroup;

public class ScoreComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		return ((CardGroup) rhs).minPercent()
				- ((CardGroup) lhs).minPercent();
	}

	public ScoreComparator(BrandSpecs options) {
	}

}
