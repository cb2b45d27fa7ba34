/*
 * Drives a settings-style drawer. buildItems lays out language choice, favorites, settings, a
 * restore entry, a serial entry and a fixed info block directly, with runs of the inherited
 * emptyItems between them, instead of calling the section getters. The getters are overridden to
 * return the same pieces one at a time, or emptyItems, so a change to one section has to be made
 * both in its getter and in buildItems to stay consistent. The class also shows the serial
 * registration dialog, opens a language dialog when attached to a WordsActivity, and reapplies the
 * language and refreshes the drawer when the product list changes.
 */
package app.drawer2;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.dialog.ContainerDialog;
import app.dialog.DialogTag;
import app.dialogs.LanguageDialog;
import app.dialogs.RegisterDialog;
import app.dictionary.PreferencesStore;
import app.drawer.AppProduct;
import app.drawer.DrawerController;
import app.drawer.ExpandableItem;
import app.util.ResourceUtils;

import com.torvibex.ActionBarActivity;
import com.torvibex.NavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class SettingsNavItems extends DrawerController {

    public SettingsNavItems(NavDrawerActivity activity, View navView) {
        super(activity, navView);
    }

    @Override
    public ArrayList<ExpandableItem> buildItems() {
        ArrayList<ExpandableItem> buildItems = new ArrayList<>();

        List<ExpandableItem> groups0 = new ArrayList<>();

        // Language choice appears only when a current product exists and the catalog does not
        // report a single product; getPreItems applies the same test.
        if (LaunchApplication.getCurrentProduct() != null && !Catalog.getInstance().hasSingleProduct()) {
            groups0.add(new ExpandableItem(AppProduct.CHOOSE_LANGUAGE, null, ResourceUtils.getStringByName("select_language_header")));
        }

        buildItems.addAll(groups0);
        buildItems.addAll(Arrays.asList(new ExpandableItem(AppProduct.FAVORITES, null, null)));
        buildItems.addAll(Arrays.asList(new ExpandableItem(AppProduct.SETTINGS, null, null)));


        List<ExpandableItem> groups1 = new ArrayList<>();

        // The loop stops at the first unowned product; an empty product list leaves the flag
        // false, so no restore entry is added.
        boolean productHasNotBeenOwned = false;
        List<Product2> products = Catalog.getInstance().getProducts();
        for (Product2 product : products) {
            if (!product.isOwned()) {
                productHasNotBeenOwned = true;
                break;
            }
        }

        if (productHasNotBeenOwned) {
            groups1.add(new ExpandableItem(AppProduct.MY_DICTIONARIES_RESTORE, null, null));
        }

        buildItems.addAll(groups1);

        List<ExpandableItem> groups2 = new ArrayList<>();

        if (Catalog.getInstance().hasSerialProduct()) {
            groups2.add(new ExpandableItem(AppProduct.FIND_DICTIONARY_SERIAL, null, null));
        }

        buildItems.addAll(groups2);
        // Each addAll of emptyItems adds its contents again: twice here, and three times after the
        // info block.
        buildItems.addAll(emptyItems);
        buildItems.addAll(emptyItems);


        List<ExpandableItem> groups3 = new ArrayList<>();

        // This info block matches getInfoItems entry for entry and in the same order; changing one
        // without the other makes them diverge.
        groups3.add(new ExpandableItem(AppProduct.INFO_NEWS, null, null));
        groups3.add(new ExpandableItem(AppProduct.INFO_REPORT_PROBLEM, null, null));
        groups3.add(new ExpandableItem(AppProduct.INFO_RATE_APP, null, null));
        groups3.addAll(Arrays.asList(new ExpandableItem(AppProduct.WISSENSWERTES, null, null)));
        groups3.add(new ExpandableItem(AppProduct.INFO_SOFTWARE, null, null));

        buildItems.addAll(groups3);
        buildItems.addAll(emptyItems);
        buildItems.addAll(emptyItems);
        buildItems.addAll(emptyItems);

        return buildItems;
    }

    @Override
    public void showInfoDialog(ActionBarActivity activity) {
        // Builds the serial registration dialog with header and body text taken from string
        // resources by name.
        final RegisterDialog.RegisterArgs args = new RegisterDialog.RegisterArgs();
        args.setMessage(ResourceUtils.getStringByName("enter_serial_bought_header"));
        args.subheader = ResourceUtils.getStringByName("enter_serial_bought_body");
        args.selection = 2;
        args.dismissOnButton = false;
        // Three buttons: OK, Cancel, and a neutral button labelled by the reg_dlg_qr_code string
        // resource.
        ContainerDialog.DialogButton[] buttons = {ContainerDialog.DialogButton.OK, ContainerDialog.DialogButton.CANCEL,
                ContainerDialog.DialogButton.neutralRes(ResourceUtils.getStringId("reg_dlg_qr_code"))};
        args.setButtons(buttons);
        final RegisterDialog dialog = new RegisterDialog();
        dialog.show(activity, args, DialogTag.PD_REGISTER_DIALOG_TAG, null);
    }

    @Override
    public void attach(Context context) {
        // Only a WordsActivity context opens the language dialog; for any other context the method
        // does nothing.
        if (context instanceof WordsActivity) {
            final ContainerDialog.Args args = new ContainerDialog.Args();
            args.setMessage(ResourceUtils.getStringByName("select_language_header"));
            args.setButtons(new ContainerDialog.DialogButton[]{ContainerDialog.DialogButton.CANCEL});
            // Cancel is the only button, and cancelable also lets the dialog be dismissed without
            // pressing it.
            args.cancelable = true;
            LanguageDialog chooseLanguageDialog = new LanguageDialog();
            chooseLanguageDialog.show((FragmentActivity) context, args, DialogTag.DRAWER_PD_DIALOG_TAG, null);
        }
    }

    @Override
    public boolean isSyncNeeded() {
        // Always reports that sync is needed, whatever the current state.
        return true;
    }

    @Override
    public void onProductsChanged(LinkedList<Product2> products) {
        // The language is taken from the first product of the new list; with an empty list or no
        // activity it stays unchanged, but the drawer is still refreshed.
        if (products.size() > 0 && activity != null) {
            PreferencesStore.applyLanguage(activity, products.get(0));
        }
        refreshDrawer();
    }

    @Override
    public Collection<? extends ExpandableItem> getFavoriteItems() {
        // Favorites, settings and Wissenswertes are single fixed entries that do not depend on
        // catalog or brand state.
        return Arrays.asList(new ExpandableItem(AppProduct.FAVORITES, null, null));
    }

    @Override
    public Collection<? extends ExpandableItem> getStudyItems() {
        // Study, find, IVS and history sections are all replaced by emptyItems in this drawer.
        return emptyItems;
    }

    @Override
    public Collection<? extends ExpandableItem> getWissenItems() {
        return Arrays.asList(new ExpandableItem(AppProduct.WISSENSWERTES, null, null));
    }

    @Override
    public Collection<? extends ExpandableItem> getInfoItems() {
        List<ExpandableItem> items = new ArrayList<>();

        items.add(new ExpandableItem(AppProduct.INFO_NEWS, null, null));
        items.add(new ExpandableItem(AppProduct.INFO_REPORT_PROBLEM, null, null));
        items.add(new ExpandableItem(AppProduct.INFO_RATE_APP, null, null));
        items.addAll(Arrays.asList(new ExpandableItem(AppProduct.WISSENSWERTES, null, null)));
        items.add(new ExpandableItem(AppProduct.INFO_SOFTWARE, null, null));

        return items;
    }

    @Override
    public Collection<? extends ExpandableItem> getFindItems() {
        return emptyItems;
    }

    @Override
    public Collection<? extends ExpandableItem> getFindSerialItems() {
        // The serial entry depends only on whether the catalog has a serial product, the same test
        // buildItems uses for its serial group.
        List<ExpandableItem> items = new ArrayList<>();

        if (Catalog.getInstance().hasSerialProduct()) {
            items.add(new ExpandableItem(AppProduct.FIND_DICTIONARY_SERIAL, null, null));
        }

        return items;
    }

    @Override
    public Collection<? extends ExpandableItem> getIvsItems() {
        return emptyItems;
    }

    @Override
    public Collection<? extends ExpandableItem> getHistoryItems() {
        return emptyItems;
    }

    @Override
    public Collection<? extends ExpandableItem> getSettingsItems() {
        return Arrays.asList(new ExpandableItem(AppProduct.SETTINGS, null, null));
    }

    @Override
    public Collection<? extends ExpandableItem> getMyDictionariesItems() {
        // Same ownership test as in buildItems: one unowned product is enough to add the restore
        // entry.
        List<ExpandableItem> items = new ArrayList<>();

        boolean productHasNotBeenOwned = false;
        List<Product2> products = Catalog.getInstance().getProducts();
        for (Product2 product : products) {
            if (!product.isOwned()) {
                productHasNotBeenOwned = true;
                break;
            }
        }

        if (productHasNotBeenOwned) {
            items.add(new ExpandableItem(AppProduct.MY_DICTIONARIES_RESTORE, null, null));
        }

        return items;
    }

    @Override
    public Collection<? extends ExpandableItem> getPreItems() {
        List<ExpandableItem> items = new ArrayList<>();

        if (LaunchApplication.getCurrentProduct() != null && !Catalog.getInstance().hasSingleProduct()) {
            items.add(new ExpandableItem(AppProduct.CHOOSE_LANGUAGE, null, ResourceUtils.getStringByName("select_language_header")));
        }

        return items;
    }
}
