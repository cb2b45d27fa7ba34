/*
 * Represents a catalog product, created from its key and JSON data or, as StubProduct, from a key
 * and two language codes only. getItems expands the JSON "components" object once into an
 * unmodifiable ComponentItem list and then drops the raw JSON; the filter classes pick items from
 * that list by type, demo flag or name. Ownership and access come from ProductFilter, PromoManager
 * and the items themselves. When usesDelegate holds, name, summary, description and icon come from
 * the discount delegate's product, and the price gets the delegate's discount. Equality and
 * hashing use only key.
 */
package app.catalog2;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;

import app.catalog.AppUtils;
import app.catalog.BaseDownloadManager;
import app.catalog.ProductFilter;
import app.catalog.PromoManager;
import app.catalog.ProductFilter;
import app.dictionary.Language;
import app.dictionary.ui2.BrandSpecs;

import com.oup.elt.peu4e.R;
import com.torvibex.container.OnStartPrivacyPolicyActivity;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class Product2 {
    public final String langFrom;
    public final String langTo;
    public final String key;
    public final boolean free;
    public final boolean isNew;
    public final boolean removedFromSale;
    public LocalizedText names;
    public LocalizedText toolbarTitle;
    public JSONObject genericData;
    public JSONObject genericVars;
    public List<String> bestsellerFor;
    /**
     * Memo for resolveIconResId; null means the id has not been looked up yet.
     */
    public Integer cachedResourceId;

    /**
     * Raw component JSON, set to null once getItems has built items.
     */
    public JSONObject components;
    public List<ComponentItem> items;
    public DiscountLink delegate;
    public boolean hasDiscount;
    public int rank;
    public final String type;
    public Product2 parent;

    /**
     * Only key counts, so two instances with the same key are equal and collapse in hash sets; key
     * must be non-null for hashCode.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Product2 && key.equals(((Product2) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    /**
     * Owned when ProductFilter classifies the product as anything but UNKNOWN, or when all its
     * items are games; usesDelegate calls this, so it can trigger item loading.
     */
    public boolean isOwned() {
        return ProductFilter.forProduct(this) != ProductFilter.UNKNOWN ||
                isGameOnly();
    }

    public PromoManager getPurchaseManager() {
        return PromoManager.getInstance();
    }

    public static class StubProduct extends Product2 {

        public StubProduct(String key, String langFrom, String langTo) {
            super(key, langFrom, langTo, null);
        }
    }

    /**
     * Stub constructor: names, genericData, genericVars and components stay null, and type is
     * null, so isCollection is false.
     */
    public Product2(String key, String langFrom, String langTo, NameFlagFilter t) {
        this.key = key;
        removedFromSale = false;
        free = false;
        isNew = false;
        this.langFrom = langFrom;
        this.langTo = langTo;
        this.type = null;
    }

    /**
     * Requires a generic_data object, which is dereferenced without a null check; generic_vars
     * defaults to an empty object, so lookups on it need no guard.
     */
    public Product2(String key, JSONObject data) {
        this.key = key;
        langFrom = data.optString("lang_from", null);
        langTo = data.optString("lang_to", null);
        type = data.optString("type", null);
        isNew = data.optBoolean("new", false);
        removedFromSale = data.optBoolean("removed_from_sale", false);
        bestsellerFor = AppUtils.toStringList(data.optJSONArray("bestseller_for"));
        names = new LocalizedText(data.optJSONObject("names"));
        // toolbarTitle stays null without this key, and getName then falls back to the summary.
        if (data.has("toolbar_title"))
            toolbarTitle = new LocalizedText(data.optJSONObject("toolbar_title"));

        // Because of the cast, components must be a JSON object or absent.
        components = (JSONObject) data.opt("components");
        genericData = data.optJSONObject("generic_data");
        if (data.has("generic_vars"))
            genericVars = data.optJSONObject("generic_vars");
        else genericVars = new JSONObject();
        // free is true when the content array contains "free": ["free","audio"] gives true, while
        // a plain string "free" is not an array and gives false.
        boolean currentfree = false;
        FeatureFlag content = FeatureFlag.CONTENT;
        JSONObject jsonData = genericData;
        String[] mFreeTags = {"free"};
        // Parse as array
        if (jsonData.has(content.key)) {
            switch (content) {
                case CONTENT: {
                    final JSONArray jsonArray = jsonData.optJSONArray(content.key);
                    final List<String> list;
                    if (jsonArray != null && jsonArray.length() > 0) {
                        list = new ArrayList<>(jsonArray.length());
                        for (int i = 0; i != jsonArray.length(); i++) {
                            final String obj = jsonArray.optString(i);
                            if (obj != null) {
                                list.add(obj);
                            }
                        }
                    } else {
                        list = Collections.emptyList();
                    }

                    currentfree = list.containsAll(Arrays.asList(mFreeTags));
                    break;
                }
                default: {
                    throw new IllegalStateException();
                }
            }
        }
        free = currentfree;
        // The mere presence of the discount key, whatever its value, marks a discount and makes
        // getItems return an empty list.
        hasDiscount = genericData.has(FeatureFlag.DISCOUNT.key);
    }

    /**
     * Takes the base price from ProductFilter and passes it through the delegate's discount only
     * when usesDelegate holds.
     */
    public ProductFilter.PriceInfo getPriceInfo() {
        ProductFilter.PriceInfo info = ProductFilter.getPriceInfo(this);
        return usesDelegate() ? delegate.applyDiscount(info) : info;
    }

    /**
     * Ids of the product's languages (from, to), as the word lists give them.
     */
    public List<Integer> getLanguageIds() {
        final List<Integer> ids = new ArrayList<>();
        for (String code : new String[] { langFrom, langTo }) {
            final Language language = Language.fromCode(code);
            if (language != null) {
                ids.add(language.id);
            }
        }
        return ids;
    }

    /**
     * Discounted products and collections report no items without parsing anything. Otherwise each
     * component key is handed to ItemLoader once, the list is made unmodifiable and cached, and
     * components is released.
     */
    public List<ComponentItem> getItems() {
        if (hasDiscount || isCollection())
            return Collections.emptyList();
        if (items == null) {
            final JSONObject components = this.components;
            final List<ComponentItem> items = new ArrayList<>();
            AppUtils.forEachKey(components, new ItemLoader(items, this));
            this.items = Collections.unmodifiableList(items);
            this.components = null;
        }
        return items;
    }

    public boolean hasItemOfType(ComponentItem.ComponentType type) {
        for (ComponentItem i : getItems())
            if (i.type == type) return true;
        return false;
    }

    /**
     * Returns the first item whose productId equals name and whose demo flag matches, or null.
     */
    public ComponentItem findItem(String name, boolean demo) {
        List<ComponentItem> items = new NameFlagFilter(this, name, demo).filter(getItems());
        return items.isEmpty() ? null : items.get(0);
    }

    public List<ComponentItem> getItemsOfType(ComponentItem.ComponentType type) {
        return new TypeFilter(this, type).filter(getItems());
    }

    public List<ComponentItem> getItemsByFlag(boolean demo) {
        return new FlagFilter(this, demo).filter(getItems());
    }

    /**
     * Returns the items whose type is any of the given types and whose demo flag matches.
     */
    public List<ComponentItem> getItemsByFlagAndType(boolean demo, ComponentItem.ComponentType... types) {
        return new ListFilter2(this, Arrays.asList(types), demo).filter(getItems());
    }

    /**
     * Picks the demo dictionary when the product is unavailable and the full one when it is
     * accessible.
     */
    public ComponentItem getPrimaryItem() {
        return getDictionaryItem(isUnavailable());
    }

    /**
     * Returns the first DICT item with the matching demo flag, or null.
     */
    public ComponentItem getDictionaryItem(boolean demo) {
        for (ComponentItem i : getItems())
            if (i.type == ComponentItem.ComponentType.DICT && i.demo == demo) return i;
        return null;
    }

    public boolean hasParent() {
        return parent != null;
    }

    public boolean isCollection() {
        return "collection".equals(type);
    }

    /**
     * Uses the delegate's name first; otherwise the toolbar title if present, else the summary.
     */
    public String getName() {
        if (usesDelegate())
            return delegate.product.getName();
        return toolbarTitle != null ? Catalog.getInstance().getText(toolbarTitle) : getSummary();
    }

    /**
     * Collapses each $BREAK_LINE$ marker and its surrounding whitespace to one space, so "Basic
     * $BREAK_LINE$ Grammar" becomes "Basic Grammar".
     */
    public String getSummary() {
        if (usesDelegate())
            return delegate.product.getSummary();
        return Catalog.getInstance().getText(names, false).replaceAll("\\s*\\$BREAK_LINE\\$\\s*", " ");
    }

    /**
     * separator is a replaceAll replacement string, so a $ or backslash in it must be escaped;
     * with removeTags, the HTML is parsed and only its text is kept.
     */
    public String getSummaryWithSeparator(String separator, boolean removeTags) {
        String sumary;
        if (usesDelegate()) {
            sumary = delegate.product.getSummaryWithSeparator(separator, removeTags);
        } else {
            sumary = Catalog.getInstance()
                    .getText(names).replaceAll(
                            "\\s*\\$BREAK_LINE\\$\\s*", separator);
        }
        if (removeTags) {
            sumary = Html.fromHtml(sumary).toString();
        }
        return sumary;
    }

    /**
     * Descriptions are keyed by product key and localised through the catalog's locale choice;
     * each key reaching the lookup needs an entry, since the result is used unchecked, and a read
     * or parse failure surfaces as RuntimeException.
     */
    public String getDescription() {
        if (usesDelegate())
            return delegate.product.getDescription();
        Catalog catalog = Catalog.getInstance();
        // Descriptions are read from the raw resource once and cached in the catalog
        if (catalog.descriptions == null) {
            catalog.descriptions = new HashMap<>();
            Resources resources = LaunchApplication.instance.getResources();
            try {
                JSONObject json = new JSONObject(AppUtils.readStream(resources.openRawResource(R.raw.descriptions)));
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String name = keys.next();
                    catalog.descriptions.put(name, new LocalizedText(json.optJSONObject(name)));
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return catalog.descriptions.get(key).getLocalizedForLocale(LaunchApplication.instance, catalog.locale);
    }

    /**
     * True when any SOUND item is in a base state other than DOWNLOADED.
     */
    public boolean hasUndownloadedSound() {
        for (ComponentItem i : getItems())
            if (i.type == ComponentItem.ComponentType.SOUND
                    && BaseDownloadManager.getInstance().getBaseState(this, i) != BaseDownloadManager.BaseState.DOWNLOADED)
                return true;
        return false;
    }

    /**
     * False when there are no items; true only when every item is a GAME.
     */
    public boolean isGameOnly() {
        if (getItems().isEmpty())
            return false;
        try {
            for (ComponentItem i : getItems())
                if (!(i.type == ComponentItem.ComponentType.GAME)) return false;
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * isPromoOnly, isAccessible and isUnavailable all build on isOwned and the promo check: a
     * promo product is accessible, but it counts as promo-only until it is owned.
     */
    public boolean isPromoOnly() {
        return PromoManager.getInstance().isPromoProduct(this) && !isOwned();
    }

    public boolean isAccessible() {
        return isOwned() || PromoManager.getInstance().isPromoProduct(this);
    }

    public boolean isUnavailable() {
        return !isAccessible();
    }

    public int getIconResId() {
        if (usesDelegate())
            return delegate.product.getIconResId();
        return resolveIconResId(LaunchApplication.instance.getResources(), LaunchApplication.instance.getPackageName());
    }

    /**
     * The first resolved id is cached without regard to resources or packageName, so later calls
     * with other arguments get the same id; delegate calls bypass this cache.
     */
    public int resolveIconResId(Resources resources, String packageName) {
        if (usesDelegate())
            return delegate.product.resolveIconResId(resources, packageName);
        Integer result = cachedResourceId;
        if (result == null) {
            result = BrandSpecs.getInstance().getIconResId(resources, packageName, key);
            cachedResourceId = result;
        }
        return result;
    }

    /**
     * Two-letter entries match the language alone, and other entries must equal language_COUNTRY
     * exactly: for en_GB, "en" and "en_GB" match, while "en_US" and "EN" do not.
     */
    public boolean isBestsellerFor(Locale locale) {
        if (bestsellerFor == null)
            return false;
        String l1 = locale.getLanguage();
        String l2 = locale.getCountry();
        for (String s : bestsellerFor)
            if (s.length() == 2) {
                if (l1.equals(s)) return true;
            } else if (s.equals(l1 + "_" + l2)) return true;
        return false;
    }

    /**
     * Compares the normalised Language.code of each game's language with lang, skipping items
     * whose language code is not recognised.
     */
    public static ComponentItem findGame(Product2 product2, String lang) {
        for (ComponentItem i : product2.getItemsOfType(ComponentItem.ComponentType.GAME)) {
            final Language language = Language.fromCode(i.getLang());
            if (language != null && TextUtils.equals(lang, language.code)) return i;
        }
        return null;
    }

    /**
     * Parses the catalog's games string once and caches it in catalog.extras for every product;
     * the support checks rerun on each call.
     */
    public List<GameType> getSupportedGames(Activity context) {
        Catalog c = Catalog.getInstance();
        if (c.extras == null)
            c.extras = GameType.parseGames(c.genericData.optString("games", null));
        return GameType.filterSupportedGames(context, this, c.extras);
    }

    /**
     * No delegate is used when there is none or the product is owned. Otherwise, if the discount's
     * buy count string equals the reward's key, BrandSpecs decides per delegate product and
     * discount; if not, only a reward sold through IN_APP or MARKET enables it. The local key
     * shadows the field.
     */
    public boolean usesDelegate() {
        if (delegate == null || isOwned()) return false;
        DiscountLink dLink = delegate;
        Product2 p = dLink.product;
        DiscountLink.Discount d = dLink.discount;
        Product2 r = dLink.reward;
        String key = DiscountLink.Discount.getBuyCount(d);
        if (key.equals(r.key)) {
            return BrandSpecs.getInstance().isDiscountEnabled(p.key, d);
        } else {
            Set<ProductFilter> buyTypes = EnumSet.of(ProductFilter.IN_APP, ProductFilter.MARKET);
            return buyTypes.contains(ProductFilter.forProduct(r));
        }
    }

    public boolean isPlaceholder() {
        return this instanceof StubProduct;
    }

    /**
     * Only owned products can require the policy screen.
     */
    public boolean shouldShowPrivacyPolicy() {
        return isOwned() && OnStartPrivacyPolicyActivity.isPolicyRequired();
    }

    /**
     * Printing a product gives its key alone.
     */
    @Override
    public String toString() {
        return key;
    }
}
