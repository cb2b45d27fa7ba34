/*
 * Supplies the find section for a variant of the standard drawer: one FIND_DICTIONARY entry whose
 * children, when brand specs enable find filters, describe each catalog product not yet owned.
 * Every other section is inherited from NavDrawerItems.
 */
package app.drawer2;

import android.view.View;

import app.catalog2.Catalog;
import app.catalog2.FilterManager;
import app.catalog2.Product2;
import app.dictionary.ui2.BrandSpecs;
import app.drawer.AppProduct;
import app.drawer.ExpandableItem;

import com.torvibex.NavDrawerActivity;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class FindDictionaryNavItems extends NavDrawerItems {

    public FindDictionaryNavItems(NavDrawerActivity activity, View navView) {
        super(activity, navView);
    }

    @Override
    public Collection<? extends ExpandableItem> getFindItems() {
        // When Catalog.onlyInAppOrFullPack() is true, the section is just the inherited
        // emptyItems, so no find entry appears at all.
        if (Catalog.onlyInAppOrFullPack()) {
            return emptyItems;
        }
        ExpandableItem fdItem = new ExpandableItem(AppProduct.FIND_DICTIONARY, null);
        if (BrandSpecs.getInstance().showFindFilters()) {
            ExpandableItem item;
            List<Product2> dictList = Catalog.getInstance().getSortedProducts(FilterManager.FilterType.ALL);
            for (Product2 dictionary : dictList) {
                // Owned products are skipped; if every product is owned, the find entry is still
                // returned, with no children.
                if (!dictionary.isOwned()) {
                    item = new ExpandableItem(AppProduct.FIND_DICTIONARY_DESCRIPTION, dictionary);
                    fdItem.children.add(item);
                    item.parent = fdItem;
                }
            }
        }
        return Collections.singletonList(fdItem);
    }
}
