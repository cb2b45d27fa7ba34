package app.catalog;

import java.util.ArrayList;

public class ItemListenerHolder implements b.a.f.M.b_2 {
   public final CatalogLanguageFilterClick owner;
   public final ArrayList items;

   public ItemListenerHolder(CatalogLanguageFilterClick owner, ArrayList items) {
      this.owner = owner;
      this.items = items;
   }
}
