/*
 * Supplies one brand's fixed dictionary settings: sound base names, font sizes and HTML fragments,
 * the My View block switch, purchase and upgrade prompts, and the background import of favourites.
 * The constructor checks that the catalog holds exactly one product and that its bases sit where
 * expected. It then fills the static maps that the sound, label and discount methods read. The
 * switch state is kept in default shared preferences: createBlockItems, createSwitchBlock and
 * saveBlockStates all branch on it. loadFavourites, isFavouritesRunning and stopFavouritesImport
 * share the favouritesThread field, so only one import thread is tracked at a time.
 */
package app.dictionary.ui2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.catalog.AppUtils;
import app.catalog.BaseDownloadManager;
import app.catalog.ProductFilter;
import app.catalog.LicenseNotifier;
import app.catalog.StyleProvider.FontApplier;
import app.catalog2.Catalog;
import app.catalog2.ComponentItem;
import app.catalog2.DiscountLink;
import app.catalog2.FeatureFlag;
import app.catalog2.Product2;
import app.drawer.AppProduct;
import app.drawer.DrawerController;
import app.util.FontManager;
import app.util.FontManager.FontFamily;
import app.util.ResourceUtils;
import app.util.TextFormat;
import app.html.HtmlBuilder;
import app.article.block.SoundBlock;
import app.article.block.UrlBlock;
import app.dictionary.ui2.BrandSpecs.BlockSettings;
import app.dictionary.ui2.BrandSpecs.DictionaryHost;
import app.dictionary.ui2.BrandSpecs.LaunchMode;
import app.drawer2.UpgradeDrawerMenu;
import app.drm.DrmChecker;
import app.favourites.FavouritesInitializer;
import app.favourites.XmlFavouritesLoader;
import app.dictionary.DictionaryController;
import app.dictionary.DictionaryLoader;
import app.dictionary.ItemActionListener;
import app.dictionary.Language;
import app.dictionary.MarketStore;
import app.dictionary.PreferencesStore;
import app.dictionary.Publisher;
import app.dictionary.SearchEngine;
import app.dictionary.WordListRegistry;
import app.folder.FolderSelection;
import app.folder.HistoryStore;
import app.dictionary.view.ItemViewHolder;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.container.SettingsFragment;
import com.torvibex.container.SettingsMyViewFragment;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.translation.SldStyleInfo.FontName;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.helpers.DefaultHandler;

public class OaldSettingsProvider extends DemoDictionaryConfig {

    /**
     * Static, so every instance shares it; maps each of the four product codes to British or
     * American English, and getSoundLabel(String, String) looks codes up here.
     */
    public static final Map<String, Language> productsByCode = new HashMap<>();

    /**
     * Filled by the constructor from string resources looked up by name; each constructor run
     * overwrites the same four keys.
     */
    public static final Map<String, String> soundDbByCode = new HashMap<>();

    /**
     * Maps a discount key to the check that isDiscountEnabled runs; the constructor registers the
     * only entry.
     */
    public static final Map<String, Callable<Boolean>> callbacksByKey = new HashMap<String, Callable<Boolean>>();

    static {
        productsByCode.put("5499", Language.English_British);
        productsByCode.put("549B", Language.English_American);
        productsByCode.put("549A", Language.English_British);
        productsByCode.put("549C", Language.English_American);
    }

    /**
     * Holds the thread from loadFavourites; stopFavouritesImport sets it back to null after
     * interrupting it.
     */
    public Thread favouritesThread;

    /**
     * Base point sizes keyed by the literal placeholders found in article and preview HTML;
     * scaleFontSizes2 multiplies these values and keeps the keys.
     */
    public final HashMap<String, Integer> fontSizes = new HashMap<String, Integer>();

