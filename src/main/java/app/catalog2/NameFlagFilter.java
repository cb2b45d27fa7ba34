/*
 * Filter accepting component items whose productId equals the given name, compared null-safely,
 * and whose demo flag matches.
 */
package app.catalog2;

import android.text.TextUtils;

public class NameFlagFilter extends ListFilter {
    public final String name;
    public final boolean flag;

    public NameFlagFilter(Product2 p2, String name, boolean flag) {
        this.name = name;
        this.flag = flag;
    }

    @Override
    public boolean matches(Object o) {
        ComponentItem item = (ComponentItem) o;
        return TextUtils.equals(name, item.productId) && item.demo == flag;
    }
}
