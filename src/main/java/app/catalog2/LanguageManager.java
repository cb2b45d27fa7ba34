/*
 * Tracks the from and to languages chosen for the catalog, saved under flf and flt. It builds the
 * language list from available products, with an all-languages sentinel in front. loadLanguages
 * runs in the constructor, and again in ensureLoaded while the list is empty; it also records the
 * group items that decide which collections are matched through their rule. adjustForFilter resets
 * both choices to the sentinel when the filtered products no longer contain both chosen languages.
 * PairFilter and LanguageFilter select products by the current choices.
 */
package app.catalog2;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Pair;

import app.catalog.PrefStore;

import app.text.StringUtils;

import app.dictionary.ui2.BrandSpecs;

import app.rules.Rule;

import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Responsible for loading and storing user's choices for languages to filter the catalog by.
 * It also checks whether the products shown for a filter contain the chosen languages, and resets
 * user to All Languages pair if they don't.
 */
public class LanguageManager {

    public static LanguageManager instance;

    /**
     * Sentinel for no language restriction; it is saved in preferences like a real code.
     */
    static final String LANG_ALL_LANGUAGES = "_all_languages";

    private static final String LANGUAGE_FROM_FILTERED = "flf";

    private static final String LANGUAGE_TO_FILTERED = "flt";

    public final SharedPreferences prefs;

    public Catalog catalog;

    public String fromLang;

    public String toLang;

    public static LanguageManager getInstance() {
        if (instance == null) {
            instance = new LanguageManager();
        }
        return instance;
    }

    public LanguageManager() {
        prefs = PrefStore.getPreferences(LaunchApplication.instance, PrefStore.Catalog);
        loadLanguages();
    }

    /**
     * Items of all product groups; a collection's group rule is used only if the collection is in
     * this list.
     */
    public ArrayList<Product2> products;

    public final LinkedList<String> languages = new LinkedList<>();

    public void adjustForFilter(FilterManager  filterManager) {
        // Nothing needs checking under ALL, or when both sides are already the sentinel.
        if (filterManager.filter==FilterManager.FilterType.ALL){
            return;
        }
        ensureLoaded();
        if (LANG_ALL_LANGUAGES.equals(fromLang)) {
            ensureLoaded();
            if (LANG_ALL_LANGUAGES.equals(toLang)) {
                return;
            }
        }

        final List<Product2> products = filterManager.getFilteredProducts();
        // Checks only when more than one language exists and more than ten products are listed;
        // shorter lists keep the current choice.
        if (shouldFilter(products)) {
            boolean fromOk = LANG_ALL_LANGUAGES.equals(fromLang);
            boolean toOk = LANG_ALL_LANGUAGES.equals(toLang);
            // Each chosen language may appear on either side of any product, and the two need not
            // share a product. With from de and to en, products fr-en and de-fr pass; with from
            // es, both choices reset to the sentinel.
            for (final Product2 product : products) {
                if (!fromOk && (fromLang.equals(product.langFrom) || fromLang.equals(product.langTo))) {
                    fromOk = true;
                }
                if (!toOk && (toLang.equals(product.langTo) || toLang.equals(product.langFrom))) {
                    toOk = true;
                }
                if (fromOk && toOk) {
                    break;
                }
            }
            if (!fromOk || !toOk) {
                LanguageManager.getInstance().setFromLang(LANG_ALL_LANGUAGES);
                LanguageManager.getInstance().setToLang(LANG_ALL_LANGUAGES);
            }
        }
    }

