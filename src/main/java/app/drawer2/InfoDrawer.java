/*
 * Builds the drawer menu as a flat list of expandable items: standard sections from the parent
 * controller, an info group, an optional quiz entry, news and settings. The info group's children
 * are help articles read from the main dictionary's first additional-info wordlist, followed by
 * acknowledgements and rate-app entries. The nested loader checks the product's base state through
 * the download manager. When the full base cannot be read, the product is first opened in demo
 * mode. buildItems repeats the logic that getInfoItems and getStudyItems expose separately, so a
 * change to one should be made in the others.
 */
package app.drawer2;

import android.util.Log;
import android.view.View;

import app.text.StringUtils;
import app.catalog.BaseDownloadManager;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.drawer.AppProduct;
import app.drawer.DrawerController;
import app.drawer.ExpandableItem;
import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.NavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class InfoDrawer extends DrawerController {
    public InfoDrawer(NavDrawerActivity activity, View drawerView) {
        super(activity, drawerView);
    }

    // Fills the info section with the help articles of a product's base
    static class HelpLoader {
        /**
         * Both add methods read this product's base state, so it is fixed when the loader is
         * created.
         */
        public final Product2 product;

        public HelpLoader(Product2 product2) {
            this.product = product2;
        }

        /**
         * Looks up the dictionary item with true, unlike the callers' false, and only continues
         * when that item is bundled (ASSETS). Any other state logs an error and leaves the group
         * without articles. Callers in this class open the product in demo mode before calling it.
         */
        public final void addHowToUse(ExpandableItem expandableItem) {
            BaseDownloadManager instance = BaseDownloadManager.getInstance();
            Product2 target = this.product;
            BaseDownloadManager.BaseState baseState = instance.getBaseState(target, target.getDictionaryItem(true));
            if (baseState != BaseDownloadManager.BaseState.ASSETS) {
                Log.e("shdd", StringUtils.newBuilder("Obtain 'How to use' failed. Product(").append(this.product.key).append(") has not demo base in assets").toString());
                return;
            }
            // Passing ASSETS here always satisfies the state check inside addSoftwareItems.
            addSoftwareItems(expandableItem, baseState);
        }

        /**
         * Attaches one child to the group for each word of the first additional-info wordlist.
         * Nothing is added unless the base is bundled, or downloaded while the full base is open.
         * An empty list of info wordlists also adds no children.
         */
        public final void addSoftwareItems(ExpandableItem expandableItem, BaseDownloadManager.BaseState baseState) {
            ArrayList softwareItems = new ArrayList();
            if (baseState == BaseDownloadManager.BaseState.ASSETS || (baseState == BaseDownloadManager.BaseState.DOWNLOADED && LaunchApplication.instance.isFullBaseOpened())) {
                Dictionary dictionary = LaunchApplication.instance.getDictionaryController().getMainDictionary();
                List<Integer> infoWordlists = LaunchApplication.instance.getDictionaryController().dictionarySet.getAdditionalInfoIndexes();
                if (!infoWordlists.isEmpty()) {
                    // Selects the info wordlist on the main dictionary before getWordCount and
                    // getWordText read from it; the selection is not reset afterwards.
                    dictionary.setCurrentWordlist(infoWordlists.get(0).intValue());
                    int i = 0;
                    while (i < dictionary.getWordCount()) {
                        AppProduct appProduct = AppProduct.INFO_SOFTWARE;
                        // Word 0 shows the localized help string and word 1 a fixed English label
                        // in place of their stored text; from word 2 on, the dictionary text is
                        // used. Each child keeps its word index, e.g. a 4-word list gives children
                        // with indices 0 to 3.
                        if (i == 0) {
                            softwareItems.add(new ExpandableItem(appProduct, null, ResourceUtils.getStringById(R.string.help), i));
                        } else if (i == 1) {
                            softwareItems.add(new ExpandableItem(appProduct, null, "Grammar and Numbers", i));
                        } else {
                            softwareItems.add(new ExpandableItem(appProduct, null, dictionary.getWordText(i), i));
                        }
                        i++;
                    }
                }
            }
            // Children are collected first and attached afterwards, so an exception while reading
            // words leaves the group unchanged.
            Iterator it = softwareItems.iterator();
            while (it.hasNext()) {
                expandableItem.addChild((ExpandableItem) it.next());
            }
        }
    }

    @Override
    public ArrayList<ExpandableItem> buildItems() {
        ArrayList arrayList = new ArrayList<>();
        arrayList.addAll(getMyDictionariesItems());
        arrayList.addAll(getFavoriteItems());
        arrayList.addAll(getHistoryItems());
        arrayList.addAll(getFindItems());
        arrayList.addAll(getIvsItems());
        ExpandableItem infoItem = new ExpandableItem(AppProduct.INFO, null);
        // Any exception while loading articles is caught here, so the info group still receives
        // its acknowledgements and rate-app children below.
        try {
            if (LaunchApplication.getCurrentProduct() != null) {
                HelpLoader helpLoader = new HelpLoader(LaunchApplication.getCurrentProduct());
                BaseDownloadManager instance = BaseDownloadManager.getInstance();
                Product2 product = helpLoader.product;
                BaseDownloadManager.BaseState baseState = instance.getBaseState(product, product.getDictionaryItem(false));
                // With a readable base, articles come straight from the open dictionary. Otherwise
                // the product is opened in demo mode unless the full base is already open, and
                // addHowToUse then requires the demo base to be bundled.
                if (baseState == BaseDownloadManager.BaseState.ASSETS || (baseState == BaseDownloadManager.BaseState.DOWNLOADED && LaunchApplication.instance.isFullBaseOpened())) {
                    helpLoader.addSoftwareItems(infoItem, baseState);
                } else {
                    if (!LaunchApplication.instance.isFullBaseOpened()) {
                        LaunchApplication.instance.openProduct(helpLoader.product, LaunchApplication.OpenMode.DEMO, null);
                    }
                    helpLoader.addHowToUse(infoItem);
                }
            } else {
                // With no current product, the first catalog product is opened in demo mode. An
                // empty catalog makes get(0) throw, and the catch above absorbs that.
                ArrayList<Product2> products = Catalog.getInstance().getProducts();
                HelpLoader helpLoader2 = new HelpLoader(products.get(0));
                LaunchApplication.instance.openProduct(helpLoader2.product, LaunchApplication.OpenMode.DEMO, null);
                helpLoader2.addHowToUse(infoItem);
            }
        } catch (Exception e) {
        }
        // These two children are added after the articles, so they always end the info group.
        // Their parent links are set by hand alongside the direct add to children.
        ExpandableItem acknowledgementsItem = new ExpandableItem(AppProduct.INFO_ACKNOWLEDGEMENTS, null, ResourceUtils.getStringByName("drawer_acknowledgements"));
        infoItem.children.add(acknowledgementsItem);
        acknowledgementsItem.parent = infoItem;
        ExpandableItem rateAppItem = new ExpandableItem(AppProduct.INFO_RATE_APP, null);
        infoItem.children.add(rateAppItem);
        rateAppItem.parent = infoItem;
        arrayList.addAll(Collections.singletonList(infoItem));
        // The quiz entry depends on the grammar-test wordlists. An owned product also needs a
        // readable base, while a product that is not owned only needs that list to be non-empty.
        Product2 currentProduct = LaunchApplication.getCurrentProduct();
        List<Integer> quizWordlists = LaunchApplication.instance.getDictionaryController().dictionarySet.getGrammarTestIndexes();
        // emptyItems comes from the parent and means no quiz entry is added.
        List studyItems = this.emptyItems;
        if (currentProduct.isOwned()) {
            BaseDownloadManager.BaseState baseState2 = BaseDownloadManager.getInstance().getBaseState(currentProduct, currentProduct.getDictionaryItem(false));
            if ((baseState2 == BaseDownloadManager.BaseState.ASSETS || (baseState2 == BaseDownloadManager.BaseState.DOWNLOADED && LaunchApplication.instance.isFullBaseOpened())) && !quizWordlists.isEmpty()) {
                studyItems = Collections.singletonList(new ExpandableItem(AppProduct.GAMES_DOAS_QUIZ, Integer.valueOf(R.drawable.drawer_quiz_icon), "Quiz"));
            }
        } else if (!quizWordlists.isEmpty()) {
            studyItems = Collections.singletonList(new ExpandableItem(AppProduct.GAMES_DOAS_QUIZ, Integer.valueOf(R.drawable.drawer_quiz_icon), "Quiz"));
        }
        arrayList.addAll(studyItems);
        arrayList.addAll(Collections.singletonList(new ExpandableItem(AppProduct.INFO_NEWS, Integer.valueOf(R.drawable.drawer_news_icon), this.activity.getString(R.string.news_title))));
        arrayList.addAll(getSettingsItems());
        return arrayList;
    }

    @Override
    public Collection<? extends ExpandableItem> getInfoItems() {
        ExpandableItem infoItem = new ExpandableItem(AppProduct.INFO, null);
        try {
            if (LaunchApplication.getCurrentProduct() != null) {
                HelpLoader helpLoader = new HelpLoader(LaunchApplication.getCurrentProduct());
                BaseDownloadManager instance = BaseDownloadManager.getInstance();
                Product2 product = helpLoader.product;
                BaseDownloadManager.BaseState baseState = instance.getBaseState(product, product.getDictionaryItem(false));
                if (baseState == BaseDownloadManager.BaseState.ASSETS || (baseState == BaseDownloadManager.BaseState.DOWNLOADED && LaunchApplication.instance.isFullBaseOpened())) {
                    helpLoader.addSoftwareItems(infoItem, baseState);
                } else {
                    if (!LaunchApplication.instance.isFullBaseOpened()) {
                        LaunchApplication.instance.openProduct(helpLoader.product, LaunchApplication.OpenMode.DEMO, null);
                    }
                    helpLoader.addHowToUse(infoItem);
                }
            } else {
                ArrayList<Product2> products = Catalog.getInstance().getProducts();
                HelpLoader helpLoader2 = new HelpLoader(products.get(0));
                LaunchApplication.instance.openProduct(helpLoader2.product, LaunchApplication.OpenMode.DEMO, null);
                helpLoader2.addHowToUse(infoItem);
            }
        } catch (Exception e) {
        }
        ExpandableItem acknowledgementsItem = new ExpandableItem(AppProduct.INFO_ACKNOWLEDGEMENTS, null, ResourceUtils.getStringByName("drawer_acknowledgements"));
        infoItem.children.add(acknowledgementsItem);
        acknowledgementsItem.parent = infoItem;
        ExpandableItem rateAppItem = new ExpandableItem(AppProduct.INFO_RATE_APP, null);
        infoItem.children.add(rateAppItem);
        rateAppItem.parent = infoItem;
        return Collections.singletonList(infoItem);
    }

    @Override
    public Collection<? extends ExpandableItem> getStudyItems() {
        List arrayList;
        Product2 currentProduct = LaunchApplication.getCurrentProduct();
        List<Integer> quizWordlists = LaunchApplication.instance.getDictionaryController().dictionarySet.getGrammarTestIndexes();
        if (currentProduct.isOwned()) {
            BaseDownloadManager.BaseState baseState = BaseDownloadManager.getInstance().getBaseState(currentProduct, currentProduct.getDictionaryItem(false));
            arrayList = (baseState == BaseDownloadManager.BaseState.ASSETS || (baseState == BaseDownloadManager.BaseState.DOWNLOADED && LaunchApplication.instance.isFullBaseOpened())) && !quizWordlists.isEmpty() ? Collections.singletonList(new ExpandableItem(AppProduct.GAMES_DOAS_QUIZ, Integer.valueOf(R.drawable.drawer_quiz_icon), "Quiz")) : this.emptyItems;
        } else {
            arrayList = !quizWordlists.isEmpty() ? Collections.singletonList(new ExpandableItem(AppProduct.GAMES_DOAS_QUIZ, Integer.valueOf(R.drawable.drawer_quiz_icon), "Quiz")) : this.emptyItems;
        }
        return arrayList;
    }
}