    public OaldSettingsProvider() {
        fontSizes.put("%FONT_SIZE_H1_PT%", 26);
        fontSizes.put("%FONT_SIZE_H2_PT%", 18);
        fontSizes.put("%FONT_SIZE_H3_PT%", 16);
        fontSizes.put("%FONT_SIZE_NORMAL_PT%", 16);
        fontSizes.put("%FONT_SIZE_MENU_PT%", 14);

        // Taken before the product check so the error messages below can name the brand.
        Enum<?> publisher = Publisher.fromName(Catalog.getInstance().brand);
        ArrayList<Product2> products = Catalog.getInstance().getProducts();
        // Requires exactly one product in the catalog, so an empty catalog fails here just as one
        // with two products does.
        if (products.size() != 1) {
            throw new IllegalStateException(publisher.toString() + " must contain only one product in catalog");
        }
        Product2 product = products.get(0);
        // Checks every item returned for the true flag; any base that is not in the assets is
        // allowed only for the two codes listed below.
        for (ComponentItem item : product.getItemsByFlag(true)) {
            BaseDownloadManager.BaseState baseState = BaseDownloadManager.getInstance().getBaseState(product, item);
            if (baseState != BaseDownloadManager.BaseState.ASSETS) {
                // only the phrase sound bases may be stored outside the assets
                List<String> mockProducts = Arrays.asList(new String[]{"549A", "549C"});
                if (!mockProducts.contains(item.productId)) {
                    throw new IllegalStateException(publisher.toString() + " '" + item.productId + "' base must be stored in assets ");
                }
            }
        }

        // The keys match productsByCode, so a product code resolves both to a language and to a
        // sound database name.
        soundDbByCode.put("5499", ResourceUtils.getStringByName("oald_sound_db_headwords_en_gb"));
        soundDbByCode.put("549B", ResourceUtils.getStringByName("oald_sound_db_headwords_en_us"));
        soundDbByCode.put("549A", ResourceUtils.getStringByName("oald_sound_db_phrases_en_gb"));
        soundDbByCode.put("549C", ResourceUtils.getStringByName("oald_sound_db_phrases_en_us"));

        // Registered under a fixed key so isDiscountEnabled can later call it with a reference to
        // this instance.
        callbacksByKey.put("12411", new ResourceLoaderTask(this));
    }

    @Override
    public String getBrandName() {
        return "OALD";
    }

    @Override
    public int getHeaderHeight() {
        // Twelve-words mode adds five units to the header, giving 83 instead of 78.
        return AppUtils.twelveWordsMode ? 83 : 78;
    }

    @Override
    public int getFooterHeight() {
        return AppUtils.twelveWordsMode ? 17 : 16;
    }

    @Override
    public String getBackgroundColor(boolean portrait) {
        return "#808287";
    }

    @Override
    public float getScaledSize(boolean portrait, int baseValue) {
        // The float factor comes first so the division is not integer division: a baseValue of 120
        // gives 1.2, where 120 / 100 in ints would give 1.
        return 1f * baseValue / 100;
    }

    @Override
    public String getSoundLabel(ComponentItem component) {
        // Returns null for a product code that was not put into the map in the constructor.
        return soundDbByCode.get(component.productId);
    }

    @Override
    public Dictionary getDictionary() {
        // Refuses to build the favourites dictionary before a current version exists.
        if (getCurrentDictionaryVersion() == null) {
            throw new IllegalStateException("Cant init dictionary for favourites import if ProductForEveryAutoStart unavailable ");
        }

        Product2 product = LaunchApplication.getCurrentProduct();

        final LaunchApplication context = LaunchApplication.instance;
        JNIEngine engine = new JNIEngine();
        // A false return throws inside the try, so the catch below catches it too; both failure
        // kinds surface as one exception carrying the base path.
        try {
            if (!DictionaryLoader.openEngineFor(context, LaunchApplication.getCurrentProduct(), true, null, engine)) {
                throw new IllegalStateException();
            }
        }
        catch (Exception e) {
            throw new IllegalStateException("Cant open word base : " + LaunchApplication.basePath, e);
        }
        SearchEngine searchEngine = null;
        // The search engine is built only so its cache root can be passed on, and it is turned off
        // at once.
        if (DictionaryLoader.hasMatchingEngine(product)) {
            searchEngine = new SearchEngine(context, product);
            searchEngine.enabled = false;
        }
        // Passes null as the cache root when no matching search engine exists.
        return new Dictionary(context, engine, null == searchEngine ? null : searchEngine.cacheRoot, null, "oald9 fav");
    }

    @Override
    public DefaultHandler createFavouritesHandler(DictionaryHost dictionaryHost, Dictionary dictionary) {
        return new XmlFavouritesLoader(dictionaryHost, dictionary);
    }

    /**
     * Reads 1 when the key has never been written, so a fresh install starts in state 1.
     */
    public final int getSwitchButtonState() {
        return PreferenceManager.getDefaultSharedPreferences(LaunchApplication.instance)
                .getInt("KEY_SWITCH_BUTTON_STATE", 1);
    }

    @Override
    public void toggleSwitchButtonState() {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(LaunchApplication.instance);
        // Uses the same default of 1 as getSwitchButtonState, so the first toggle writes 0.
        int state = p.getInt("KEY_SWITCH_BUTTON_STATE", 1);
        // Writes 0 when the state is 1 and 1 for any other value; apply stores it asynchronously.
        p.edit()
                .putInt("KEY_SWITCH_BUTTON_STATE", (state == 1) ? 0 : 1)
                .apply();
    }

    @Override
    public DictionaryHost createSession(Context context, Dictionary dictionary) {
        return new FavouritesInitializer(context, dictionary);
    }

