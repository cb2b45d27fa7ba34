/*
 * Loads the catalogue and about JSON from raw resources into a lazily created singleton and turns
 * the catalogue's products into the lists the UI reads. The constructor reads only top-level
 * settings. The first call to getProducts, getFreeProducts or getHiddenProducts runs
 * parseProducts, which sorts products into collection, ordinary and discount-hidden lists,
 * attaches print products to their parents, links discounts and applies the configured order.
 * ProductComparator then sorts visible products for display, and the static helpers answer
 * questions about the whole catalogue through getInstance.
 */
package app.catalog2;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Pair;

import app.catalog.AppUtils;
import app.catalog.BaseDownloadManager;
import app.catalog.ProductFilter;
import app.analytics.AnalyticsTracker;
import app.dictionary.Language;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.ui2.FlashcardWordsHandler;
import app.rules.Rule;
import app.rules.RuleSet;
import app.util.TextFormat;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Catalog {

	public static Catalog instance;
	public static Boolean hasIrrVerbsFlag;
	public static HashMap<String, Product2> productsByKey;
	/**
	 * Codes of right-to-left languages, filled once by the static block. The TreeSet keeps each
	 * code only once.
	 */
	public static final Set<String> rtlLanguages = new TreeSet<String>();
	public String catalogId;

	static {
		rtlLanguages.add(Language.Arabic.code);
		rtlLanguages.add(Language.Hebrew.code);
		rtlLanguages.add(Language.Urdu.code);
	}

	/**
	 * Any failure while reading the raw resources, including a missing id, brand or locale key, is
	 * rethrown unchecked. In that case instance stays null, so the next getInstance call tries
	 * again.
	 */
	public Catalog() {
		try {
			loadCatalog();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Downloaded components of products that are not owned, skipping files
	 * that an owned product already provides.
	 */
	public static HashSet<Pair<Product2, ComponentItem>> findDuplicateDownloads() {
		// URLs already accounted for. It is first filled from the downloaded components of owned
		// products, then from each reported component. A URL shared by several non-owned products
		// is therefore reported only for the first of them in getProducts order.
		HashSet<String> done = new HashSet<String>();
		HashSet<Pair<Product2, ComponentItem>> constellation = new HashSet<Pair<Product2, ComponentItem>>();

		for (Product2 product : getInstance().getProducts()) {
			if (product.isOwned()) {
				for (ComponentItem componentItem : product.getItems()) {
					final boolean isDownloaded = BaseDownloadManager.getInstance().getBaseState(product, componentItem) == BaseDownloadManager.BaseState.DOWNLOADED;
					if (isDownloaded) {
						done.add(componentItem.url);
					}
				}
			}
		}
		for (Product2 product : getInstance().getProducts()) {
			if (product.isOwned()) {
				continue;
			}
			for (ComponentItem componentItem : product.getItems()) {
				if (!componentItem.demo && !EnumSet.of(ComponentItem.ComponentType.PENREADER, ComponentItem.ComponentType.GAME).contains(componentItem.type)) {
					final boolean isDownloaded = BaseDownloadManager.getInstance().getBaseState(product, componentItem) == BaseDownloadManager.BaseState.DOWNLOADED;
					if (isDownloaded && !done.contains(componentItem.url)) {
						done.add(componentItem.url);
						constellation.add(new Pair<Product2, ComponentItem>(product, componentItem));
					}
				}
			}
		}
		return constellation;
	}

	public static Map getAboutsByKey(Catalog catalog) {
		return catalog.aboutsByKey;
	}

	public static Catalog getInstance() {
		if (instance == null) {
			instance = new Catalog();
		}
		return instance;
	}

	/**
	 * Works on visible products in display order, so the result keeps that order. With no filters,
	 * meaning a null or empty array, it returns the owned products. Otherwise it returns each
	 * product whose ProductFilter.forProduct value is among the filters.
	 */
	public static LinkedList<Product2> getProductsOfType(ProductFilter... filters) {
		LinkedList<Product2> res = new LinkedList<Product2>();
		Set<ProductFilter> set = null;
		if (filters != null && filters.length != 0) {
			set = new HashSet<ProductFilter>(Arrays.asList(filters));
		}
		List<Product2> free = getInstance().getOrderedProducts();
		for (Product2 product2 : free) {
			if (set == null ? product2.isOwned() : set.contains(ProductFilter.forProduct(product2))) {
				res.add(product2);
			}

		}
		return res;
	}

	public static boolean hasFreeProduct() {
		for (Product2 product2 : getInstance().getProducts()) {
			if (product2.isOwned()) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasIvsSerialProduct() {
		for (Product2 product2 : getInstance().getProducts()) {
			if (ProductFilter.forProduct(product2) == ProductFilter.IVS_SERIAL) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasSerialProduct() {
		for (Product2 product2 : getInstance().getProducts()) {
			if (ProductFilter.forProduct(product2) == ProductFilter.SERIAL) {
				return true;
			}
		}
		return false;
	}

	public static boolean onlyInAppOrFullPack() {
		List<ProductFilter> filters = Arrays.asList(ProductFilter.IN_APP, ProductFilter.FULLPACK);
		for (Product2 product2 : getInstance().getProducts()) {
			if (!filters.contains(ProductFilter.forProduct(product2))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A product removed from sale stays available only if it is owned.
	 */
	public static boolean isAvailable(Product2 product) {
		final boolean available = !product.removedFromSale || product.isOwned();
		return available;
	}

	public JSONObject catalogJson;
	public JSONObject aboutJson;
	public AboutData about;
	public JSONObject genericData;
	public LocaleChoice locale;
	public ArrayList<Product2> products;
	public List<GameType> extras;
	public LinkedList<Product2> bundledProducts;
	public LinkedList<Product2> hiddenProducts;
	public String fingerprint;
	public String brand;
	public Map<String, LocalizedText> aboutsByKey;
	public ProductComparator productAbouts;
	public ContentLinks info;
	public RuleSet groups;
	public List<String> order;
	public boolean hasIrrVerbs;
	public String testBase;
	public HashMap<String, LocalizedText> descriptions;

	/**
	 * Moves the products listed in the catalog "order" array to the front of
	 * their lists, in that order, and stores their position as rank.
	 */
	public final void applyOrder() {
		// The order list is read from the catalogue once and kept for later calls. If no list
		// results, nothing is reordered.
		if (order == null) {
			order = AppUtils.toStringList(catalogJson.optJSONArray("order"));
		}
		if (order == null) {
			return;
		}
		List<Product2> appProducts = getFreeProducts();
		List<Product2> packProducts = getProducts();

		// Walking backwards and inserting each match at index 0 leaves the listed products at the
		// front in list order, each with its index as rank. For order [a, b, c], c moves first,
		// then b, then a, giving a, b, c with ranks 0, 1, 2. A key is looked up in bundled
		// products first, then in products, through a stub built from the key. Keys found in
		// neither list are skipped.
		for (int position = order.size() - 1; position >= 0; position--) {
			String key = order.get(position);
			Product2.StubProduct package2 = new Product2.StubProduct(key, null, null);
			if (appProducts.contains(package2)) {
				Product2 product = appProducts.remove(appProducts.indexOf(package2));
				product.rank = position;
				appProducts.add(0, product);
			} else if (packProducts.contains(package2)) {
				Product2 product = packProducts.remove(packProducts.indexOf(package2));
				product.rank = position;
				packProducts.add(0, product);
			}
		}
	}

	/**
	 * Sorts by descending sortKey, because compare subtracts the left key from the right one.
	 * maxOrder is fixed when the comparator is built.
	 */
	private static class ProductComparator implements Comparator<Product2> {
		public boolean byPosition;
		public final int maxOrder;

		public ProductComparator(int maxOrder) {
			this.maxOrder = maxOrder;
		}

		@Override
		public int compare(Product2 lhs, Product2 rhs) {
			return sortKey(rhs) - sortKey(lhs);
		}

		/**
		 * Sorts the given list in place and returns it. An IllegalArgumentException from the sort
		 * triggers a retry, for at most four attempts in all. After the last failure the list is
		 * returned as the sort left it.
		 */
		public ArrayList<Product2> sortProducts(ArrayList<Product2> packages, boolean byPosition) {
			this.byPosition = byPosition;
			int fail = 0;
			while (true) {
				try {
					Collections.sort(packages, this);
					break;
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					if (fail++ < 3) {
						continue;
					}
					break;
				}
			}
			return packages;
		}

		/**
		 * With byPosition set, owned products come first, then promo-only ones, then the rest, and
		 * each group is ordered by ascending rank. With maxOrder 10, an owned product of rank 3
		 * scores 17, a promo-only one of rank 1 scores 9 and any other of rank 0 scores 0. The
		 * three groups stay apart only while ranks lie between 0 and maxOrder - 1. Without
		 * byPosition, only rank counts.
		 */
		public final int sortKey(Product2 rhs) {
			if (byPosition) {
				if (rhs.isOwned()) {
					return maxOrder * 2 - rhs.rank;
				} else if (rhs.isPromoOnly()) {
					return maxOrder - rhs.rank;
				}
			}
			return 0 - rhs.rank;
		}
	}

	public ArrayList<Product2> getOrderedProducts() {
		ProductComparator sorter = getSorter();
		ArrayList<Product2> visibleProducts = getVisibleProducts();
		sorter.sortProducts(visibleProducts, true);
		return visibleProducts;
	}

	public String getProductKey(Product2 product) {
		String key = FeatureFlag.getStandalonePackageName(product);
		return key;
	}

	/**
	 * The sort mode for the filter type comes from BrandSpecs. BY_ORDER sorts the group items
	 * together with the products. ON_THE_TOP puts them before the sorted products, and
	 * AT_THE_BOTTOM puts them after. Any other mode throws IllegalStateException.
	 */
	public ArrayList<Product2> getSortedProducts(FilterManager.FilterType type) {
		ArrayList<Product2> productz = getVisibleProducts();
		switch (BrandSpecs.getInstance().sortModeFor(type)) {
		case BY_ORDER:
			productz.addAll(getProductGroups().collectItems());
			getSorter().sortProducts(productz, true);
			return productz;
		case ON_THE_TOP:
			getSorter().sortProducts(productz, true);
			productz.addAll(0, getProductGroups().collectItems());
			return productz;
		case AT_THE_BOTTOM:
			getSorter().sortProducts(productz, true);
			productz.addAll(getProductGroups().collectItems());
			return productz;
		default:
			throw new IllegalStateException("Not implemented");
		}
	}

	/**
	 * Returns a new list, so callers may sort or extend it without changing products.
	 */
	public ArrayList<Product2> getVisibleProducts() {
		List<Product2> free = getProducts();
		ArrayList<Product2> productz = new ArrayList<Product2>(free.size());
		for (Product2 product2 : free) {
			if (isAvailable(product2)) {
				productz.add(product2);
			}
		}
		return productz;
	}

	/**
	 * Searches ordinary products and the parents attached to them, then bundled products, then
	 * hidden ones, and returns null when no key matches. Parents can be found only through their
	 * children, because parseProducts removes them from products.
	 */
	public Product2 findProductById(String productId) {

		for (Product2 product2 : getProducts()) {
			if (product2.key.equals(productId)) {
				return product2;
			}
			if (product2.parent != null && product2.parent.key.equals(productId)) {
				return product2.parent;
			}
		}
		for (Product2 product2 : getFreeProducts()) {
			if (product2.key.equals(productId)) {
				return product2;
			}
		}

		if (hiddenProducts == null) {
			parseProducts();
		}
		for (Product2 product2 : hiddenProducts) {
			if (product2.key.equals(productId)) {
				return product2;
			}
		}

		return null;
	}

	public String getAppName() {
		return TextFormat.toTypographicApostrophes(getText(getAboutData().name));
	}

	public String getText(LocalizedText text) {
		return getText(text, true);
	}

	/**
	 * With useContext the text is localized through the application instance; without it only the
	 * catalogue locale is used.
	 */
	public String getText(LocalizedText text, boolean useContext) {
		if (!useContext) {
			return text.getLocalized(locale);
		}
		return text.getLocalizedForLocale(LaunchApplication.instance, locale);
	}

	public String getSupportText() {
		return getText(getAboutData().support).trim();
	}

	public String getInfoText() {
		return getText(getInfo().url);
	}

	public final void loadCatalog() throws JSONException, IOException {
		Resources resources = LaunchApplication.instance.getResources();
		catalogJson = new JSONObject(AppUtils.readStream(resources.openRawResource(R.raw.catalog)));
		aboutJson = new JSONObject(AppUtils.readStream(resources.openRawResource(R.raw.about)));
		catalogId = catalogJson.getString("id");
		brand = catalogJson.getString("brand");
		genericData = catalogJson.optJSONObject("generic_data");
		locale = new LocaleChoice(catalogJson.getJSONObject("locale"));
		fingerprint = catalogJson.optString("fingerprint");
		// Irregular verbs are on only when irr_verbs is present and equals on in any letter case.
		hasIrrVerbs = catalogJson.has("irr_verbs") && "on".equalsIgnoreCase(catalogJson.getString("irr_verbs"));
		testBase = catalogJson.optString("test_base");
		// The literal string null in any letter case, such as NULL, means there is no test base.
		testBase = "null".equals(testBase.toLowerCase()) ? null : testBase;
	}

	public boolean hasBundledProducts() {
		return !getFreeProducts().isEmpty();
	}

	/**
	 * The catalogue is busy until its products are parsed.
	 */
	public boolean isBusy() {
		return products == null;
	}

	public boolean hasSingleProduct() {
		return getProducts().size() == 1;
	}

	public boolean hasQrSerialEntry() {
		// QR serial entry is offered when enterSerial is qr or textQr and at least one product is
		// neither in-app nor fullpack.
		return hasExtraValue("enterSerial", Arrays.asList("qr", "textQr")) && !onlyInAppOrFullPack();
	}

	public boolean hasTextSerialEntry() {
		return hasExtraValue("enterSerial", Arrays.asList("text", "textQr")) && !onlyInAppOrFullPack();
	}

	public AnalyticsTracker.Type getAnalyticType() {
		JSONArray analyticType;
		try {
			// A missing extra object or analyticType array falls back to an empty array.
			// fromString is given GA as its default for that case.
			analyticType = catalogJson.optJSONObject("extra").getJSONArray("analyticType");
		} catch (Exception e) {
			analyticType = new JSONArray();
		}
		return AnalyticsTracker.Type.fromString(analyticType.optString(0), AnalyticsTracker.Type.GA);
	}

	public String getAppsFlyerId() {
		if (AnalyticsTracker.Type.APPSFLYER.equals(getAnalyticType())) {
			JSONArray analyticType;
			try {
				analyticType = catalogJson.optJSONObject("extra").getJSONArray("analyticType");
			} catch (Exception e) {
				analyticType = new JSONArray();
			}
			// The AppsFlyer id is the second analyticType entry. A single-entry array or another
			// tracker type yields an empty string.
			if (analyticType.length() > 1) {
				return analyticType.optString(1);
			}
		}
		return "";
	}

	public boolean hasAccount() {
		return hasExtraValue("has_account", Collections.singletonList("true"));
	}

	/**
	 * True only when extra holds value as a key whose string is one of parts. A missing extra or
	 * key gives false, and so does a JSONException while reading.
	 */
	public final boolean hasExtraValue(String value, List<String> parts) {
		boolean result = false;
		try {
			final JSONObject extra = catalogJson.optJSONObject("extra");
			if (extra != null) {
				if (extra.has(value)) {
					if (parts.contains(extra.getString(value))) {
						result = true;
					}
				}
			}
			return result;
		} catch (JSONException je) {
			return false;
		}

	}

	/**
	 * Premium is always on; the "is_premium" extra is read but not used.
	 */
	public boolean isPremium() {
		hasExtraValue("is_premium", Collections.singletonList("true"));
		return true;
	}

	/**
	 * Matches the scanned id against the primary item's product id or the PRC id. Game-only
	 * products are skipped for their own match, but their parent is still checked. A parent shared
	 * by several products is added once for each of them.
	 */
	public LinkedList<Product2> findProductsFor(String scannedId) {
		LinkedList<Product2> list = new LinkedList<Product2>();
		for (Product2 product2 : getProducts()) {
			if (!product2.isGameOnly()) {
				if (scannedId.equals(product2.getPrimaryItem().productId)
						|| scannedId.equals(FeatureFlag.getPrcId(product2))) {
					list.add(product2);
				}
			}
			if (product2.parent != null
					&& (scannedId.equals(product2.parent.getPrimaryItem().productId) || scannedId
							.equals(FeatureFlag.getPrcId(product2.parent)))) {
				list.add(product2.parent);
			}
		}
		return list;
	}

	public LinkedList<Product2> getHiddenProducts() {
		if (hiddenProducts == null) {
			parseProducts();
		}
		return hiddenProducts;
	}

	/**
	 * Scan catalog for discounts. Only hidden products may have discounts.
	 * Discount should point to a product.
	 */
	public final void linkDiscounts(ArrayList<Product2> visibleProducts, LinkedList<Product2> discountedProducts) {
		// Each hidden product's discount entry must contain two numbers around if-bought. For 12
		// if-bought 34, the first number becomes buyCount and the second becomes freeCount. Both
		// are then used as product keys: the product with key 12 in visibleProducts gets a
		// DiscountLink pointing to the hidden product and to the product with key 34. Unparsable
		// entries are logged and skipped. Nothing is linked unless both keys are found.
		ArrayList<Product2> buyProducts = visibleProducts;
		final LinkedList<Product2> discount = discountedProducts;
		for (Product2 product2 : discount) {
			JSONObject genericData = product2.genericData;
			DiscountLink.Discount discount1;
			try {
				String curDiscountData = genericData.optString(FeatureFlag.DISCOUNT.key);
				Pattern p = Pattern.compile("(\\d+){1}\\s*if-bought\\s*(\\d+){1}");
				Matcher m = p.matcher(curDiscountData);
				if (m.find()) {
					String buyCount = m.group(1);
					String freeCount = m.group(2);
					discount1 = new DiscountLink.Discount(buyCount, freeCount);
				} else {
					throw new IllegalStateException("Invalid discount data formatting in GenericData");
				}
			} catch (Exception discountParseException) {
				discountParseException.printStackTrace();
				discount1 = null;
			}
			if (null == discount1) {
				continue;
			}
			Product2 buyProduct = null;
			for (Product2 buyProduct1 : buyProducts) {
				if (buyProduct1.key.equals(DiscountLink.Discount.getBuyCount(discount1))) {
					buyProduct = buyProduct1;
					break;
				}
			}
			Product2 freeProduct = null;
			for (Product2 product1 : buyProducts) {
				if (product1.key.equals(discount1.freeCount)) {
					freeProduct = product1;
					break;
				}
			}
			if (buyProduct != null && freeProduct != null) {
				buyProduct.delegate = new DiscountLink(product2, discount1, freeProduct);
			}
		}
	}

	public enum SortMode {
		BY_ORDER,
		ON_THE_TOP,
		AT_THE_BOTTOM
	}

	public final ArrayList<Product2> getProducts() {
		if (products == null) {
			parseProducts();
		}
		return products;
	}

	public final LinkedList<Product2> getFreeProducts() {
		if (bundledProducts == null) {
			parseProducts();
		}
		return bundledProducts;
	}

	public final ProductComparator getSorter() {
		// Built once, using the product count at that time as maxOrder.
		if (productAbouts == null) {
			productAbouts = new ProductComparator(getProducts().size());
		}
		return productAbouts;
	}

	public boolean hasIrregularVerbs() {
		return hasIrrVerbs && BrandSpecs.getInstance() instanceof FlashcardWordsHandler;
	}

	public RuleSet getProductGroups() {
		// Built once from the bundled products, calling parsePackages with true for the first
		// RuleSet argument and with false for the second.
		if (groups == null) {
			ArrayList<Rule> sale = FeatureFlag.parsePackages(getFreeProducts(), true, this);
			ArrayList<Rule> bundles = FeatureFlag.parsePackages(getFreeProducts(), false, this);
			groups = new RuleSet(sale, bundles);
		}
		return groups;
	}

	public final ContentLinks getInfo() {
		if (info == null) {
			info = new ContentLinks(catalogJson.optJSONObject("info"));
		}
		return info;
	}

	public final void parseProducts() {
		try {
			// Each call rebuilds all three lists from the catalogue JSON. A JSONException becomes
			// an IllegalStateException.
			JSONObject products = catalogJson.getJSONObject("products");
			this.products = new ArrayList<Product2>(products.length());
			bundledProducts = new LinkedList();
			hiddenProducts = new LinkedList();
			List<Pair<Product2, String>> hardcover = new LinkedList();
			for (Iterator<String> keys = products.keys(); keys.hasNext(); ) {
				String productId = keys.next();
				final Product2 product2 = new Product2(productId, products.getJSONObject(productId));
				// Collections go to bundledProducts, products with a discount go to
				// hiddenProducts, and all others go to products. Products that name a print
				// product are remembered for the second pass.
				if (product2.isCollection()) {
					bundledProducts.add(product2);
				} else if (!product2.hasDiscount) {
					this.products.add(product2);
					if (!TextUtils.isEmpty(FeatureFlag.getPrintProduct(product2))) {
						hardcover.add(new Pair<Product2, String>(product2, FeatureFlag.getPrintProduct(product2)));
					}
				} else {
					hiddenProducts.add(product2);
				}
			}
			// A second pass is needed because the referenced product may come after its child in
			// key order. The referenced product is removed from products and becomes the child's
			// parent. A key that is not found changes nothing.
			for (Pair<Product2, String> pro : hardcover) {
				Product2 scanProduct = pro.first;
				int parentIndex = this.products.indexOf(new Product2.StubProduct(pro.second, null, null));
				if (parentIndex >= 0) {
					scanProduct.parent = this.products.remove(parentIndex);
				}
			}
			// Discounts are linked after parents are removed, so a parent cannot be a buy or
			// reward product. applyOrder runs last and does not re-enter parsing, because both
			// lists it reads are already set.
			linkDiscounts(this.products, hiddenProducts);
			applyOrder();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public final AboutData getAboutData() {
		if (about == null) {
			about = new AboutData(catalogJson.optJSONObject("about"), aboutJson);
		}
		return about;
	}
}
