package app.catalog;

import java.util.ArrayList;

public class ItemListenerHolder implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
   public final CatalogLanguageFilterClick owner;
   public final ArrayList items;

   public ItemListenerHolder(CatalogLanguageFilterClick owner, ArrayList items) {
      this.owner = owner;
      this.items = items;
   }
}