    @Override
    public LicenseNotifier.DrmScanner createBillingHelper(Context context, LicenseNotifier.DrmScanner.ScanListener listener) {
        return new DrmChecker(context.getApplicationContext(), listener);
    }

    @Override
    public int findWordIndex(Dictionary dictionary, String word) {
        int index;
        // Only a sorted word list allows the dictionary's own lookup; a negative result falls back
        // to the engine's search.
        if (dictionary.isListSorted(dictionary.getCurrentWordlist())) {
            index = dictionary.findWordIndex(word);
            if (index < 0) {
                index = dictionary.getEngine().findWord(word, false);
            }
        }
        else {
            // For an unsorted list the engine search is the only lookup.
            index = dictionary.getEngine().findWord(word, false);
        }
        return index;
    }

    @Override
    public WordItem resolveWordItem(WordListRegistry registry, WordItem item, int flags, DictionaryController secondaryDictionary) {
        return secondaryDictionary.fetchWord(item);
    }

    @Override
    public void stopFavouritesImport() {
        // Only a live thread is interrupted; a finished one is left in the field.
        if (isFavouritesRunning()) {
            favouritesThread.interrupt();
            favouritesThread = null;
        }
    }

    @Override
    public boolean isFavouritesRunning() {
        // True only while a thread exists and has not yet ended.
        return null != favouritesThread && favouritesThread.isAlive();
    }

    @Override
    public boolean isSwitchEnabled() {
        return true;
    }

    @Override
    public List<BlockSettings> createBlockItems(JSONObject article) {
        // Ends up true only when both arrays are empty or no thematic id is enabled.
        boolean hide = false;

        // hide the switch when every array is empty
        JSONArray[] arrays = new JSONArray[] {article.optJSONArray("blocks"), article.optJSONArray("controls")};
        // The first array with any entries stops the loop with hide false; hide stays true only if
        // the last array checked is also empty.
        for (JSONArray array : arrays) {
            if (array.length() > 0) {
                hide = false;
                break;
            }
            hide = true;
        }

        // With no enabled thematic ids the switch is hidden whatever the arrays hold.
        List<Integer> enabledIds = SettingsMyViewFragment.getEnabledThematicIds();
        if (enabledIds.isEmpty()) {
            hide = true;
        }

        boolean showThematic = false;
        // Only the first array, blocks, is scanned: the switch shows if any block's thematic value
        // is among the enabled ids, and entries without that key read as 0.
        for (int i = 0; !hide && i < arrays[0].length(); i++) {
            JSONObject thematicItem = arrays[0].optJSONObject(i);
            showThematic |= enabledIds.contains(thematicItem.optInt("thematic"));
        }
        BlockSettings settings;
        if (!hide && showThematic) {
            // State 1 shows the collapse icon with indices from 1; any other state shows the
            // expand icon with indices from 0.
            if (getSwitchButtonState() == 1) {
                settings = new BlockSettings(true, R.drawable.icn_hideblock_collapse,
                        R.id.switchblock_collapse, BrandSpecs.buildIndices(1), createAllTrueFlags());
            } else {
                settings = new BlockSettings(true, R.drawable.icn_hideblock_expand,
                        R.id.switchblock_expand, BrandSpecs.buildIndices(0), createAllTrueFlags());
            }
        } else {
            // A hidden switch still yields one list entry, with no icon, id, indices or flags.
            settings = new BlockSettings(false, 0, 0, null, null);
        }
        // The list always holds exactly one item, whichever branch ran.
        List<BlockSettings> itemList = new ArrayList<BlockSettings>(1);
        itemList.add(settings);
        return itemList;
    }

    @Override
    public BlockSettings createSwitchBlock(JSONObject article, int foldIndex, int unfold) {
        boolean hide = false;

        // hide the switch when every array is empty
        JSONArray[] arrays = new JSONArray[] {article.optJSONArray("blocks"), article.optJSONArray("controls")};
        for (JSONArray array : arrays) {
            if (array.length() > 0) {
                hide = false;
                break;
            }
            hide = true;
        }

        List<Integer> enabledIds = SettingsMyViewFragment.getEnabledThematicIds();
        if (enabledIds.isEmpty()) {
            hide = true;
        }

        boolean showThematic = false;
        // Same visibility rule as createBlockItems, but the indices come from the caller's
        // foldIndex and unfold instead of fixed 1 and 0.
        for (int i = 0; !hide && i < arrays[0].length(); i++) {
            JSONObject thematicItem = arrays[0].optJSONObject(i);
            showThematic |= enabledIds.contains(thematicItem.optInt("thematic"));
        }
        // Returns one BlockSettings directly instead of a one-item list.
        if (!hide && showThematic) {
            if (getSwitchButtonState() == 1) {
                return new BlockSettings(true, R.drawable.icn_hideblock_collapse,
                        R.id.switchblock_collapse, BrandSpecs.buildIndices(foldIndex), createAllTrueFlags());
            }
            return new BlockSettings(true, R.drawable.icn_hideblock_expand,
                    R.id.switchblock_expand, BrandSpecs.buildIndices(unfold), createAllTrueFlags());
        }
        return new BlockSettings(false, 0, 0, null, null);
    }

