/*
 * Filter accepting component items of exactly one component type; the product argument is not
 * kept.
 */
package app.catalog2;

public class TypeFilter extends ListFilter {
    public final ComponentItem.ComponentType type;

    public TypeFilter(Product2 p2, ComponentItem.ComponentType type) {
        this.type = type;
    }

    @Override
    public boolean matches(Object o) {
        ComponentItem item = (ComponentItem) o;
        return item.type == type;
    }
}
