/*
 * Feature switches are read from two JSON objects: the catalog-wide genericData of
 * Catalog.getInstance() and a product's own genericData, each constant naming the key its value
 * sits under. Most helpers consult the catalog first and the product second, but they combine the
 * two in different ways. A catalog array shadows the product array, string getters treat a catalog
 * "null" as an off switch for every product, and no_buy, no_try and extraEnterCode take effect
 * when either object says "true". ScreenType maps analytics adjustment names to screens, and
 * parsePackages turns "fullpack" strings into purchase rules.
 */
package app.catalog2;

import android.text.TextUtils;

import app.rules.Rule;

import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each constant's key is the JSON property name under which its value sits in genericData, so
 * renaming a key changes which JSON field is read.
 */
public enum FeatureFlag {
    GOOGLE_ANALYTICS_ADJUSTMENT("google_analytics_adjustment"),
    STANDALONE_PACKAGE_NAME("standalonePackageName"),
    PRC_ID("prc_id"),
    TRIAL("trial"),
    OLD_BASES_NAME("old_sound_ids"),
    OLD_BASES_PRCS("old_base_prcs"),
    HIDE_MORPHOLOGY_FEATURES("hideMorphologyFeatures"),
    PROMO("promo"),
    DEMO_FTS("demo_fts"),
    PROMISE_FTS_IN_DEMO("promiseFTSinDemo"),
    IVS("ivs"),
    PACK("fullpack"),
    DISCOUNT("discount"),
    CONTENT("content"),
    NO_BUY("no_buy"),
    NO_TRY("no_try"),
    EXTRA_ENTER_CODE("extraEnterCode"),
    PRINT_PRODUCT("printProduct");

    /**
     * Screens named in the catalog's analytics adjustment array; DEFAULT has a null key and
     * doubles as the fallback for unknown names.
     */
    public enum ScreenType {

        DEFAULT(null),
        SHOW_POLICY_DRAWER("show_policy_drawer"),
        SHOW_SETTINGS("show_settings");

        public final String key;

        ScreenType(final String key) {
            this.key = key;
        }

        /**
         * Scans the constants with null-safe TextUtils.equals, so a null key matches DEFAULT and
         * any unrecognised key also yields DEFAULT; the result is never null.
         */
        public static ScreenType fromKey(final String key) {
            try {
                for (final ScreenType s : values()) {
                    if (TextUtils.equals(s.key, key)) return s;
                }
                return DEFAULT;
            } catch (final Exception ignored) {
                return DEFAULT;
            }
        }
    }

    public final String key;

    FeatureFlag(String key) {
        this.key = key;
    }

    /**
     * Returns true only when neither "all" nor "tables" appears in the first array found, catalog
     * before product, or when neither object has the array. For example catalog ["tables"] gives
     * false, catalog ["all"] gives false through isAllHidden, and a missing key in both gives
     * true.
     */
    public static boolean isTablesHidden(final Product2 product) {
        // If there is no entry in the catalog programming object, then tables are visible
        if (isAllHidden(product)) {
            // Re-reads the same array isAllHidden just checked, so a present but empty catalog
            // array still shadows any product array here.
            final JSONArray catalogHideMorphologyJSONArray =
                    Catalog.getInstance().genericData.optJSONArray(HIDE_MORPHOLOGY_FEATURES.key);
            //Check global settings in catalog
            if (catalogHideMorphologyJSONArray != null) {
                return !containsValue("tables", catalogHideMorphologyJSONArray);
            }
            //Check global settings in current product
            final JSONArray productHideMorphologyJSONArray =
                    product.genericData.optJSONArray(HIDE_MORPHOLOGY_FEATURES.key);
            if (productHideMorphologyJSONArray != null) {
                return !containsValue("tables", productHideMorphologyJSONArray);
            }
            return true;
        }
        return false;
    }