    @Override
    public boolean isHighlightEnabled() {
        return false;
    }

    @Override
    public String getSoundLabel(String locale, String langCode) {
        // The locale argument is not used; langCode must be one of the four mapped codes, or the
        // lookup gives null and reading catalogName fails.
        return productsByCode.get(langCode).catalogName;
    }

    @Override
    public String getCatalogLabel2(Language language, String productId) {
        // Joins the product id and language code with a colon, for example the id 549A becomes
        // "549A:" followed by the code.
        return productId + ":" + language.code;
    }

    @Override
    public void showMoreAppsUnsupported(Activity context) {
        // Only the Google market is handled; other markets just log an error.
        if (MarketStore.current.equals(MarketStore.GOOGLE)) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + "Example+Publisher+Ltd.")));

            }
            catch (ActivityNotFoundException e) {
                // The market scheme needs an app that handles it; when none exists, the same
                // publisher search opens as a Play Store web address.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:" + "Example+Publisher+Ltd.")));
            }
        } else {
            Log.e("shdd", "Utils.moreApps implementation not available for market "+MarketStore.current);
        }
    }

    @Override
    public void playExtSpeakerAudio(HtmlBuilder builder, UrlBlock block, String dbId, int wordId, int forTranslation) {
        // Two separate preference flags, each false by default, each silences the phrase sound of
        // one variety.
        boolean audioBre = AppUtils.getPrefBoolean("key_speaker_bre", false);
        boolean audioAm  = AppUtils.getPrefBoolean("key_speaker_name", false);
        // The British flag blocks only block title 549A and the American flag only 549C; every
        // other block plays through the parent.
        boolean forbiddenRule = (audioBre && "549A".equals(block.title))
                || (audioAm && "549C".equals(block.title));

        if (!forbiddenRule) {
            super.playExtSpeakerAudio(builder, block, dbId, wordId, forTranslation);
        }
    }

    @Override
    public boolean isSpeakerSupported() {
        return true;
    }

    @Override
    public boolean isAudioEnabled() {
        return true;
    }

    public final TextView findTextViewByName(View v, String name) {
        // Resolves the view id by resource name at run time, so a layout without that id simply
        // gets no styling.
        int id = LaunchApplication.getAppResources().getIdentifier(name, "id", LaunchApplication.instance.getPackageName());
        // getIdentifier returns 0 when no resource has that name.
        if (id <= 0) {
            return null;
        }
        View view = v.findViewById(id);
        // A view with that id that is not a TextView is treated the same as a missing one.
        return (view instanceof TextView) ? (TextView) view : null;
    }

    @Override
    public void applyDemoStyle(View demoView) {
        Context context = demoView.getContext();
        Typeface typeface = FontManager.getDefaultTypeface(demoView.getContext());

        // Each message view is optional; a layout lacking one skips that block.
        TextView p1tv = findTextViewByName(demoView, "message3");
        if (null != p1tv) {
            String part3 = context.getString(R.string.demo_entry_buy_info_part3, Utils.getRestorePurchasesLabel(context));
            p1tv.setText(part3);
            FontApplier.applyTypeface(p1tv, typeface);
        }

        TextView p2tv = findTextViewByName(demoView, "message4");
        if (null != p2tv) {
            // A transparent highlight keeps the pressed link from showing a coloured background.
            p2tv.setHighlightColor(Color.TRANSPARENT);
            // LinkMovementMethod is what passes touches on to the ClickableSpan; without it the
            // span never receives clicks.
            p2tv.setMovementMethod(LinkMovementMethod.getInstance());
            String part4originString = ResourceUtils.getStringByName("demo_entry_buy_info_part4");
            String link = ResourceUtils.getStringByName("demo_entry_part4_oald_upto_9_link");
            // The placeholder is swapped for the link text before the span is placed, so the span
            // offsets refer to the final string.
            String part4 = part4originString.replace("%oald_8_upto_9%", link);
            SpannableStringBuilder ssb = new SpannableStringBuilder(part4);
            // Finds the first occurrence of the link text, and the span covers exactly its length.
            int from = part4.indexOf(link);
            int to = from + link.length();
            ssb.setSpan(new UpgradeLinkSpan(), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            p2tv.setText(ssb);
            FontApplier.applyTypeface(p2tv, typeface);
        }
    }

    public static void showUpgradeSteps(FragmentActivity activity) {
        AppUtils.showMessage(activity, ResourceUtils.getStringByName("drawer_oald8_upgrade_steps"));
    }

    /**
     * Opens the upgrade steps when the link text in the demo message is tapped.
     */
    private static class UpgradeLinkSpan extends ClickableSpan {
        public UpgradeLinkSpan() {
        }

        @Override
        public void onClick(View widget) {
            // Assumes the widget's context is a FragmentActivity; any other context makes the cast
            // fail.
            showUpgradeSteps((FragmentActivity) widget.getContext());
        }
    }

    @Override
    public void confirmClearHistory(ActionBarActivity activity, HistoryStore history) {
        // The ActionBarActivity is cast to FragmentActivity, so the caller must pass one that is
        // both.
        AppUtils.showYesNoDialog((FragmentActivity) activity, ResourceUtils.getStringByName("history_clear_dialog_msg_header"),
                ResourceUtils.getStringByName("history_clear_dialog_msg_all"), new ActionRunner(this, history));
    }

    @Override
    public boolean checkProductPurchase(Product2 product, ActionBarActivity activity) {
        // Returns false when a purchase is already recorded; otherwise it starts a restore and
        // returns true, with ProductActionTask handling the result.
        if (DrmChecker.hasPurchased()){
            return false;
        } else {
            Utils.restorePurchases(activity, true, new ProductActionTask(this, product, activity));
            return true;
        }
    }

    @Override
    public void saveBlockStates() {
        // Saves only when the switch state is not 1.
        if (getSwitchButtonState() != 1) {
            int[] oldStates = PreferencesStore.loadBlockStates();
            SparseArray<Boolean> newStates = SettingsMyViewFragment.readMyViewStates();
            JSONArray jArray = new JSONArray();
            // Merges the stored states with My View's current choices: the result keeps the stored
            // length, and indexes with no My View entry keep their old value. For example, stored
            // [1,0,1] with My View {1: true} saves [1,1,1].
            for (int i = 0; i < oldStates.length; i++) {
                Boolean flag = newStates.get(i);
                if (flag != null) {
                    if (flag) {
                        jArray.put(1);
                    } else {
                        jArray.put(0);
                    }
                } else {
                    jArray.put(oldStates[i]);
                }
            }
            PreferencesStore.saveBlockStates(jArray.toString());
        }
    }

    @Override
    public String getListItemStyle() {
        return " style='vertical-align: text-bottom;' ";
    }

    @Override
    public int getPreviewWidth() {
        return 21;
    }

    @Override
    public float getSmallTextSize() {
        // 45 percent of the preview width of 21, which is 9.45.
        return 45 / 100.0F * 21;
    }

    @Override
    public int getMaxHistorySize() {
        return 45;
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    @Override
    public float getLineSpacing() {
        // 200 percent of 21, which is 42.
        return 200 / 100.0F * 21;
    }

    @Override
    public int getMaxResults() {
        return 200;
    }

    @Override
    public int getMinSearchLength() {
        return 2;
    }

    @Override
    public boolean isCompactLayout() {
        return false;
    }

    @Override
    public String getHighlightColor() {
        return "#F0F0F2";
    }

    @Override
    public String getBorderStyle() {
        // Masking with 0x00FFFFFF drops the alpha byte so the colour formats as six hex digits:
        // 0xFF1A2B3C becomes #1A2B3C.
        return "border: 1px solid " + String.format("#%06X", (0x00FFFFFF & LaunchApplication.getAppResources().getColor(R.color.action_bar_background))) + ";";
    }

    @Override
    public String getImageStubUrl() {
        return "file:///android_asset/img/img-ext-stub.png";
    }

    @Override
    public int getMiscColor(Resources resources) {
        return resources.getColor(R.color.words_list_misc_color);
    }

    @Override
    public Spannable getBuyLabel(Activity context, ProductFilter.PriceInfo priceInfo) {
        ProductFilter.PriceDetails details = priceInfo.details;
        // A missing price uses its own label; a positive count gets the styled title with size 11;
        // any other case shows the text attached to the price details.
        if (details == ProductFilter.PriceDetails.NO_PRICE) {
            return new SpannableString(ResourceUtils.getStringByName("demo_head_buy_no_price"));
        }
        else if (priceInfo.count > 0) {
            return TextFormat.styleTitle(priceInfo, 11);
        }
        return new SpannableString(details.text);
    }

    @Override
    public boolean isCustomLookupEnabled(Dictionary dictionary, Context context, String value) {
        return false;
    }

    @Override
    public void bindItem(ItemViewHolder viewHolder, WordItem wordItem, Context context,
                            DictionaryController dictionary,
                            ItemActionListener listener, CharSequence title, CharSequence summary) {
        // Every bind resets the label colour, since a recycled holder may carry colours from its
        // last item.
        viewHolder.textView.setTextColor(LaunchApplication.getAppResources().getColor(R.color.words_list_label_color));
        wordItem.getRealListId();
        wordItem.getDetails();

        viewHolder.text2View.setVisibility(View.VISIBLE);
        viewHolder.text2View.setText(summary);
        // The display mode is set before applyHolderStyle so the styling can see it.
        viewHolder.displayMode = wordItem.getIndex();
        applyHolderStyle(wordItem, viewHolder);

        // A click action is attached only when the item's details resolve in the dictionary set;
        // otherwise the row gets no click action here.
        if (null != dictionary.dictionarySet.lookupIndex(wordItem.getDetails())) {
            viewHolder.setClickAction(listener, wordItem);
        }

        // With a title the summary stays in the second line; without one, both secondary lines are
        // hidden and the summary, or else the word itself, goes in the main line.
        if (title != null) {
            viewHolder.textView.setText(title);
        }
        else {
            viewHolder.text2View.setVisibility(View.GONE);
            viewHolder.text3View.setVisibility(View.GONE);
            if (summary != null) {
                viewHolder.textView.setText(summary);
            } else {
                viewHolder.textView.setText(wordItem.getWord());
            }
        }
    }

    @Override
    public float getTitleSize() {
        return 26F;
    }

    @Override
    public Pair<DrawerController.PendingAction, String> getPendingAction() {
        // Only the full version can show the dialog; other builds always get null.
        if (!LaunchApplication.instance.isFullVersion()) {
            return null;
        }

        final SharedPreferences sp = LaunchApplication.instance.getSharedPreferences("oald9_specs", 0);
        final String FLAG = "CONGRATULATION_DIALOG_SHOWED";
        // The flag is written before the dialog is returned, so the message is handed out at most
        // once per stored preferences, and only after a purchase is recorded.
        if (!sp.getBoolean(FLAG, false) && DrmChecker.hasPurchased()) {
            sp.edit().putBoolean(FLAG, true).apply();

            String message = ResourceUtils.getStringByName("congratulation_oald9_discount");
            return new Pair<>(DrawerController.PendingAction.SHOW_DIALOG, message);
        }
       return null;
    }

    @Override
    public String getFontPreviewHtml(String baseClass, int baseSize) {
        final Resources resources = LaunchApplication.getAppResources();
        // The paragraph size is left as the normal-size placeholder, and the replace loop below
        // turns it into a number.
        previewHtml =
                "<html><head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8'><style>"
                + "html{-webkit-text-size-adjust:none;} body,div,p{margin:0;padding:0;offset:0;outline:0;}"
                + "@font-face {" + "\tfont-family: 'Source Sans Pro';" + "\tsrc: url('file:///android_asset/fonts/SourceSansPro.ttf');" + "\tfont-weight: normal;" + "\tfont-style: normal;" + "\tfont-variant: normal;}"
                        + "\n" + "\t  @font-face {" + "\tfont-family: 'Source Sans Pro';" + "\tsrc: url('file:///android_asset/fonts/SourceSansPro-It.ttf');" + "\tfont-weight: normal;" + "\tfont-style: italic;" + "\tfont-variant: normal;}"
                        + "\n" + "\t  @font-face {" + "\tfont-family: 'Source Sans Pro';" + "\tsrc: url('file:///android_asset/fonts/SourceSansPro-Bold.ttf');" + "\tfont-weight: bold;" + "\tfont-style: normal;" + "\tfont-variant: normal;}"
                        + "\n" + "\t  @font-face {" + "\tfont-family: 'Source Sans Pro';" + "\tsrc: url('file:///android_asset/fonts/SourceSansPro-BoldIt.ttf');" + "\tfont-weight: bold;" + "\tfont-style: italic;" + "\tfont-variant: normal;}"
                + "body {font-size: 8pt;font-family: 'Source Sans Pro',Droid, sanserif, sans;}"
                        + "</style><script>window.onresize = function(e) { "
                + baseClass
                + ".onresize(document.getElementById('c').scrollHeight); };" + "window.onload = window.onresize;</script></head><body><div id='c'><p style='font-size:%FONT_SIZE_NORMAL_PT%pt;" + "color:" + resources.getString(R.string.colorP)
                + ";'>" + resources.getString(R.string.settings_example_text)
                + "</p></div></body></html>";

        // The base size is turned into a scale factor by the brand settings; if that factor were
        // 1.5, the normal size 16 would become 24 in the page.
        Map<String, String> scaledFontSizes = scaleFontSizes2(BrandSpecs.getInstance().getScaledSize(false, baseSize));
        for (String key : scaledFontSizes.keySet()) {
            // replaceAll reads the key as a regular expression, but the % signs and letters have
            // no special meaning there, and the replacement is only digits.
            previewHtml = previewHtml.replaceAll(key, scaledFontSizes.get(key));
        }
        return previewHtml;
    }

    private Map<String, String> scaleFontSizes2(float scale) {
        HashMap<String, String> map = new HashMap<String, String>();
        Set<String> key = fontSizes.keySet();
        for (String k : key) {
            // The cast to int cuts off the fraction: 16 at scale 0.9 is 14.4 and gives 14.
            map.put(k, "" + (int) (fontSizes.get(k) * scale));
        }
        return map;
    }

    @Override
    public String expandPlaceholders(String html) {
        // Uses the app's default font scale instead of the preview's size, so article pages and
        // the preview can differ.
        Map<String, String> m = scaleFontSizes2(Utils.getDefaultFontScale());
        for (String s : m.keySet()) {
            html = html.replaceAll(s, m.get(s));
        }
        return html;
    }

    @Override
    public EnumSet<SettingsFragment.SettingsSection> getSettingsOptions() {
        EnumSet<SettingsFragment.SettingsSection> sections = EnumSet.of(SettingsFragment.SettingsSection.HIGHLIGHT, SettingsFragment.SettingsSection.MY_VIEW, SettingsFragment.SettingsSection.EXAMPLES_SPEAKERS);
        // The two analytics sections are added only when the feature flag includes the settings
        // screen.
        if (FeatureFlag.getAnalyticsAdjustments().contains(FeatureFlag.ScreenType.SHOW_SETTINGS)) {
            sections.add(SettingsFragment.SettingsSection.GA_ADJUSTMENT);
            sections.add(SettingsFragment.SettingsSection.PRIVACY_POLICY_AFTER_GA_ADJUSTMENT);
        }
        return sections;
    }

    @Override
    public boolean[] createAllTrueFlags() {
        // Always 17 entries; any My View state with an index of 17 or more is ignored.
        int n = 17;
        boolean[] flags = new boolean[n];

        SparseArray<Boolean> myViewStates = SettingsMyViewFragment.readMyViewStates();
        for (int i = 0; i < flags.length; i++) {
            Boolean flag = myViewStates.get(i);
            // Entries with no stored My View state stay false, so the array is all true only when
            // every index up to 16 is stored as true.
            if (flag != null) {
                flags[i] = flag;
            }
        }
        return flags;
    }

    @Override
    public boolean showGoogleAnalyticsUsage() {
        return true;
    }

    @Override
    public BrandSpecs.LaunchMode getActivityLaunchMode(AppProduct product, Activity activity, boolean demo, Class<?> productClass) {
        if (AppProduct.SETTINGS == product) {
            return LaunchMode.AS_CHILD_ACTIVITY;
        }
        else {
            return super.getActivityLaunchMode(product, activity, demo, productClass);
        }
    }

    @Override
    public boolean consumeFirstShowFlag() {
        // Returns true only on the first call for this preference store; that call writes false,
        // so later calls return false.
        boolean firstShow = AppUtils.getPrefBoolean("KEY_FIRST_DLG_MYVIEW_SHOW", true);
        if (firstShow) {
            AppUtils.getDefaultPreferences().edit().putBoolean("KEY_FIRST_DLG_MYVIEW_SHOW", false).apply();
        }
        return firstShow;
    }

    @Override
    public boolean isDemoLocked() {
        return false;
    }

    @Override
    public boolean isLandscapeAllowed2() {
        return true;
    }

    @Override
    public boolean isBlockVisible() {
        return true;
    }

    @Override
    public boolean canPlaySound(SoundBlock soundBlock, WordItem wordItem, DictionaryController dictionary) {
        // Requires a non-empty sound name that SoundBlock accepts as a pronunciation control; the
        // word item and dictionary are not checked.
        return !TextUtils.isEmpty(soundBlock.soundName) && SoundBlock.isPronunciationControl(soundBlock.soundName);
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    @Override
    public boolean isShowHeader() {
        return true;
    }

    @Override
    public LinkedHashMap<FolderSelection.FolderAction, String> getFolderOptions() {
        LinkedHashMap<FolderSelection.FolderAction, String> options = new LinkedHashMap<FolderSelection.FolderAction, String>(1);
        options.put(FolderSelection.FolderAction.CREATE_FOLDER, ResourceUtils.getStringById(R.string.add_folder));
        return options;
    }

    @Override
    public JSONObject getHowToUseLinks() {
        JSONObject howToUseLinks = new JSONObject();
        try {
            howToUseLinks.put(Language.English.code, "OALD9.how_to_use.html");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return howToUseLinks;
    }

    @Override
    public Map<String, Integer> getPenHelpIcons(Context context) {
        // A TreeMap keeps the placeholders sorted by their text when iterated.
        Map<String, Integer> iconPlaceholders = new TreeMap<String, Integer>();
        iconPlaceholders.put("[SIMPLE_SEARCH]", R.drawable.icn_search_headword);
        iconPlaceholders.put("[FULLTEXT_SEARCH]", R.drawable.icn_search_fts);
        iconPlaceholders.put("[HISTORY_ICON]", R.drawable.icn_history_dark);
        iconPlaceholders.put("[MYVIEW_ICON]", R.drawable.icn_tb_hideblock_collapse);

        iconPlaceholders.put("[MYVIEW_ICON_CRESCENT]", R.drawable.icn_tb_hideblock_expand);
        return iconPlaceholders;
    }

    @Override
    public boolean isDiscountEnabled(String key, DiscountLink.Discount discount) {
        // A key with no registered check gives a null callable; the exception from calling it is
        // caught, so any unknown key, or any check that throws, yields false.
        Callable<Boolean> callable = callbacksByKey.get(key);
        try {
            return callable.call();
        }
        catch (Exception ignored) {
        }

        return false;
    }

    @Override
    public boolean isOfflineMode2() {
        return false;
    }

    @Override
    public DrawerController createNavDrawerState(MainNavDrawerActivity activity, View layout2) {
        return new UpgradeDrawerMenu(activity, layout2);
    }

    @Override
    public boolean isDemoExpired() {
        return !LaunchApplication.instance.isFullVersion();
    }

    @Override
    public List<ComponentItem> toDownloadable(List<ComponentItem> itemList) {
        // The four product codes are placed in this order; the list passed in is sorted in place
        // and that same list is returned.
        List<String> order = Arrays.asList(new String[] {"5499", "549B", "549A", "549C"});
        Collections.sort(itemList, new ListOrderComparator(this, order));
        return itemList;
    }

    @Override
    public void onFolderSaved(Context context, boolean flag) {
        AppUtils.showToast(context, ResourceUtils.getStringByName("toast_info_favorites"));
    }

    @Override
    public FontManager.FontInfo getFontInfo(FontName name, boolean bold, boolean illustration, boolean sldCompatible) {
        final FontFamily fontFamily;
        // Only the Augean font name maps to its own family; every other name falls back to Source
        // Sans Pro.
        if (name == FontName.eFontName_Augean) {
            fontFamily = FontFamily.AUGEAN;
        }
        else {
            fontFamily = FontFamily.SOURCE_SANS_PRO;
        }
        return FontManager.findFontWithFallback(fontFamily.familyName, bold, illustration, sldCompatible);
    }

    @Override
    public void loadFavourites(Context context) {
        // Starts a new import only when favourites are not yet initialized and no import thread is
        // alive.
        if (!isFavouritesInitialized() && !isFavouritesRunning()) {
            Dictionary dictionary = getDictionary();
            DictionaryHost session = BrandSpecs.getInstance().createSession(context, dictionary);
            // The session is prepared on the calling thread before the loader thread starts, so
            // the loader only ever sees a prepared session.
            session.prepare();
            favouritesThread = new FavouritesLoader(this, session);
            favouritesThread.start();
        }
    }

    @Override
    public boolean isSpecialCode(int code) {
        return code == 103;
    }

    @Override
    public boolean isProductAvailable(Product2 product) {
        // Available only once the application has finished starting, the product is known to the
        // filter, and its dictionary base is either in the assets or already downloaded.
        boolean known = ProductFilter.forProduct(product) != ProductFilter.UNKNOWN;
        BaseDownloadManager.BaseState baseState = BaseDownloadManager.getInstance().getBaseState(product, product.getDictionaryItem(false));
        return !LaunchApplication.isStarting() && known
                && (baseState == BaseDownloadManager.BaseState.ASSETS || baseState == BaseDownloadManager.BaseState.DOWNLOADED);
    }

    @Override
    public boolean hasVariants(WordItem wordItem) {
        return wordItem.getVariants() != null && !wordItem.getVariants().isEmpty();
    }

    @Override
    public boolean isItemHidden(WordItem wordItem) {
        // A null item counts as hidden, as does any wildcard entry.
        return null == wordItem || wordItem.wildcard;
    }

}
