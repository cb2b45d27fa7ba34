package app.dictionary.ui2;

import java.util.Comparator;
import java.util.List;

import app.catalog2.ComponentItem;

/** Orders items by the position of their product id in the given list. */
public class ListOrderComparator implements Comparator
{
    public final List order;

    public ListOrderComparator(OaldSettingsProvider handler, List order) {
        this.order = order;
    }

    @Override
    public int compare(Object item1, Object item2) {
        ComponentItem cmp1 = (ComponentItem)item1;
        ComponentItem cmp2 = (ComponentItem)item2;
        // An id missing from the list gets index -1, so that item sorts before every listed one.
        // For example, with order [a, b], id c comes first.
        return this.order.indexOf(cmp1.productId) - this.order.indexOf(cmp2.productId);
    }
}
