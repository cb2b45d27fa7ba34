/*
 * Orders CardGroups by ascending minPercent, computed as the plain difference of the two values:
 * 30 against 70 gives -40.
 */
package app.dictionary.ui2;

import java.util.Comparator;

import app.trainer.sync.model.CardGroup;

public class ItemComparator implements Comparator{
    public ItemComparator(BrandSpecs brandSpecs) {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        CardGroup gLhs = (CardGroup)lhs;
        CardGroup gRhs = (CardGroup)rhs;
        int lVal = gLhs.minPercent();
        int rVal = gRhs.minPercent();
        return lVal - rVal;
    }
}