    /**
     * Linear scan comparing value against each element's optString form; array must not be null,
     * and an empty array gives false.
     */
    public static boolean containsValue(final String value, final JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false only when "all" appears in the first array found (catalog before product); a
     * present but empty catalog array gives true without consulting the product, as does the
     * absence of both arrays.
     */
    public static boolean isAllHidden(final Product2 product) {
        // If there is no entry in the catalog programming object, then all morphology features are visible
        //First - check reference json
        final JSONArray catalogHideMorphologyJSONArray =
                Catalog.getInstance().genericData.optJSONArray(HIDE_MORPHOLOGY_FEATURES.key);
        //Check global settings in catalog json
        if (catalogHideMorphologyJSONArray != null) {
            return !containsValue("all", catalogHideMorphologyJSONArray);
        }
        //Now Check global settings in current product
        final JSONArray productHideMorphologyJSONArray =
                product.genericData.optJSONArray(HIDE_MORPHOLOGY_FEATURES.key);
        if (productHideMorphologyJSONArray != null) {
            return !containsValue("all", productHideMorphologyJSONArray);
        }
        return true;
    }

    /**
     * A catalog value of the literal string "null" switches this off for every product; any other
     * catalog value, or none, is ignored and the product's own value is returned, with "null"
     * there also mapped to null.
     */
    public static String getOldBasesName(final Product2 product) {
        if ("null".equals(Catalog.getInstance().genericData.optString(OLD_BASES_NAME.key, null))) {
            return null;
        } else {
            final String optString = product.genericData.optString(OLD_BASES_NAME.key, null);
            return "null".equals(optString) ? null : optString;
        }
    }

    /**
     * Same catalog-veto-then-product lookup as getOldBasesName, for the old_base_prcs key.
     */
    public static String getOldBasesPrcs(final Product2 product) {
        if ("null".equals(Catalog.getInstance().genericData.optString(OLD_BASES_PRCS.key, null))) {
            return null;
        } else {
            final String optString = product.genericData.optString(OLD_BASES_PRCS.key, null);
            return "null".equals(optString) ? null : optString;
        }
    }

    /**
     * Same catalog-veto-then-product lookup as getOldBasesName, for the prc_id key.
     */
    public static String getPrcId(final Product2 product) {
        if ("null".equals(Catalog.getInstance().genericData.optString(PRC_ID.key, null))) {
            return null;
        } else {
            final String optString = product.genericData.optString(PRC_ID.key, null);
            return "null".equals(optString) ? null : optString;
        }
    }

    /**
     * With analytics off the result is just {DEFAULT}. Otherwise the catalog string is parsed as a
     * JSON array and each element mapped through fromKey, so ["show_settings","x"] gives
     * {SHOW_SETTINGS, DEFAULT}; a missing or unparsable value gives an empty set.
     */
    public static EnumSet<ScreenType> getAnalyticsAdjustments() {
        if (!LaunchApplication.instance.isAnalyticsEnabled()) {
            return EnumSet.of(ScreenType.DEFAULT);
        } else {
            final String jsonString = Catalog.getInstance().genericData
                    .optString(GOOGLE_ANALYTICS_ADJUSTMENT.key, null);
            List<ScreenType> lst = new ArrayList<>();
            try {
                final JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    lst.add(ScreenType.fromKey(jsonArray.getString(i)));
                }
            } catch (final Exception ignored) {
                return EnumSet.noneOf(ScreenType.class);
            }
            // EnumSet.copyOf throws on an empty collection, so an empty array is turned into an
            // empty set explicitly.
            return lst.isEmpty() ? EnumSet.noneOf(ScreenType.class) : EnumSet.copyOf(lst);
        }
    }

    /**
     * Same catalog-veto-then-product lookup as getOldBasesName, for the standalonePackageName key.
     */
    public static String getStandalonePackageName(final Product2 product) {
        if ("null".equals(Catalog.getInstance().genericData.optString(STANDALONE_PACKAGE_NAME.key, null))) {
            return null;
        } else {
            final String optString = product.genericData.optString(STANDALONE_PACKAGE_NAME.key, null);
            return "null".equals(optString) ? null : optString;
        }
    }

    /**
     * Reads only the catalog value; the product serves solely as a null guard. An absent value or
     * "0" yields null, and any other string is returned as is.
     */
    public static String getTrial(final Product2 product) {
        if (product != null) {
            final String optString = Catalog.getInstance().genericData.optString(TRIAL.key, null);
            if (optString != null && !optString.equals("0")) {
                return optString;
            }
        }
        return null;
    }

    /**
     * Buyable unless either catalog or product sets no_buy to exactly "true"; other strings, such
     * as "yes", are ignored.
     */
    public static boolean isBuyable(final Product2 product) {
        return !"true".equals(Catalog.getInstance().genericData.optString(NO_BUY.key, null)) &&
                !"true".equals(product.genericData.optString(NO_BUY.key, null));
    }

    /**
     * True when either object sets extraEnterCode to exactly "true".
     */
    public static boolean hasExtraEnterCode(final Product2 product) {
        return "true".equals(Catalog.getInstance().genericData.optString(EXTRA_ENTER_CODE.key, null)) ||
                "true".equals(product.genericData.optString(EXTRA_ENTER_CODE.key, null));
    }

