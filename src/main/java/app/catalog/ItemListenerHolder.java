/*
 * Popup menu listener that uses the clicked item's id as an index into items, a list of (String,
 * Integer) pairs. It passes that pair's string to the owner's callback and always reports the
 * click as handled.
 */
package app.catalog;

import android.util.Pair;
import android.view.MenuItem;

import java.util.ArrayList;

public class ItemListenerHolder implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
   public final CatalogLanguageFilterClick owner;
   public final ArrayList items;

   public ItemListenerHolder(CatalogLanguageFilterClick owner, ArrayList items) {
      this.owner = owner;
      this.items = items;
   }

   @Override
   public boolean onMenuItemClick(MenuItem item) {
      this.owner.callback.apply(((Pair<String, Integer>) this.items.get(item.getItemId())).first);
      return true;
   }
}
