/*
 * Holds a list of entries and a current index into it. Going back is possible while the index is
 * above zero, and going forward while the index is below the last position.
 */
package app.html;

import java.util.ArrayList;
import java.util.List;

/**
 * Maintains a back stack of entries.
 */
public class Navigator<T> {
    public final List<T> items = new ArrayList<T>();
    public int index = 0;

    public boolean canGoBack() {
        return this.index > 0;
    }

    public boolean canGoForward() {
      // With an empty list, size() - 1 is -1, so this is false even at index 0.
      return index < items.size() - 1;
    }
}