    public final void loadLanguages() {
        catalog = Catalog.getInstance();
        // Collects distinct codes in catalog order, skipping products that Catalog.isAvailable
        // rejects.
        for (final Product2 product : catalog.getProducts()) {
            if (!Catalog.isAvailable(product)) {
                continue;
            }
            if (!languages.contains(product.langFrom)) {
                languages.add(product.langFrom);
            }
            if (!languages.contains(product.langTo)) {
                languages.add(product.langTo);
            }
        }

        // The sentinel is offered only when there is a choice: de-en and fr-en give
        // [_all_languages, de, en, fr].
        if (languages.size() > 1) {
            languages.addFirst(LANG_ALL_LANGUAGES);
        }
        BrandSpecs.getInstance().setLanguages(languages);

        final String savedFrom = prefs.getString(LANGUAGE_FROM_FILTERED, null);
        // A missing saved to-language defaults to the brand's default to-language.
        final String savedTo = prefs.getString(LANGUAGE_TO_FILTERED, BrandSpecs.getInstance().getDefaultToLang());
        if (BrandSpecs.getInstance().isAllLanguages()) {
            fromLang = LANG_ALL_LANGUAGES;
        } else {
            // A saved value that is absent or not in the list falls back to the first entry. That
            // entry is the sentinel whenever more than one language exists, and an empty list also
            // gives the sentinel.
            fromLang = savedFrom == null || !languages.contains(savedFrom) ? (languages.isEmpty() ? LANG_ALL_LANGUAGES : languages.getFirst()) : savedFrom;
        }
        toLang = savedTo == null || !languages.contains(savedTo) ? (languages.isEmpty() ? LANG_ALL_LANGUAGES : languages.getFirst()) : savedTo;

        products = catalog.getProductGroups().collectItems();
    }

    /**
     * Pairs each code with its display string id, giving the sentinel lang_all, then sorts by
     * displayed name with the sentinel first.
     */
    public static ArrayList<Pair<String, Integer>> buildLanguageList(final Resources resources, final Collection<String> languages) {
        final ArrayList<Pair<String, Integer>> langList = new ArrayList<>(languages.size());
        for (String lang : languages) {
            langList.add(new Pair<>(lang, LANG_ALL_LANGUAGES.equals(lang) ? R.string.lang_all : ResourceUtils.getLangStringId(resources, lang)));
        }
        Collections.sort(langList, new LanguageNameComparator(resources));
        return langList;
    }

    /**
     * Updates the field and the preference together so the choice survives restarts.
     */
    public void setFromLang(final String fromLang) {
        this.fromLang = fromLang;
        StringUtils.putPreference(prefs, LANGUAGE_FROM_FILTERED, fromLang);
    }

    public boolean shouldFilter(final List<Product2> products) {
        ensureLoaded();
        return languages.size() > 1 && products.size() > 10;
    }

    public void setToLang(final String toLang) {
        this.toLang = toLang;
        StringUtils.putPreference(prefs, LANGUAGE_TO_FILTERED, toLang);
    }

    /**
     * Reloads only while the list is empty, for example when no product was available at
     * construction.
     */
    public final void ensureLoaded() {
        if (languages.isEmpty()) {
            loadLanguages();
        }
    }

    public class PairFilter extends ListFilter<Product2> {
        @Override
        public boolean matches(final Product2 product) {
            // A collection with a known group matches when any member covers the pair; any other
            // product is tested on its own languages.
            final Rule group = findGroup(LanguageManager.this, product);
            if (group != null) {
                final String from = fromLang;
                final String to = toLang;
                for (final Product2 productGroup : group.items) {
                    // Direction is ignored, so a member de-en matches a chosen pair of en and de
                    // as well.
                    if ((from.equals(productGroup.langFrom) && to.equals(productGroup.langTo)) || (from.equals(productGroup.langTo) && to.equals(productGroup.langFrom))) {
                        return true;
                    }
                }
                return false;
            } else {
                return (fromLang.equals(product.langFrom) && toLang.equals(product.langTo)) || (fromLang.equals(product.langTo) && toLang.equals(product.langFrom));
            }
        }
    }

    public static Rule findGroup(final LanguageManager that, Product2 product) {
        return that.findGroupFor(product);
    }

    public final Rule findGroupFor(final Product2 product) {
        // Returns null for non-collections and for collections absent from products, which sends
        // the filters to the product's own languages.
        return product.isCollection() && products.contains(product) ? catalog.getProductGroups().findRule(product) : null;
    }

    public class LanguageFilter extends ListFilter<Product2> {
        public final String lang;

        public LanguageFilter(final String lang) {
            this.lang = lang;
        }

        @Override
        public boolean matches(final Product2 product) {
            final Rule group = findGroup(LanguageManager.this, product);
            if (group != null) {
                final String filterLang = lang;
                for (final Product2 productGroup : group.items) {
                    if (filterLang.equals(productGroup.langFrom) || filterLang.equals(productGroup.langTo)) {
                        return true;
                    }
                }
                return false;
            } else {
                return lang.equals(product.langFrom) || lang.equals(product.langTo);
            }
        }
    }

}
