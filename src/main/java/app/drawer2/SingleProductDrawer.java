/*
 * Builds the drawer for a standalone single-product setup: the standalone product with either a
 * manage entry or a catalogue link, then history, favorites, an info group, news and settings. The
 * info group's children are the words of the main dictionary's first additional-info wordlist,
 * followed by acknowledgements. The words are read only when the base is bundled, or downloaded
 * with the full base open. buildItems assembles the whole list inline and repeats what
 * getMyDictionariesItems and getInfoItems return separately.
 */
package app.drawer2;

import android.view.View;

import app.catalog.BaseDownloadManager;
import app.catalog.StandaloneDrawerController;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.drawer.AppProduct;
import app.drawer.ExpandableItem;
import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.NavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SingleProductDrawer extends StandaloneDrawerController {
    public SingleProductDrawer(NavDrawerActivity activity, View drawerView) {
        super(activity, drawerView);
    }

    @Override
    public ArrayList<ExpandableItem> buildItems() {
        ArrayList arrayList = new ArrayList();
        ArrayList dictionaryItems = new ArrayList();
        Product2 standaloneProduct = getStandaloneProduct();
        dictionaryItems.add(new ExpandableItem(AppProduct.MY_DICTIONARIES_PRODUCT, standaloneProduct));
        // A manageable product gets a manage entry with no icon or title. Otherwise a catalogue
        // entry, with its own icon and a title looked up by resource name, takes that place.
        if (isManageable(standaloneProduct)) {
            dictionaryItems.add(new ExpandableItem(AppProduct.MY_DICTIONARY_MANAGE, null));
        } else {
            dictionaryItems.add(new ExpandableItem(AppProduct.CATALOGUE, Integer.valueOf(R.drawable.drawer_my_dictionaries), ResourceUtils.getStringByName("shdd_catalogue")));
        }
        arrayList.addAll(dictionaryItems);
        // History comes before favorites here, the reverse of the order in the info drawer.
        arrayList.addAll(getHistoryItems());
        arrayList.addAll(getFavoriteItems());
        List<Product2> products = Catalog.getInstance().getProducts();
        // This check runs after the dictionary entries are built, and it still throws before any
        // menu is returned when the catalog does not hold exactly one product.
        if (1 != products.size()) {
            throw new IllegalStateException("PEU must contains only one product");
        }
        Product2 product = products.get(0);
        ExpandableItem infoItem = new ExpandableItem(AppProduct.INFO, null);
        // The base state comes from the catalog's only product, not from getStandaloneProduct.
        BaseDownloadManager.BaseState baseState = BaseDownloadManager.getInstance().getBaseState(product, product.getPrimaryItem());
        ArrayList softwareItems = new ArrayList();
        // If the base is not readable, the info group ends up holding only the acknowledgements
        // entry.
        if (baseState == BaseDownloadManager.BaseState.ASSETS || (baseState == BaseDownloadManager.BaseState.DOWNLOADED && LaunchApplication.instance.isFullBaseOpened())) {
            Dictionary dictionary = LaunchApplication.instance.getDictionaryController().getMainDictionary();
            List<Integer> infoWordlists = LaunchApplication.instance.getDictionaryController().dictionarySet.getAdditionalInfoIndexes();
            if (!infoWordlists.isEmpty()) {
                // Selects the info wordlist on the main dictionary before its words are counted
                // and read; the selection is not reset afterwards.
                dictionary.setCurrentWordlist(infoWordlists.get(0).intValue());
                for (int i = 0; i < dictionary.getWordCount(); i++) {
                    softwareItems.add(new ExpandableItem(AppProduct.INFO_SOFTWARE, null, dictionary.getWordText(i), i));
                }
            }
        }
        // Articles are attached before acknowledgements, so acknowledgements stays the last child.
        Iterator it = softwareItems.iterator();
        while (it.hasNext()) {
            infoItem.addChild((ExpandableItem) it.next());
        }
        ExpandableItem acknowledgementsItem = new ExpandableItem(AppProduct.INFO_ACKNOWLEDGEMENTS, null, ResourceUtils.getStringByName("drawer_acknowledgements"));
        infoItem.children.add(acknowledgementsItem);
        // The parent link is set by hand alongside the direct add to children. Unlike the info
        // drawer, no rate-app child is added.
        acknowledgementsItem.parent = infoItem;
        arrayList.addAll(Arrays.asList(infoItem));
        arrayList.add(new ExpandableItem(AppProduct.INFO_NEWS, Integer.valueOf(R.drawable.drawer_news_icon), this.activity.getString(R.string.news_title)));
        arrayList.addAll(getSettingsItems());
        return arrayList;
    }

    @Override
    public Collection<? extends ExpandableItem> getInfoItems() {
        List<Product2> products = Catalog.getInstance().getProducts();
        if (1 != products.size()) {
            throw new IllegalStateException("PEU must contains only one product");
        }
        Product2 product = products.get(0);
        ExpandableItem infoItem = new ExpandableItem(AppProduct.INFO, null);
        BaseDownloadManager.BaseState baseState = BaseDownloadManager.getInstance().getBaseState(product, product.getPrimaryItem());
        ArrayList softwareItems = new ArrayList();
        if (baseState == BaseDownloadManager.BaseState.ASSETS || (baseState == BaseDownloadManager.BaseState.DOWNLOADED && LaunchApplication.instance.isFullBaseOpened())) {
            Dictionary dictionary = LaunchApplication.instance.getDictionaryController().getMainDictionary();
            List<Integer> infoWordlists = LaunchApplication.instance.getDictionaryController().dictionarySet.getAdditionalInfoIndexes();
            if (!infoWordlists.isEmpty()) {
                dictionary.setCurrentWordlist(infoWordlists.get(0).intValue());
                for (int i = 0; i < dictionary.getWordCount(); i++) {
                    softwareItems.add(new ExpandableItem(AppProduct.INFO_SOFTWARE, null, dictionary.getWordText(i), i));
                }
            }
        }
        Iterator it = softwareItems.iterator();
        while (it.hasNext()) {
            infoItem.addChild((ExpandableItem) it.next());
        }
        ExpandableItem acknowledgementsItem = new ExpandableItem(AppProduct.INFO_ACKNOWLEDGEMENTS, null, ResourceUtils.getStringByName("drawer_acknowledgements"));
        infoItem.children.add(acknowledgementsItem);
        acknowledgementsItem.parent = infoItem;
        return Arrays.asList(infoItem);
    }

    @Override
    public Collection<? extends ExpandableItem> getMyDictionariesItems() {
        ArrayList arrayList = new ArrayList();
        Product2 standaloneProduct = getStandaloneProduct();
        arrayList.add(new ExpandableItem(AppProduct.MY_DICTIONARIES_PRODUCT, standaloneProduct));
        if (isManageable(standaloneProduct)) {
            arrayList.add(new ExpandableItem(AppProduct.MY_DICTIONARY_MANAGE, null));
        } else {
            arrayList.add(new ExpandableItem(AppProduct.CATALOGUE, Integer.valueOf(R.drawable.drawer_my_dictionaries), ResourceUtils.getStringByName("shdd_catalogue")));
        }
        return arrayList;
    }
}