    /**
     * Mirrors isBuyable for the no_try key.
     */
    public static boolean isTryable(final Product2 product) {
        return !"true".equals(Catalog.getInstance().genericData.optString(NO_TRY.key, null)) &&
                !"true".equals(product.genericData.optString(NO_TRY.key, null));
    }

    /**
     * Allowed when neither object has demo_fts, or when either has "allow". If only one defines it
     * with another value, for example catalog "promise" and product absent, the result is false.
     */
    public static boolean isDemoFtsAllowed(final Product2 product) {
        final String catalogFlag = Catalog.getInstance().genericData.optString(DEMO_FTS.key, null);
        final String productFlag = product.genericData.optString(DEMO_FTS.key, null);
        return (catalogFlag == null && productFlag == null) || "allow".equals(catalogFlag) ||
                "allow".equals(productFlag);
    }

    /**
     * True at once when either object's demo_fts is "promise". Otherwise promiseFTSinDemo is read
     * from the catalog if it has the key at all, even with a non-"true" value, else from the
     * product, else the result is false.
     */
    public static boolean isPromiseFtsInDemo(final Product2 product) {
        if (!"promise".equals(Catalog.getInstance().genericData.optString(DEMO_FTS.key, null))
                && !"promise".equals(product.genericData.optString(DEMO_FTS.key, null))) {
            final JSONObject jsonData;
            if (Catalog.getInstance().genericData.has(PROMISE_FTS_IN_DEMO.key)) {
                jsonData = Catalog.getInstance().genericData;
            } else if (product.genericData.has(PROMISE_FTS_IN_DEMO.key)) {
                jsonData = product.genericData;
            } else {
                return false;
            }
            return "true".equals(jsonData.optString(PROMISE_FTS_IN_DEMO.key, null));
        }
        return true;
    }

    /**
     * Builds one Rule per product whose removedFromSale equals the argument, from its "fullpack"
     * string. For "2-3 bought 10, 11", group 1 is "2-3", giving Range(2, 3), and group 4 is " 10,
     * 11", whose ids "10" and "11" are looked up in the catalog.
     */
    public static ArrayList<Rule> parsePackages(LinkedList<Product2> products, boolean removedFromSale, Catalog catalog) {
        ArrayList<Rule> rules = new ArrayList<>(products.size());

        // Matches a single count or a dash range, optional spaces, the word bought, then digit ids
        // separated by commas or spaces; find() allows text around the match.
        Pattern pattern = Pattern.compile("((\\d+-\\d+)|(\\d+)){1}\\s*bought((\\s*,*\\s*\\d+)+)");
        for (Product2 product : products) {
            // A HashSet, and products compare by key, so an id listed twice adds its product once.
            HashSet<Product2> products2 = new HashSet<>();
            // Products on the other side of the sale flag are skipped, so one call covers either
            // on-sale products or removed ones, never both.
            if (removedFromSale != product.removedFromSale) {
                continue;
            }
            String price = product.genericData.optString(PACK.key, null);
            Matcher matcher = pattern.matcher(price);
            // Every product passing the sale filter needs a fullpack value matching the pattern;
            // otherwise the whole parse aborts with IllegalStateException.
            if (!matcher.find()) {
                throw new IllegalStateException();
            }
            String range = matcher.group(1);
            Rule.Range range2 = null;
            // Group 1 is all digits for a single count; otherwise it is split at the dash into
            // start and end.
            if (range.matches("\\d+")) {
                range2 = new Rule.Range(Integer.parseInt(range));
            } else {
                int start = Integer.parseInt(range.substring(0, range.indexOf('-')));
                int end = Integer.parseInt(range.substring(range.indexOf('-') + 1, range.length()));
                range2 = new Rule.Range(start, end);
            }
            // split(",") leaves spaces around ids, hence the trim per id; with space-only
            // separators, as in "2 bought 10 11", the id stays "10 11" as one string.
            String includeGroup = matcher.group(4);
            includeGroup = includeGroup.trim();
            String[] ids = includeGroup.split(",");
            for (String id : ids) {
                products2.add(catalog.findProductById(id.trim()));
            }

            Rule rule = new Rule(product, products2, range2);
            rules.add(rule);
        }
        return rules;
    }

    /**
     * Product-only lookup that returns null when the key is absent.
     */
    public static String getPrintProduct(final Product2 product) {
        return product.genericData.optString(PRINT_PRODUCT.key, null);
    }
}
