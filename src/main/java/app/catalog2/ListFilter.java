/*
 * Abstract predicate whose filter method returns a new list, in iteration order, of the items that
 * matches accepts.
 */
package app.catalog2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ListFilter<T> {

    public abstract boolean matches(T item);

    public List<T> filter(final Collection<T> items) {
        final List<T> result = new ArrayList<>();
        for (final T item : items) {
            if (matches(item)) {
                result.add(item);
            }
        }
        return result;
    }
}
