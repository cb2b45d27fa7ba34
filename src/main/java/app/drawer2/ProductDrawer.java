/*
 * Builds the drawer for a catalog that holds exactly one product. The menu contains a product
 * header, optional manage and extra entries, favorites and history when the base is present, an
 * info group, news and settings, and DrawerChildAdapter shows it. getSoftwareItems supplies the
 * article children for the info group. It first chooses a localization of the main dictionary from
 * the device language, then lists the words of the first additional-info wordlist.
 */
package app.drawer2;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import app.catalog.BaseDownloadManager;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.dictionary.Language;
import app.drawer.AppProduct;
import app.drawer.DrawerAdapter;
import app.drawer.ExpandableItem;
import app.util.DictionaryUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.NavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProductDrawer extends BaseDrawerMenu {
    public ProductDrawer(NavDrawerActivity activity, View drawerView) {
        super(activity, drawerView);
    }

    @Override
    public DrawerAdapter createAdapter() {
        ArrayList arrayList = new ArrayList();
        List<Product2> products = Catalog.getInstance().getProducts();
        // Any catalog size other than one throws, so the rest of the method can use the first
        // product.
        if (1 != products.size()) {
            throw new IllegalStateException("OLDAE must contains only one product");
        }
        Resources resources = this.activity.getResources();
        String packageName = this.activity.getPackageName();
        Product2 product = products.get(0);
        // The header shows the product summary with <br/> between its parts and carries the
        // product itself as its value.
        ExpandableItem productItem = new ExpandableItem(AppProduct.MY_DICTIONARIES_PRODUCT, product.resolveIconResId(resources, packageName), product.getSummaryWithSeparator("<br/>", true));
        productItem.value = product;
        arrayList.add(productItem);
        // hasExtraEntries and addExtraItems come from the parent menu. Extra items are appended
        // after settings.
        if (hasExtraEntries()) {
            arrayList.add(new ExpandableItem(AppProduct.MY_DICTIONARIES_MANAGE, Integer.valueOf(R.drawable.drawer_manage), this.activity.getString(R.string.manage)));
        }
        BaseDownloadManager.BaseState baseState = BaseDownloadManager.getInstance().getBaseState(product, product.getPrimaryItem());
        // Favorites and history appear whenever the primary item is bundled or downloaded, without
        // the full-base-open check that the article listing requires.
        if (baseState == BaseDownloadManager.BaseState.ASSETS || baseState == BaseDownloadManager.BaseState.DOWNLOADED) {
            arrayList.add(new ExpandableItem(AppProduct.FAVORITES, Integer.valueOf(R.drawable.drawer_favourites), this.activity.getString(R.string.shdd_menu_favorites)));
            arrayList.add(new ExpandableItem(AppProduct.HISTORY, Integer.valueOf(R.drawable.drawer_history), this.activity.getString(R.string.shdd_history)));
        }
        ExpandableItem infoItem = new ExpandableItem(AppProduct.INFO, Integer.valueOf(R.drawable.drawer_info), this.activity.getString(R.string.drawer_info));
        // addInfoSection, from the parent, receives the base state computed above along with the
        // empty group.
        addInfoSection(baseState, infoItem);
        arrayList.add(infoItem);
        arrayList.add(new ExpandableItem(AppProduct.INFO_NEWS, Integer.valueOf(R.drawable.drawer_news_icon), this.activity.getString(R.string.news_title)));
        arrayList.add(new ExpandableItem(AppProduct.SETTINGS, Integer.valueOf(R.drawable.drawer_settings), this.activity.getString(R.string.drawer_settings)));
        addExtraItems(arrayList);
        // This drawer is passed both as the adapter's drawer argument and as its controller.
        return new DrawerChildAdapter(this, this, arrayList);
    }

    @Override
    public List<ExpandableItem> getSoftwareItems(BaseDownloadManager.BaseState baseState) {
        boolean found;
        Dictionary dictionary = LaunchApplication.instance.getDictionaryController().getMainDictionary();
        List<Integer> infoWordlists = LaunchApplication.instance.getDictionaryController().dictionarySet.getAdditionalInfoIndexes();
        if (!infoWordlists.isEmpty()) {
            dictionary.setCurrentWordlist(infoWordlists.get(0).intValue());
            // Russian localization on Russian devices, English otherwise; first localization if missing
            Language language = Language.English;
            Locale locale = Locale.getDefault();
            if (locale != null && TextUtils.equals(locale.getLanguage(), Language.Russian.code)) {
                language = Language.Russian;
            }
            // Localizations are scanned in order, and each code is byte-reversed before it is
            // compared with the language id. With 0 localizations, nothing is set. E.g. with 3
            // localizations and no match, found stays false and localization 0 is chosen.
            int numberOfLocalization = dictionary.getNumberOfLocalization();
            if (numberOfLocalization > 0) {
                int index = 0;
                while (true) {
                    if (index >= numberOfLocalization) {
                        found = false;
                        break;
                    } else if (DictionaryUtils.reverseBytes(dictionary.getLocalizationCodeByIndex(index)) == language.id) {
                        found = true;
                        break;
                    } else {
                        index++;
                    }
                }
                dictionary.setLocalization(found ^ true ? 0 : index);
            }
        }
        ArrayList arrayList = new ArrayList();
        // Titles are read only when the base is bundled, or downloaded while the full base is
        // open. Each child keeps its word index and, unlike the info drawer, every word uses its
        // stored text.
        if (baseState == BaseDownloadManager.BaseState.ASSETS || (baseState == BaseDownloadManager.BaseState.DOWNLOADED && LaunchApplication.instance.isFullBaseOpened())) {
            Dictionary infoDictionary = LaunchApplication.instance.getDictionaryController().getMainDictionary();
            List<Integer> wordlists = LaunchApplication.instance.getDictionaryController().dictionarySet.getAdditionalInfoIndexes();
            if (!wordlists.isEmpty()) {
                infoDictionary.setCurrentWordlist(wordlists.get(0).intValue());
                for (int i = 0; i < infoDictionary.getWordCount(); i++) {
                    arrayList.add(new ExpandableItem(AppProduct.INFO_SOFTWARE, null, infoDictionary.getWordText(i), i));
                }
            }
        }
        return arrayList;
    }
}
