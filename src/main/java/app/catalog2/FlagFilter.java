/*
 * Filter accepting component items whose demo flag equals the given flag; the product argument is
 * not kept.
 */
package app.catalog2;

public class FlagFilter extends ListFilter {
    public final boolean flag;

    public FlagFilter(Product2 p2, boolean flag) {
        this.flag = flag;
    }

    @Override
    public boolean matches(Object o) {
        ComponentItem item = (ComponentItem) o;
        return item.demo == flag;
    }
}
