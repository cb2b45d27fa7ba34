/*
 * Drawer for a single standalone product, topped by a my-dictionaries section. That section has
 * the product entry, a manage item when the product is manageable, find-serial items when the
 * catalog has a text serial entry, and a restore item when the product is not owned. buildItems
 * builds that section inline with the same rules as getMyDictionariesItems, then appends
 * favorites, history, study, iv, settings and info items, with emptyItems between some sections.
 */
package app.drawer2;

import android.view.View;

import app.catalog.StandaloneDrawerController;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.drawer.AppProduct;
import app.drawer.ExpandableItem;

import com.torvibex.NavDrawerActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MyDictionariesDrawer extends StandaloneDrawerController {

    public MyDictionariesDrawer(NavDrawerActivity activity, View view) {
        super(activity, view);
    }

    @Override
    public ArrayList<ExpandableItem> buildItems() {
        final ArrayList<ExpandableItem> list = new ArrayList<>();
        // my dictionaries
        final ArrayList<ExpandableItem> myDictionaries = new ArrayList<>();
        // The standalone product is dereferenced by isOwned below, so it must not be null.
        final Product2 standaloneProduct = getStandaloneProduct();
        // The product item carries the standalone product itself, while the other items in this
        // section pass null.
        myDictionaries.add(new ExpandableItem(AppProduct.MY_DICTIONARIES_PRODUCT, standaloneProduct));

        // manage
        if (isManageable(standaloneProduct)) {
            myDictionaries.add(new ExpandableItem(AppProduct.MY_DICTIONARY_MANAGE, null));
        }

        // search from serial
        if (Catalog.getInstance().hasTextSerialEntry()) {
            myDictionaries.addAll(getFindSerialItems());
        }

        // restore
        if (!standaloneProduct.isOwned()) {
            myDictionaries.add(new ExpandableItem(AppProduct.MY_DICTIONARIES_RESTORE, null));
        }
        list.addAll(myDictionaries);

        // Each emptyItems addAll contributes whatever that inherited collection holds, in the
        // slots between sections.
        list.addAll(emptyItems);

        // Favorites
        list.addAll(getFavoriteItems());

        // History
        list.addAll(getHistoryItems());

        // Study
        list.addAll(getStudyItems());

        list.addAll(emptyItems);

        list.addAll(emptyItems);
        list.addAll(getIvsItems());

        // Settings
        list.addAll(getSettingsItems());

        // Info
        list.addAll(getInfoItems());

        // emptyItems is also appended after the info items, at the end of the list.
        list.addAll(emptyItems);
        return list;
    }

    @Override
    public Collection<? extends ExpandableItem> getMyDictionariesItems() {
        final List<ExpandableItem> myDictionaries = new ArrayList<>();
        final Product2 standaloneProduct = getStandaloneProduct();
        myDictionaries.add(new ExpandableItem(AppProduct.MY_DICTIONARIES_PRODUCT, standaloneProduct));

        // manage
        if (isManageable(standaloneProduct)) {
            myDictionaries.add(new ExpandableItem(AppProduct.MY_DICTIONARY_MANAGE, null));
        }

        // search from serial
        if (Catalog.getInstance().hasTextSerialEntry()) {
            myDictionaries.addAll(getFindSerialItems());
        }

        // restore
        if (!standaloneProduct.isOwned()) {
            myDictionaries.add(new ExpandableItem(AppProduct.MY_DICTIONARIES_RESTORE, null));
        }
        return myDictionaries;
    }
}
