/*
 * Filter accepting component items whose type is in the given list and whose demo flag equals the
 * given flag; the product argument is not kept.
 */
package app.catalog2;

import java.util.List;

public class ListFilter2 extends ListFilter {
    public final List values;
    public final boolean flag;

    public ListFilter2(Product2 p2, List values, boolean flag) {
        this.values = values;
        this.flag = flag;
    }

    @Override
    public boolean matches(Object o) {
        ComponentItem item = (ComponentItem) o;
        return values.contains(item.type) && item.demo == flag;
    }
}
