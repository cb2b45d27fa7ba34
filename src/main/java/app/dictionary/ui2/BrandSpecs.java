package app.dictionary.ui2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentActivity;

import app.account.AccountManagerBase;
import app.ivs.activation.IvsManager;
import app.article.block.BaseBlock;
import app.base.core.settings.ViewOptions;
import app.article.block.FlashCardLinkBlock;
import app.article.block.ImageBlock;
import app.article.block.SoundBlock;
import app.article.block.UrlBlock;
import app.catalog.AppUtils;
import app.catalog.LicenseNotifier;
import app.catalog.ProductFilter;
import app.catalog.ScanResultHandler;
import app.catalog.StyleProvider;
import app.catalog.ThemeSelector;
import app.catalog2.Catalog;
import app.catalog2.ComponentItem;
import app.catalog2.DiscountLink;
import app.catalog2.FilterManager;
import app.catalog2.GameType;
import app.catalog2.LocalizedText;
import app.catalog2.Product2;
import app.core.search.WordSearch;
import app.dialog.DialogTag;
import app.dictionary.DictionaryController;
import app.dictionary.ItemActionListener;
import app.dictionary.Language;
import app.dictionary.PreferencesStore;
import app.dictionary.SearchResult;
import app.dictionary.WordListNavigator;
import app.dictionary.WordListRegistry;
import app.dictionary.core.ContentSource;
import app.dictionary.search.SearchType;
import app.dictionary.search.helper.ListHelper;
import app.dictionary.search.helpers.DictionaryResultsHelper;
import app.dictionary.search.helpers.MorphoHelper;
import app.dictionary.helpers.list.ExtrasHelper;
import app.dictionary.ui.ContentListener;
import app.dictionary.ui.DictionaryFragment;
import app.dictionary.ui.WordsBaseFragment;
import app.dictionary.view.BaseWordAdapter;
import app.dictionary.view.CursorWordAdapter;
import app.dictionary.view.FavoritesAdapter2;
import app.dictionary.view.ItemViewHolder;
import app.dictionary.view.SelectionHelper;
import app.drawer.AppProduct;
import app.drawer.DrawerController;
import app.engine.DictionaryEngine;
import app.drawer.ExpandableItem;
import app.favourites.ProgressDispatcher;
import app.flashcard.list.CardSettingsAdapter;
import app.flashcard.quiz.QuizCard;
import app.flashcard.ui.HomeItem;
import app.folder.FolderSelection;
import app.folder.HistoryStore;
import app.folder.WordEntry;
import app.html.HtmlBuilder;
import app.html.WordPairHolder;
import app.html2.HtmlTextRenderer;
import app.html2.SpanRenderer;
import app.lookup.DictionaryLookup;
import app.store.panel.PurchasePanel;
import app.tabs.FlagDrawableProvider;
import app.trainer.sync.model.CardGroup;
import app.util.FontManager;
import app.util.ResourceUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.NavDrawerActivity;
import com.torvibex.container.CatalogoFragment;
import com.torvibex.container.SettingsFragment;
import com.torvibex.container.Utils;
import com.torvibex.container.WissenwertesActivity.WissenwertesItem;
import com.torvibex.container.flashcard.ui.FCMainActivity;
import com.torvibex.container.flashcard.ui.FCMainFragment;
import com.torvibex.container.flashcard.ui.FCSettingsFragment;
import com.torvibex.dictionary.ArticleActivity;
import com.torvibex.dictionary.FavoritesActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.ShareActivity;
import com.torvibex.dictionary.TranslationFragment;
import com.torvibex.dictionary.TranslationMorphoActivity;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.translation.SldStyleInfo;
import com.evrivo.wrappers.engine.JNIEngine;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

/**
 * The brand strategy: everything that differs between the dictionaries built from this code. The base class is the
 * plain behaviour; the brand of this app overrides what differs.
 */
public class BrandSpecs {

    public static BrandSpecs instance;

    public static Integer catalogListIndex;
    public static Integer dictionaryListIndex;
    public static Integer indexListId;

    public static BrandSpecs getInstance() {
        if (instance == null) {
            instance = new PeuDictionaryConfig();
        }
        return instance;
    }

    public enum Alignment {
        LEFT,
        LEFT_AND_RIGHT
    }

    public enum LaunchMode {
        AS_CHILD_ACTIVITY,
        REPLACE_CURRENT_ACTIVITY
    }

    public enum InfoSource {
        CATALOGS,
        ADDITIONAL_INFO
    }

    public enum ListFormat {
        AsHtmlList,
        AsHtmlTable
    }

    public enum ScopeMode {
        DEFAULT,
        ALL
    }

    public enum ReflowMode {
        ON,
        OFF
    }

    /**
     * Expand/collapse state of the article blocks, as a block switch of the article asks for it.
     */
    public static class BlockSettings {
        public final boolean enabled;
        public final int iconRes;
        public final int buttonId;
        public final int[] indices;
        public final boolean[] flags;

        public BlockSettings(boolean enabled, int iconRes, int buttonId, int[] indices, boolean[] flags) {
            this.enabled = enabled;
            this.iconRes = iconRes;
            this.buttonId = buttonId;
            this.indices = indices;
            this.flags = flags;
        }
    }

    /**
     * Receives the words and folders of a favourites import.
     */
    public interface DictionaryHost {

        class HostException extends RuntimeException {
            public HostException(String message) {
                super(message);
            }
        }

        Context getContext();

        Dictionary getDictionary();

        void prepare();

        boolean addFolder(String name, List<String> parent);

        boolean addItem(WordItem item, List<String> parent);

        void setProgress(int progress);

        void finish(boolean success);
    }

    /**
     * A receiver that the brand registers for system broadcasts.
     */
    public static abstract class IntentLauncher extends BroadcastReceiver {
    }

    /**
     * Decorates the content view of a screen.
     */
    public interface Decorator {
        void decorate(View view);
    }

    /**
     * Pads scrolling content, e.g. for a bar that floats over it.
     */
    public interface LayoutHelper {
        void applyScrollPadding(boolean fullScreen, View scrollView);
    }

    /**
     * Styles a web view before it shows html.
     */
    public interface WebViewStyler {
        void apply(boolean transparent, WebView webView);
    }

    public String previewHtml;
    public String htmlTemplate;
    public String exampleHtml;
    public String cachedHtml;
    public ThemeSelector colorScheme;
    public ThemeSelector morphoHolder;
    public Integer listItemHeight;
    public int highlightColor = Color.YELLOW;
    public ProgressDispatcher defaultCache;
    public StyleProvider styleProvider;
    public FlagDrawableProvider flagDrawableProvider;

    public BrandSpecs() {
    }

    // ---------------------------------------------------------------------------------------------------------------
    // brand state

    /**
     * Drops what was built for the current product, so that it is built again on the next use.
     */
    public void reload() {
        previewHtml = null;
        htmlTemplate = null;
        exampleHtml = null;
        cachedHtml = null;
        colorScheme = null;
        morphoHolder = null;
        listItemHeight = null;
    }

    public boolean shouldReloadOnProductChange() {
        return true;
    }

    public ThemeSelector getThemeSelector() {
        return colorScheme;
    }

    /**
     * The brand's own toolbar of the quiz screens, or null where the action bar serves.
     */
    public app.catalog.main.ToolbarController getToolbarController() {
        return null;
    }

    public StyleProvider getStyleProvider() {
        return styleProvider;
    }

    public ProgressDispatcher getProgressDispatcher() {
        if (defaultCache == null) {
            defaultCache = new ProgressDispatcher();
        }
        return defaultCache;
    }

    public Product2 getProduct() {
        return LaunchApplication.getCurrentProduct();
    }

    public Product2 getCurrentDictionaryVersion() {
        return getProduct();
    }

    /** The product the register dialog offers to buy. */
    public Product2 getPurchaseProduct() {
        return getProduct();
    }

    public List<Product2> getCatalogProducts() {
        return Catalog.getInstance().getProducts();
    }

    public DictionaryController.ProductType getProductType(Product2 product) {
        return DictionaryController.ProductType.DICTIONARY;
    }

    public boolean isProductActive(DictionaryController.ProductType type) {
        return true;
    }

    public boolean isSingleDictionary() {
        return false;
    }

    public boolean isTwelveWordsMode() {
        return AppUtils.twelveWordsMode;
    }

    public boolean isFeatureEnabled(int feature) {
        return false;
    }

    public boolean allowsReorder() {
        return false;
    }

    public boolean allowsSelection() {
        return false;
    }

    public WordPairHolder.StringPair buildStringPair(WordItem currentItem, WordItem wordItem, Boolean content) {
        return null;
    }

    public boolean consumeFirstShowFlag() {
        return false;
    }

    public boolean[] createAllTrueFlags() {
        return null;
    }

    public String formatDuration(long duration) {
        return null;
    }

    public AppProduct getAcknowledgementsType() {
        return null;
    }

    public String getBrandName() {
        return null;
    }

    public String getBrandName(Context c) {
        return null;
    }

    public Pair<DrawerController.PendingAction, String> getPendingAction() {
        return null;
    }

    public String getCopyrightSuffix() {
        return null;
    }

    public int getDefaultMode(int mode) {
        return 0;
    }

    public Boolean getDefaultVisibility() {
        return null;
    }

    public String getDescription(Product2 product2) {
        return null;
    }

    public Set<Integer> getDisplayedFieldIds() {
        return null;
    }

    public DictionaryController.ProductType getDocumentType(Product2 product2, boolean unused) {
        return null;
    }

    public String getFlexionInfo(ContentSource contentSource) {
        return null;
    }

    public JSONObject getHowToUseFile() {
        return null;
    }

    public JSONObject getHowToUseLinks() {
        return null;
    }

    public AppProduct getInfoSection() {
        return null;
    }

    public int getLaunchStringId(Product2 container) {
        return 0;
    }

    public float getLineSpacing() {
        return 0;
    }

    public int getMaxResults() {
        return 0;
    }

    public int getMaxResults(WordsActivity host, SearchType searchType) {
        return 0;
    }

    public int getMaxResultsFor(WordsActivity activity, SearchType mode) {
        return 0;
    }

    public Map<String, String> getReplacements() {
        return null;
    }

    public int getRequestCode() {
        return 0;
    }

    public Set<Integer> getSelectedIds() {
        return null;
    }

    public List<String> getSeparatorSymbols() {
        return null;
    }

    public EnumSet<SettingsFragment.SettingsSection> getSettingsOptions() {
        return null;
    }

    public String getStateDescription(Context context, FilterManager.FilterType filterType) {
        return null;
    }

    public String[] getTermsUrls() {
        return new String[] { LaunchApplication.instance.getString(R.string.terms_of_use_url) };
    }

    public String getTopOffset() {
        return null;
    }

    public int getTypeId() {
        return 0;
    }

    public boolean handleFinish(ActionBarActivity activity, boolean finish) {
        return false;
    }

    public void handleTranslationAction(ActionBarActivity titleActivity, Dictionary dictionary, WordItem item) {
    }

    public boolean hasAds() {
        return false;
    }

    public boolean hasExamples() {
        return false;
    }

    public boolean hasFooter() {
        return false;
    }

    public boolean hasNoSchoolEdition() {
        return false;
    }

    public boolean hasSelectionMode() {
        return false;
    }

    public boolean hasSubscription() {
        return false;
    }

    public boolean hasTranslation() {
        return false;
    }

    public boolean hasVories() {
        return false;
    }

    public boolean hasWidgets() {
        return false;
    }

    public boolean isAlwaysVisible() {
        return false;
    }

    public boolean isAnimated() {
        return false;
    }

    public boolean isAutoComplete() {
        return false;
    }

    public boolean isCopyable() {
        return false;
    }

    public boolean isDebug() {
        return false;
    }

    public boolean isEditable() {
        return false;
    }

    public boolean isEnabled() {
        return false;
    }

    public Boolean isEnabledByDefault() {
        return null;
    }

    public boolean isExternalLinksEnabled() {
        return false;
    }

    public boolean isExtraEnabled() {
        return false;
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean isHidden() {
        return false;
    }

    public boolean isLaunchable() {
        return false;
    }

    public boolean isMultiSelect() {
        return false;
    }

    public boolean isNotGrammatik() {
        return false;
    }

    public boolean isNotImpressum(WordItem wordItem) {
        return false;
    }

    public boolean isNotTerms(int n) {
        return false;
    }

    public boolean isPartnerBranded() {
        return false;
    }

    public boolean isPhraseSupported(WordItem itemToCheck) {
        return false;
    }

    public boolean isPhrasebookMode() {
        return false;
    }

    public boolean isPreviewEnabled() {
        return false;
    }

    public boolean isRedirectPending(WordItem selectedItem) {
        return false;
    }

    public boolean isSelectable(WordItem item) {
        return false;
    }

    public boolean isSelectable(WordItem item, Pair<WordItem, WordItem> pair, DictionaryController controller) {
        return false;
    }

    public boolean isSpecialCode(int code) {
        return false;
    }

    public boolean isStandardEdition() {
        return false;
    }

    public Boolean isTranslationEnabled() {
        return null;
    }

    public boolean isTranslationOnly() {
        return false;
    }

    public boolean isValidHeading(String text, String word, WordItem item) {
        return false;
    }

    public String replaceTermsOfUseLinks(Context context, String s) {
        return s;
    }

    public WordItem resolveThesaurusRedirect(WordItem selectedItem) {
        return selectedItem;
    }

    public boolean restrictHighest() {
        return false;
    }

    public boolean shouldShowFlags() {
        return false;
    }

    public void showConfirmDialog(ActionBarActivity activity, String s, Runnable onConfirm) {
    }

    public void showDeleteConfirmation(Activity activity, Runnable deleteRunnable) {
    }

    public boolean showsSettings() {
        return false;
    }

    public boolean supportsPictures() {
        return false;
    }

    public boolean usesAdditionalInfo() {
        return false;
    }

    public boolean isTestBuild() {
        return false;
    }

    public boolean isCatalogMode() {
        return false;
    }

    public InfoSource getInfoSource() {
        return InfoSource.ADDITIONAL_INFO;
    }

    /**
     * @return true when a list of {@code code} in the special range (0x300-0x3FF) is one of the brand's additional lists
     */
    public boolean isSpecialListType(int code) {
        return code >= 0x300 && code <= 0x3FF;
    }

    public JNIEngine.eWordListType getDefaultListType() {
        return JNIEngine.eWordListType.DICTIONARY;
    }

    public Set<Integer> getSectionTypes() {
        return Collections.emptySet();
    }

    public Iterable<Integer> getStylizedVariantTypes() {
        return Collections.emptyList();
    }

    /** The components opened as morphology bases (SearchEngine): the dictionary's own and the word-form bases. */
    public Iterable<ComponentItem.ComponentType> getComponentTypes() {
        return EnumSet.of(ComponentItem.ComponentType.DICT, ComponentItem.ComponentType.WORDFORM, ComponentItem.ComponentType.MORPHO);
    }

    // ---------------------------------------------------------------------------------------------------------------
    // licences, purchases, accounts

    public boolean shouldShowExpiryDialog() {
        return true;
    }

    public boolean canRestorePurchases() {
        return true;
    }

    /** The store's accounts are read for a restore once the user grants them (the restore FAQ asks for them). */
    public boolean isAccountsSupported() {
        return true;
    }

    public JSONObject getAppsPageUrls() {
        return null;
    }

    public String getBaseUrl() {
        return null;
    }

    public String getImageStubUrl() {
        return null;
    }

    public String[] getNoNetworkMessages(Activity activity) {
        return null;
    }

    /** The messages shown when the activation server refuses a registration code. */
    public String[] getSerialErrorMessages(Activity activity, app.license.activation.XmlLicenseParser serialStatus) {
        return new String[] { activity.getString(R.string.enter_serial_invalid) };
    }

    public String getPrivacyPolicyUrl() {
        return null;
    }

    public String getSupportUrl() {
        return null;
    }

    public boolean hasNotifications() {
        return false;
    }

    public boolean hasOfflineDictionary() {
        return false;
    }

    public boolean hasOfflineMode() {
        return false;
    }

    public boolean isCloudSync() {
        return false;
    }

    public boolean isNotificationEnabled() {
        return false;
    }

    public boolean isOffline() {
        return false;
    }

    public boolean isOfflineAllowed() {
        return false;
    }

    public boolean isOfflineEnabled() {
        return false;
    }

    public boolean isOfflineMode() {
        return false;
    }

    public boolean isOfflineMode2() {
        return false;
    }

    public boolean isOfflineOnly() {
        return false;
    }

    public Boolean isSyncEnabled() {
        return null;
    }

    public boolean requiresLogin() {
        return false;
    }

    public boolean showGoogleAnalyticsUsage() {
        return false;
    }

    public boolean supportsCloudSync() {
        return false;
    }

    public boolean supportsOffline() {
        return false;
    }

    public AccountManagerBase createAccountManager() {
        return new IvsManager();
    }

    public LicenseNotifier.DrmScanner createDrmScanner(ContextWrapper context, ScanResultHandler handler) {
        return new LicenseNotifier.DrmScanner(context, handler);
    }

    public String[] getDrmPackageNames() {
        return new String[0];
    }

    public boolean opensCatalogOnBuy() {
        return false;
    }

    public boolean handleBuy(Product2 product, ActionBarActivity activity) {
        return false;
    }

    public boolean tryPurchase(Product2 product, ActionBarActivity activity) {
        return false;
    }

    public String getServerAddress() {
        return null;
    }

    public String getApiBaseUrl() {
        return null;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return null;
    }

    public boolean useSecureConnection() {
        return true;
    }

    public boolean isLoginToastSuppressed() {
        return false;
    }

    public String getMyName(Context context) {
        return context.getString(R.string.mapp_name_full);
    }

    /** The message for an imported file that another app's catalogue made. */
    public int getAnotherCatalogMessageRes() {
        return R.string.import_another_catalog;
    }

    public String getPurchaseSuccessMessage() {
        return ResourceUtils.getStringByName("in_app_buy_successfull");
    }

    public void showPurchasedItemsDialog(ActionBarActivity activity, String dictTitle, Pair<String, String> msgText, Product2[] products) {
        AppUtils.showTitledMessage(activity, dictTitle, msgText.first);
    }

    public String getDemoMessage(Activity activity) {
        return activity.getString(R.string.demo_entry_buy_info_part1, activity.getString(R.string.in_app_buy));
    }

    public boolean isDemoAllowed() {
        return true;
    }

    public void applyDemoStyle(View demoView) {
    }

    // ---------------------------------------------------------------------------------------------------------------
    // catalogue and downloads

    public CatalogoFragment.Mode getDefaultMode() {
        return CatalogoFragment.Mode.NORMAL;
    }

    public EnumSet<FragmentTarget> getProductFragments() {
        return EnumSet.noneOf(FragmentTarget.class);
    }

    public void setupHeader(ViewGroup header, ActionBarActivity activity, CatalogoFragment.Mode mode) {
    }

    /**
     * The catalogue's menu: while products are selected it acts on them, otherwise on the whole list.
     */
    public void prepareMenu(CatalogoFragment.Mode mode, Menu menu) {
        final CatalogoFragment catalog = CatalogoFragment.instance;
        final int selected = catalog == null || catalog.selectedProducts == null ? 0 : catalog.selectedProducts.size();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            final int id = item.getItemId();
            if (id == R.id.howto || id == R.id.delete_all) {
                item.setVisible(selected == 0);
            } else if (id == R.id.delete || id == R.id.home_screen_shortcut) {
                item.setVisible(selected > 0);
            } else if (id == R.id.manage) {
                item.setVisible(selected == 1);
            } else if (id == R.id.consume_purchases) {
                item.setVisible(selected > 0 && CatalogoFragment.isTestPurchases(catalog));
            }
        }
    }

    public void checkDeleteAll() {
    }

    public boolean showsOptionsMenu() {
        return true;
    }

    public void notifySelection() {
    }

    public boolean hidesFromLanguage() {
        return false;
    }

    public String getHowToText() {
        return ResourceUtils.getStringByName("manage_bases_how_to");
    }

    public Catalog.SortMode sortModeFor(FilterManager.FilterType type) {
        return Catalog.SortMode.BY_ORDER;
    }

    public boolean isFilterEnabled() {
        return true;
    }

    public boolean showFindFilters() {
        return false;
    }

    public boolean isAllLanguages() {
        return true;
    }

    public String getDefaultToLang() {
        return null;
    }

    public void setLanguages(LinkedList<String> languages) {
    }

    public CharSequence getProductTitle(Product2 product) {
        return product.getName();
    }

    public CharSequence getStateText(Product2 product) {
        return ResourceUtils.getStringById(R.string.open);
    }

    public String getLabel() {
        return ResourceUtils.getStringById(R.string.downloading);
    }

    public CharSequence getDownloadingText() {
        return ResourceUtils.getStringById(R.string.downloading);
    }

    public CharSequence getDownloadStatusText() {
        return ResourceUtils.getStringById(R.string.downloading);
    }

    public int getDownloadTitleId(Context context, boolean forDownload, Product2 product) {
        return forDownload ? R.string.download_dictionary : R.string.downloaded_dictionary;
    }

    public String getSoundLabel(ComponentItem item) {
        return item.getLang();
    }

    public String getSoundLabel(String langCode, String productId) {
        return langCode;
    }

    public void prepareDownload(Product2 product, ComponentItem item) {
    }

    public void trackDownload(Product2 product, ComponentItem item) {
    }

    public List<ComponentItem> toDownloadable(List<ComponentItem> items) {
        return items;
    }

    public boolean canDownload() {
        return false;
    }

    public String getCatalogLabel2(Language language, String productId) {
        return productId;
    }

    public JSONObject getDownloadPageUrls() {
        return null;
    }

    public String getNewTagText() {
        return null;
    }

    public Map<String, String> getProductIdMap() {
        return null;
    }

    public String getShddPackageSuffix() {
        return null;
    }

    public boolean hasOfflineUpdates() {
        return false;
    }

    public boolean hasSchoolBundleProduct() {
        return false;
    }

    public boolean isCatalogEnabled() {
        return false;
    }

    public boolean isDownloadEnabled() {
        return false;
    }

    public boolean isGrammatikProduct() {
        return false;
    }

    public boolean isProductAvailable(Product2 product) {
        return false;
    }

    public boolean isSchoolCatalog() {
        return false;
    }

    public boolean needsDownload() {
        return false;
    }

    public void showMoreAppsUnsupported(Activity context) {
    }

    public boolean showsCatalogButton() {
        return false;
    }

    public boolean showsDownloads() {
        return false;
    }

    public boolean showsMoreApps() {
        return false;
    }

    public boolean showsNewTag() {
        return false;
    }

    public boolean isNeuHidden() {
        return false;
    }

    public CharSequence getNeuText() {
        return ResourceUtils.getStringById(R.string.tag_new);
    }

    public boolean isBestsellerEnabled() {
        return true;
    }

    public boolean isDiscountEnabled() {
        return true;
    }

    public boolean isDiscountEnabled(String productKey, DiscountLink.Discount discount) {
        return isDiscountEnabled();
    }

    public String[] getPromoTexts(Resources resources, Calendar end) {
        return new String[]{formatPromoEnd(resources, end)};
    }

    public String formatPromoEnd(Resources resources, Calendar end) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM, resources.getConfiguration().locale).format(end.getTime());
    }

    public void applyButtonStyle(PurchasePanel.PurchaseButtons buttons) {
    }

    /**
     * @return the text of a buy button: "Buy" and the price, when the store gave one
     */
    public Spannable getBuyLabel(Activity activity, ProductFilter.PriceInfo priceInfo) {
        final String buy = activity.getString(R.string.in_app_buy);
        if (priceInfo == null || priceInfo.details == null || TextUtils.isEmpty(priceInfo.details.text)) {
            return new SpannableString(buy);
        }
        return new SpannableString(buy + " " + priceInfo.details.text);
    }

    public boolean checkProductPurchase(Product2 product, ActionBarActivity activity) {
        return false;
    }

    public LicenseNotifier.DrmScanner createBillingHelper(Context context, LicenseNotifier.DrmScanner.ScanListener listener) {
        return null;
    }

    public String getDemoTitle(String headword) {
        return headword;
    }

    public int getEnterSerialSchoolStringId() {
        return 0;
    }

    public String getIsbn() {
        return null;
    }

    public String getSerialAcceptedMessage(Context context, Calendar calendar, List<Product2> list) {
        return null;
    }

    public String getSerialPath() {
        return null;
    }

    public String getSerialType() {
        return null;
    }

    public Boolean hasBuyButton() {
        return null;
    }

    public boolean hasFreeDictionaries() {
        return false;
    }

    public boolean isDemoExpired() {
        return false;
    }

    public boolean isDemoLocked() {
        return false;
    }

    public boolean isDemoMode() {
        return false;
    }

    public boolean isEnglishLicensed() {
        return false;
    }

    public Boolean isLicensed() {
        return null;
    }

    public boolean isPremium() {
        return false;
    }

    public boolean isRated() {
        return false;
    }

    public boolean isTrialEnabled() {
        return false;
    }

    public Pair<String, String> makeSingleLicensePair(Context context, String s, Product2... array) {
        return null;
    }

    public boolean showsRegistration() {
        return false;
    }

    public boolean supportsSerials() {
        return false;
    }

    public boolean usesSerialActivation() {
        return false;
    }

    public int getIconResId(Resources resources, String packageName, String key) {
        int id = resources.getIdentifier("icon_" + key, "drawable", packageName);
        return id != 0 ? id : R.drawable.icon;
    }

    public String getShortcutName(ActionBarActivity activity, Product2 product) {
        return product.getName();
    }

    public List<GameType> filterGameTypes(Activity activity, List<GameType> supported) {
        return supported;
    }

    public LocalizedText getHelpKey() {
        return null;
    }

    public LocalizedText getBrandWebKey() {
        return null;
    }

    public CharSequence getBrandWebTitle() {
        return AppProduct.INFO_ADDITIONAL_BRAND_WEB.getTitle();
    }

    public String[] getEulaFiles() {
        return new String[0];
    }

    public JSONObject getUserGuide() {
        return new JSONObject();
    }

    public JSONObject getPrivacyPolicy() {
        return new JSONObject();
    }

    // ---------------------------------------------------------------------------------------------------------------
    // screens, action bar and drawer

    public ShowPolicy getExitPolicy() {
        return ShowPolicy.NO;
    }

    public boolean askBeforeExit(ActionBarActivity activity, boolean performYesNoCheck) {
        return getExitPolicy() != ShowPolicy.NO;
    }

    public LaunchMode getActivityLaunchMode(AppProduct product, Activity activity, boolean foreground, Class<?> target) {
        Object method = activity == null ? null : activity.getIntent().getSerializableExtra("drawer_navigation_method");
        return method instanceof LaunchMode ? (LaunchMode) method : LaunchMode.REPLACE_CURRENT_ACTIVITY;
    }

    public Alignment getAlignment() {
        return Alignment.LEFT;
    }

    public NavigationStyle getNavigationStyle(Context context) {
        return NavigationStyle.LEFT_DRAWER;
    }

    public DrawerController createNavDrawerState(MainNavDrawerActivity activity, View drawerView) {
        return new DrawerController(activity, drawerView);
    }

    public boolean isDrawerAutoOpen(Activity activity) {
        return false;
    }

    /** The drawer's entries are rebuilt each time it opens (the share screen's dictionaries). */
    public boolean isCompactDrawer() {
        return false;
    }

    public void applyDrawerStyle(ActionBarActivity activity) {
    }

    public void applyDrawerTheme(View drawerView, ActionBarActivity activity) {
        ThemeSelector selector = getThemeSelector();
        if (selector != null) {
            selector.applyBackground(drawerView);
        }
    }

    public int getDrawerIconAttr() {
        return R.drawable.ic_drawer_toggle;
    }

    public FontManager.FontInfo getDrawerFont(boolean italic, boolean bold) {
        return null;
    }

    public int getDrawerItemHeight(Context context) {
        return -1;
    }

    /**
     * Fills the header of the drawer.
     */
    public void resetDrawerHint() {
    }

    public void initHeaderView(View view) {
        TextView titleView = (TextView) view.findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(R.string.mapp_name_full);
        }
    }

    public String getDrawerTitle() {
        return null;
    }

    public boolean hasDrawerItems() {
        return false;
    }

    public boolean hasFilterDrawer() {
        return false;
    }

    public boolean hasNoSchoolDrawer() {
        return false;
    }

    public boolean isDrawerEnabled() {
        return false;
    }

    public boolean isNavigationLocked(WordsActivity host) {
        return false;
    }

    public boolean isNotGrammatikDrawer() {
        return false;
    }

    public void onNavViewAttached(View view, NavDrawerActivity activity) {
    }

    public boolean setupNavBar(ActionBarActivity activity) {
        return false;
    }

    public boolean showsNavDrawer() {
        return false;
    }

    public boolean showsNavigation() {
        return false;
    }

    public boolean usesNavDrawer() {
        return false;
    }

    public boolean hidesDrawerDictionaries() {
        return false;
    }

    public boolean showsDictionaryList() {
        return true;
    }

    public boolean hasFlashcards() {
        return true;
    }

    /** Whether the drawer leaves out the study group (flash cards, games). */
    public boolean isStudyHidden() {
        return false;
    }

    public boolean hasFilterItems() {
        return true;
    }

    public boolean isSoftwareItemFirst() {
        return false;
    }

    public boolean hideWissenswertes() {
        return false;
    }

    public List<WissenwertesItem> getWissenwertesEntries(DictionaryController controller) {
        final List<WissenwertesItem> entries = new ArrayList<>();
        final WordListRegistry registry = controller.dictionarySet;
        int offset = 0;
        for (Integer index : registry.getListIndexes(JNIEngine.eWordListType.ADDITIONAL_INFO)) {
            final CharSequence title = getSectionTitle(offset++, null);
            entries.add(new WissenwertesItem(false, index, title.toString(),
                    registry.dictionary.getWordListInfo(index).getAdditionalInfoType()));
        }
        return entries;
    }

    /** The extra-content entry of the list {@code index} of the dictionary. */
    public WissenwertesItem createWissenwertesInfo(int index, Dictionary dictionary, Language language) {
        return new WissenwertesItem(false, index, dictionary.getListTitle(index),
                dictionary.getWordListInfo(index).getAdditionalInfoType());
    }

    /**
     * @return the title of the additional-info list at {@code index} among the additional lists
     */
    public CharSequence getSectionTitle(int index, String defaultTitle) {
        return defaultTitle == null ? ResourceUtils.getStringById(R.string.wissenwertes) : defaultTitle;
    }

    public String getAcknowledgementsTitle(Context context) {
        return ResourceUtils.getStringByName("drawer_acknowledgements");
    }

    public Intent createInfoArticleIntent(Context context, int index) {
        Intent intent = new Intent(context, ArticleActivity.class);
        intent.putExtra("list_type", JNIEngine.eWordListType.ADDITIONAL_INFO.toString());
        intent.putExtra("idx", index);
        intent.putExtra("drawer_type", AppProduct.INFO_SOFTWARE.toString());
        return intent;
    }

    public boolean hasBrandLogo(Activity activity) {
        return false;
    }

    public Drawable getActionBarLogo(ActionBarActivity activity) {
        return null;
    }

    public boolean hasHomeMargin() {
        return false;
    }

    public boolean usesCustomActionBar() {
        return false;
    }

    /** A tap on the word screen's custom action bar; brands whose bar does something on a tap override it. */
    public void onActionBarClick(ActionBarActivity activity) {
    }

    public void attach(ActionBarActivity activity) {
        if (activity.getSupportActionBar() != null && !hasBrandLogo(activity)) {
            activity.getSupportActionBar().setIcon(R.drawable.icon);
        }
    }

    public boolean hasActionBarBackground() {
        return getThemeSelector() != null;
    }

    public boolean isTranslucentTheme(ActionBarActivity activity) {
        return false;
    }

    public boolean isMorphoTitleShown() {
        return true;
    }

    public boolean hasFixedTitle(ActionBarActivity activity) {
        return false;
    }

    public String getWordsTitle(ActionBarActivity activity) {
        return LaunchApplication.getCurrentProduct().getName();
    }

    public String getActionBarTitle(Dictionary dictionary, ActionBarActivity activity) {
        return getWordsTitle(activity);
    }

    /**
     * Puts the brand's view into the action bar, if the brand has one.
     */
    public void setupActionBar(View view, ActionBarActivity activity) {
        activity.getSupportActionBar().setSubtitle((CharSequence) null);
    }

    /**
     * Puts back the title and subtitle the action bar showed before a drawer took it over (the product then open).
     */
    public void restoreActionBar(NavDrawerActivity activity, CharSequence title, CharSequence subtitle, Product2 product) {
        activity.getSupportActionBar().setDisplayUseLogoEnabled(false);
        activity.getSupportActionBar().setTitle(title);
        activity.getSupportActionBar().setSubtitle(subtitle);
    }

    /**
     * Sets the title of the word list screen for the dictionary shown.
     */
    public void applyToolbarStyle(Dictionary dictionary, ActionBar actionBar, ActionBarActivity activity) {
        actionBar.setTitle(getActionBarTitle(dictionary, activity));
        actionBar.setSubtitle((CharSequence) null);
    }

    /**
     * Sets the title of the article screen for the word shown.
     */
    public void setTitle(ActionBarActivity activity, Dictionary dictionary, WordItem item) {
        if (activity instanceof ArticleActivity || item == null) {
            return;
        }
        activity.getSupportActionBar().setTitle(item.getWord());
        activity.getSupportActionBar().setSubtitle((CharSequence) null);
    }

    public void addMorphoLogo(TranslationMorphoActivity activity) {
    }

    public void bindHeaderView(View view) {
    }

    public void bindLogo(ItemViewHolder holder, WordItem item, Dictionary dictionary) {
    }

    public boolean configureActionBar(ActionBarActivity a) {
        return false;
    }

    public void configureToolbar(ActionBarActivity activity) {
    }

    public ActionBarMode getActionBarMode(Context context) {
        return null;
    }

    public String getAppTitle(ActionBarActivity a) {
        return null;
    }

    public String getCatalogTitle() {
        return null;
    }

    public String getDictionaryTitle(Dictionary d, Context a) {
        return null;
    }

    public int getHeaderHeight() {
        return 0;
    }

    public String getHeaderStyle() {
        return null;
    }

    public String getHeaderText(int productCount, String newProduct) {
        return newProduct;
    }

    public String getMorphoTitle(Context context, ContentSource source) {
        return null;
    }

    public String getMyDictionariesTitle() {
        return null;
    }

    public String getProductTitle() {
        return null;
    }

    public int getSplashDrawableId() {
        return 0;
    }

    public CharSequence getStateSubtitle(Context context, FilterManager.FilterType filterType, ExpandableItem expandableItem) {
        return null;
    }

    public String getSubtitle(Resources resources, SearchType searchType) {
        return null;
    }

    public float getSubtitleSize() {
        return 0;
    }

    public String getSubtitleText(Context appContext, Dictionary senseDictionary) {
        return null;
    }

    public String[] getTermsOfUseTitles() {
        return new String[] { LaunchApplication.instance.getString(R.string.terms_of_use) };
    }

    public String getTitle() {
        return null;
    }

    public String getTitle(Resources res, SearchType type) {
        return null;
    }

    public float getTitleSize() {
        return 0;
    }

    public String getToolbarTitle(ActionBarActivity activity) {
        return null;
    }

    public String getWordTitle(WordItem wordItem) {
        return null;
    }

    public boolean isShowHeader() {
        return false;
    }

    public boolean isSubtitleEnabled() {
        return false;
    }

    public void resetTitle(View b, ActionBarActivity activity) {
    }

    public void setGrammatikSubtitle(ItemViewHolder itemViewHolder, WordItem wordItem, ItemActionListener itemActionListener, Dictionary dictionary) {
    }

    public boolean setupActionBar(ActionBarActivity activity) {
        return false;
    }

    public boolean setupActionBarLogo(ActionBarActivity activity) {
        return false;
    }

    public boolean setupHomeButton(ActionBarActivity activity) {
        return false;
    }

    public boolean shouldShowHeader(ActionBarActivity activity, boolean mainSection) {
        return false;
    }

    public boolean showsBanner() {
        return false;
    }

    public boolean showsHeader() {
        return false;
    }

    public boolean showsLanguageTitle() {
        return false;
    }

    public int getHighlightColor(Resources resources) {
        return resources.getColor(R.color.action_bar_background);
    }

    public int getAccentColorRes(Resources resources) {
        return R.color.action_bar_background;
    }

    public Decorator getDecorator() {
        return null;
    }

    public boolean hasDecorator() {
        return getDecorator() != null;
    }

    public LayoutHelper getLayoutHelper() {
        return null;
    }

    public void applyStyle(View view, boolean transparent) {
        ThemeSelector selector = getThemeSelector();
        if (selector != null && !transparent) {
            selector.applyBackground(view);
        }
    }

    public boolean isSpacerEnabled() {
        return false;
    }

    public boolean isLandscapeAllowed() {
        return true;
    }

    public int getColumnCount() {
        return 0;
    }

    public int getFooterHeight() {
        return 0;
    }

    public int getPageSize() {
        return 0;
    }

    public int getPreviewWidth() {
        return 0;
    }

    public int getRegisterDialogLayoutId() {
        return 0;
    }

    public float getSmallTextSize() {
        return 0;
    }

    public boolean hasCompactLayout() {
        return false;
    }

    public boolean hasCustomItemLayout() {
        return false;
    }

    public boolean isCompact() {
        return false;
    }

    public boolean isCompactLayout() {
        return false;
    }

    public boolean isCompactMode() {
        return false;
    }

    public boolean isLandscapeAllowed2() {
        return false;
    }

    public boolean isNotTablet(WordsActivity activity) {
        return false;
    }

    public boolean isPortraitOnly() {
        return false;
    }

    public boolean isRotatable() {
        return false;
    }

    public boolean isScrollable() {
        return false;
    }

    public boolean isTablet() {
        return false;
    }

    /** Whether the two panes of a tablet are parted by a splitter the user can slide. */
    public boolean isSlidingSplitterEnabled() {
        return false;
    }

    public void setColumns(SelectionHelper selectionHelper, int columns) {
    }

    public void setItemMinHeight(ItemViewHolder holder, WordItem wordItem) {
    }

    public void setupGrid(Activity activity, SelectionHelper selectionHelper) {
    }

    public boolean showsGrammatikLayout() {
        return false;
    }

    public boolean supportsTablet() {
        return false;
    }

    public boolean usesCompactLayout() {
        return false;
    }

    public boolean usesSplitView() {
        return false;
    }

    public boolean canShowHelp(ActionBarActivity activity) {
        return true;
    }

    public Class<?> getHelpActivityClass() {
        return ArticleActivity.class;
    }

    public boolean hasNonEmptyTitles() {
        return true;
    }

    public boolean hasRegCodeEntry() {
        return false;
    }

    public int getSerialInputLayout() {
        return R.layout.serial_input;
    }

    public boolean isFirstUseTipsEnabled() {
        return true;
    }

    public boolean needsCompatWorkaround() {
        return false;
    }

    public int getLargeScreenScale() {
        return 100;
    }

    public int getScalePercent() {
        return 100;
    }

    public int getBaseDensity() {
        return 160;
    }

    /**
     * @return the factor by which text is scaled for the font size (a percentage) the user chose
     */
    public float getScaledSize(boolean zoomed, int sizePercent) {
        return sizePercent / 100.0f;
    }

    public float getDefaultFontSize() {
        return 16.0F;
    }

    public int getBodyFontSize() {
        return 16;
    }

    public int getListTextSize() {
        return 16;
    }

    public int getArrowUpIcon() {
        return R.drawable.running_heads_arrow_previous;
    }

    public int getArrowDownIcon() {
        return R.drawable.running_heads_arrow_next;
    }

    public void applyTheme(Context context) {
    }

    public String getFontFileName(boolean italic, boolean bold) {
        return null;
    }

    public FontManager.FontInfo getFontInfo(boolean italic, boolean bold) {
        return null;
    }

    public String addArabicFonts(String html) {
        return html;
    }

    public String getFontSize() {
        return "100%";
    }

    /** An article font size (percent of the normal size) as the font settings show it. */
    public String formatFontSize(float percent) {
        return Math.round(percent) + "%";
    }

    public void loadFonts(Context context) {
    }

    public void updateFontSettingsLabels(View view) {
    }

    /**
     * @return the font the articles show text of {@code fontName} in; with {@code fallback}, the nearest style of it
     */
    public FontManager.FontInfo getFontInfo(SldStyleInfo.FontName fontName, boolean italic, boolean bold, boolean fallback) {
        return FontManager.findFontWithFallback(FontManager.FontFamily.DEJA_VU_SANS.familyName, italic, bold, fallback);
    }

    public String getFontPreviewHtml(String content, int baseFs) {
        if (htmlTemplate == null) {
            final Resources res = LaunchApplication.getAppResources();
            htmlTemplate = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"
                    + "<style>html{-webkit-text-size-adjust:none;}body,div{margin:0;padding:0;}body{font-size:16px;}</style>"
                    + "<script>window.onresize = function(e) { " + content + ".onresize(document.getElementById('c').scrollHeight); };"
                    + "window.onload = window.onresize;</script></head><body><div id='c'>"
                    + "<div style='font-size:$fs%;'>" + res.getString(R.string.settings_example_text) + "</div></div></body></html>";
        }
        return htmlTemplate.replaceAll("\\$fs", "" + baseFs);
    }

    // ---------------------------------------------------------------------------------------------------------------
    // the word list screen

    public WordsBaseFragment createFragment(WordsActivity activity, Dictionary dictionary) {
        return new app.dictionary.ui.WordsFragment();
    }

    public int getContentLayout(Dictionary dictionary) {
        return AppUtils.twelveWordsMode ? R.layout.words_activity_twopanes : R.layout.words_activity;
    }

    public boolean isTabletLayout(WordsActivity activity) {
        return AppUtils.twelveWordsMode;
    }

    /**
     * @return the result lists of the search screen: the dictionary's words, the morphology matches and the buffer
     */
    public Collection<? extends ListHelper> getListHelpers(WordsActivity activity, DictionaryController controller, ContentListener listener) {
        final Collection<ListHelper> helpers = new LinkedList<>();
        helpers.add(new DictionaryResultsHelper(activity, controller));
        helpers.add(new MorphoHelper(listener, activity, controller));
        helpers.add(new ExtrasHelper(activity));
        return helpers;
    }

    public List<SearchType> getSearchTypes(WordsActivity activity) {
        final List<SearchType> types = new ArrayList<>(1);
        types.add(SearchType.HEADWORD);
        return types;
    }

    public SearchType defaultSearchType() {
        return SearchType.HEADWORD;
    }

    public WordSearch createWordSearch(WordsActivity activity, Dictionary dictionary) {
        return null;
    }

    public void applyGrammatikFilter(Dictionary dictionary) {
    }

    public String buildSearchKey(WordItem item) {
        return null;
    }

    public Boolean getDefaultSort() {
        return null;
    }

    public int getFilterDelay(WordsActivity activity, SearchType type) {
        return 0;
    }

    public int getMinSearchLength() {
        return 0;
    }

    public int getMorphoFormsStringId() {
        return 0;
    }

    public String getSearchHint(Context context, Dictionary dic) {
        return null;
    }

    public int getSearchLimit() {
        return 0;
    }

    public FavoritesActivity.SortOrder[] getSortOptions() {
        return null;
    }

    public int getTabCount() {
        return 0;
    }

    public boolean hasExtraTabs() {
        return false;
    }

    public boolean hasHeadwordHighlight() {
        return false;
    }

    public boolean hasSearchBar() {
        return false;
    }

    public boolean hasSearchHint() {
        return false;
    }

    public boolean hasSearchModes() {
        return false;
    }

    public boolean isCustomLookupEnabled(Dictionary dictionary, Context context, String value) {
        return false;
    }

    public boolean isCustomSearchEnabled(ActionBarActivity activity, DictionaryController dictionaryController) {
        return false;
    }

    /** A word chosen from a list dialog comes as its WordItem rather than as its text (WordSelectReceiver). */
    public boolean isExtendedSearch() {
        return false;
    }

    public boolean isHeadwordSearchEnabled() {
        return false;
    }

    public boolean isLookupButtonVisible(SoundBlock soundBlock, WordItem wordItem, DictionaryController dictionaryController) {
        return false;
    }

    public boolean isSearchHandled(Dictionary dictionary, Context activity, String key) {
        return false;
    }

    public boolean isSearchOnType() {
        return false;
    }

    public boolean isSearchable() {
        return false;
    }

    public boolean isSortEnabled() {
        return false;
    }

    public Boolean isSortable() {
        return null;
    }

    public boolean isTabEnabled(int id) {
        return false;
    }

    public boolean isTopicSearchEnabled() {
        return false;
    }

    public boolean matchesSearch(Dictionary dictionary, String searchText, WordItem item) {
        return false;
    }

    public void setupSearchBar(ActionBarActivity formatActivity) {
    }

    public void showBadSearchDialog(ActionBarActivity activity) {
    }

    public boolean showsHeadwords() {
        return false;
    }

    public boolean showsSearchBar() {
        return false;
    }

    public boolean showsTabs() {
        return false;
    }

    public boolean showsTranslationTab() {
        return false;
    }

    public PreferencesStore.SearchState createSearchState() {
        return new PreferencesStore.SimpleSearchState("userInput", "search_type", "fts_tab");
    }

    public boolean usesSearchState() {
        return true;
    }

    public WordListNavigator createNavigator(ActionBarActivity activity, WordListRegistry registry) {
        return null;
    }

    /**
     * Fills the options menu of the word list screen.
     */
    public void buildOptionsMenu(WordsActivity activity, Menu menu, DictionaryController controller, WordListNavigator navigator) {
        activity.getMenuInflater().inflate(R.menu.words, menu);
    }

    public void addImpressumMenu(WordsActivity wordsActivity, Menu menu, DictionaryController dictionaryController, DictionaryLookup dictionaryLookup) {
    }

    public boolean allowsMenuAction(ActionBarActivity caller, boolean fromMenu) {
        return false;
    }

    public boolean hasActionBarMenu(ActionBarActivity activity) {
        return false;
    }

    public boolean isOptionsMenuShown() {
        return false;
    }

    public FlagDrawableProvider createDrawableProvider() {
        return new RegularStyleConfig(this);
    }

    public FlagDrawableProvider getFlagDrawableProvider() {
        if (flagDrawableProvider == null) {
            flagDrawableProvider = createDrawableProvider();
        }
        return flagDrawableProvider;
    }

    public boolean useFavouritesDialog() {
        return false;
    }

    public boolean showSearchTabButtons() {
        return true;
    }

    public boolean hasContentsTab() {
        return false;
    }

    public boolean hideSearchTypeInfo() {
        return false;
    }

    public boolean showsSearchHint() {
        return true;
    }

    public boolean showsRandomButton() {
        return true;
    }

    public boolean usesLargeHeadwords() {
        return false;
    }

    /** Dictionary words of a shared text are underlined, not boxed (the selected word is boxed either way). */
    public boolean useUnderlineStyle() {
        return false;
    }

    public boolean isSearchEnabled() {
        return true;
    }

    public boolean isPrefixSearchEnabled() {
        return false;
    }

    public boolean isMorphologyEnabled() {
        return false;
    }

    public boolean isBackEnabled() {
        return false;
    }

    public int getDefaultPage() {
        return 0;
    }

    public boolean hasPictures() {
        return true;
    }

    public boolean showsWordCount() {
        return false;
    }

    public boolean showsTitle() {
        return true;
    }

    public boolean isDictionaryOnline() {
        return false;
    }

    public int getEmptyIconRes() {
        return 0;
    }

    public View createEmptyView(ActionBarActivity activity) {
        return activity.findViewById(R.id.empty);
    }

    public String getHintText(Context context, boolean article) {
        return context.getString(article ? R.string.search_in_article_hint : R.string.search_hint);
    }

    public CharSequence getLanguageTitle(String language) {
        return language;
    }

    public int getMaxHistorySize() {
        return 100;
    }

    public boolean hasSelectionFeature() {
        return true;
    }

    public boolean isSubwordsDisabled() {
        return false;
    }

    public int getSubwordsIconRes() {
        return R.drawable.ic_chevron_right_grey600_36dp;
    }

    public int getSubwordsExpandedIconRes() {
        return R.drawable.drawer_navigation_collapse;
    }

    public int getSubwordsState() {
        return 0;
    }

    public void onAdapterAttached(BaseWordAdapter adapter) {
    }

    public void setActiveAdapter(BaseWordAdapter adapter) {
    }

    public void setupSelection(FragmentActivity activity, SelectionHelper helper, HistoryStore history) {
    }

    public void confirmClearHistory(ActionBarActivity activity, HistoryStore history) {
        AppUtils.showYesNoDialog(activity, ResourceUtils.getStringByName("history_clear_dialog_msg_header"),
                ResourceUtils.getStringByName("history_clear_dialog_msg_all"), new ReloadTask(this, history));
    }

    public boolean allowsHistory() {
        return false;
    }

    public boolean allowsHistoryLink() {
        return false;
    }

    public boolean hasHistoryFooter() {
        return false;
    }

    public boolean hasSearchHistory() {
        return false;
    }

    public boolean isHistoryEnabled() {
        return false;
    }

    public boolean showsHistory() {
        return false;
    }

    public boolean supportsHistory() {
        return false;
    }

    public boolean supportsRecentSearches() {
        return false;
    }

    public boolean supportsSearchHistory() {
        return false;
    }

    public CharSequence getNoFavoritesText(Context context) {
        return context.getString(R.string.no_favorites);
    }

    public String getFavoritesIconUrl() {
        return "file:///android_asset/favourites/icon_star.png";
    }

    public FavoritesActivity.SortOrder getFavoritesSortOrder() {
        return FavoritesActivity.SortOrder.ALPHABET_SORT_ASC;
    }

    public FavoritesAdapter2 createAdapter(ActionBarActivity activity, Dictionary dictionary, Cursor cursor,
                                           FavoritesActivity.SortOrder sortOrder) {
        return new FavoritesAdapter2(activity, dictionary, cursor, sortOrder);
    }

    public int getFavoritesMode() {
        return 0;
    }

    public int getFavoriteStatus() {
        return 0;
    }

    public boolean isFavoritesAllowed() {
        return true;
    }

    public boolean isFavoritesUpdateDisabled() {
        return false;
    }

    /** Whether an import of favourites leaves the favourites store unopened (the brand keeps none). */
    public boolean isFavouritesInitSkipped() {
        return false;
    }

    public boolean usesFolders() {
        return false;
    }

    /** The colour of the folder name typed in the folder picker, or -1 for the theme's. */
    public int getNameEditColor() {
        return -1;
    }

    /** Whether the folder picker tells the user that a folder was made. */
    public boolean isContextCallbackEnabled() {
        return true;
    }

    /** A word was saved into a folder of the favourites (or could not be). */
    public void onFolderSaved(Context context, boolean saved) {
        AppUtils.showToast(context, context.getString(saved ? R.string.word_added_to_fav : R.string.favorites_not_added));
    }

    public boolean usesOrmLite() {
        return false;
    }

    public boolean allowsFavoriteToggle() {
        return false;
    }

    public boolean allowsFavorites() {
        return false;
    }

    public LinkedHashMap<FolderSelection.FolderAction, String> getFolderOptions() {
        return null;
    }

    public int getImportErrorStringId() {
        return 0;
    }

    public void initPredefinedFavourites(Context context) {
    }

    public boolean isBookmarkable() {
        return false;
    }

    public boolean isFavoriteEnabled() {
        return false;
    }

    public boolean isFavoriteSupported() {
        return false;
    }

    public boolean isFavoritesEnabled() {
        return false;
    }

    public boolean isFavourite(WordItem wordItem, DictionaryController controller) {
        return false;
    }

    public boolean isFavouritesEnabled() {
        return false;
    }

    public boolean isFavouritesInitialized() {
        return false;
    }

    public boolean isFavouritesRunning() {
        return false;
    }

    public void loadFavourites(Context context) {
    }

    public boolean showsBookmarks() {
        return false;
    }

    public boolean showsFavorites() {
        return false;
    }

    public void stopFavouritesImport() {
    }

    public boolean supportsBookmarks() {
        return false;
    }

    public boolean supportsFavourites() {
        return false;
    }

    /**
     * @return true when the word list store of {@code tag} must be filled again even if the base did not change
     */
    public boolean needsPreload(SharedPreferences preferences, Product2 product, String tag) {
        return false;
    }

    /**
     * Fills the word list store of {@code tag} with the words the brand ships for it.
     * @return true when it was filled
     */
    public boolean preload(Dictionary dictionary, Context context, String tag) {
        return false;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // list items

    /**
     * Binds an item of a word list: its text, secondary text and the click on its action icon.
     */
    public void bindListItem(ItemViewHolder holder, WordItem item, ItemActionListener listener, Dictionary dictionary) {
        bindBaseItem(holder, item, listener, dictionary);
        holder.displayMode = item.getIndex();
        applyHolderStyle(item, holder);
        if (listener != null) {
            holder.setClickAction(listener, item);
        }
    }

    /**
     * Binds the text views of an item: the word and its secondary text.
     */
    public void bindBaseItem(ItemViewHolder holder, WordItem item, ItemActionListener listener, Dictionary dictionary) {
        final Context context = holder.textView.getContext();
        final CharSequence label = getWordLabel(item, context, dictionary);
        holder.textView.setText(TextUtils.isEmpty(label) ? item.getWord() : label);
        holder.textView.setVisibility(View.VISIBLE);
        if (holder.text1View != null) {
            bindSecondary(holder, item, context);
        }
        if (holder.pathView != null) {
            holder.pathView.setVisibility(View.GONE);
        }
    }

    public void bindItemView(ItemViewHolder holder, WordItem item, ItemActionListener listener, Dictionary dictionary) {
        bindListItem(holder, item, listener, dictionary);
    }

    public void bindItem(ItemViewHolder holder, WordItem item, ItemActionListener listener, Dictionary dictionary) {
        bindListItem(holder, item, listener, dictionary);
    }

    /**
     * Binds an item of a list of sub-words.
     */
    public void bindItemDetails(ItemViewHolder holder, WordItem item, ItemActionListener listener, Dictionary dictionary) {
        bindListItem(holder, item, listener, dictionary);
    }

    /**
     * Binds an item of a search result list: {@code text1} is shown beside the word when the result found it there.
     */
    public void bindItem(ItemViewHolder holder, WordItem item, Context context, DictionaryController controller,
                         ItemActionListener listener, CharSequence text1, CharSequence text2) {
        holder.displayMode = item.getIndex();
        applyHolderStyle(item, holder);
        holder.textView.setText(text2 == null ? getWordLabel(item, context, controller.getCurrentDictionary()) : text2);
        if (holder.text2View != null) {
            holder.text2View.setText(text1);
            holder.text2View.setVisibility(text1 == null ? View.GONE : View.VISIBLE);
        }
        if (listener != null) {
            holder.setClickAction(listener, item);
        }
    }

    /**
     * Binds an item of the history or favourites.
     */
    public void bindItemView(ItemViewHolder holder, WordItem item, CursorWordAdapter adapter) {
        if (item instanceof WordItem.FolderItem) {
            holder.folderNameView.setText(item.getWord());
            holder.folderNameView.setVisibility(View.VISIBLE);
            holder.textView.setVisibility(View.GONE);
        } else {
            holder.textView.setText(getWordLabel(item, holder.textView.getContext(), null));
            holder.textView.setVisibility(View.VISIBLE);
            if (holder.folderNameView != null) {
                holder.folderNameView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @return the colours of a word of the notes list, or null for the plain {@link #getTextColor(WordItem, Context)}
     */
    public ColorStateList getTextColorStateList(WordItem item, Context context) {
        return null;
    }

    public int getTextColor(WordItem item, Context context) {
        return Color.parseColor(getTextColor(false));
    }

    /** Whether a list of words leaves out the language mark of each word. */
    public Boolean isFolderFlagHidden() {
        return Boolean.FALSE;
    }

    /** Whether the language of a listed word is marked with a flag picture rather than its code. */
    public boolean usesFlagImages() {
        return false;
    }

    public ImageView getFlagView(ItemViewHolder holder) {
        return holder.leftIcon;
    }

    public String getFlagText(WordItem item) {
        return item.getDetails().first.code.toUpperCase(Locale.ROOT);
    }

    public void bindSettingsItem(Context context, CardSettingsAdapter.CardSettingsViewHolder holder, CardGroup group,
                                 Dictionary dictionary, FCSettingsFragment.SelectionMode mode, int position,
                                 View.OnClickListener moreClickListener) {
        holder.textView.setText(group.parentArticle.headword);
        holder.selectionIcon.setVisibility(mode == FCSettingsFragment.SelectionMode.NORMAL ? View.INVISIBLE : View.VISIBLE);
        holder.percentageText.setText(group.percentText());
        holder.markerIcon.setVisibility(group.refreshEnabled() && mode == FCSettingsFragment.SelectionMode.NORMAL
                ? View.VISIBLE : View.INVISIBLE);
        if (CardGroup.GroupType.MANY_CARDS_FOR_ARTICLE.equals(holder.cardMode)) {
            // the box's own cards are chosen on the details screen
            holder.detailsIcon.setVisibility(mode == FCSettingsFragment.SelectionMode.NORMAL ? View.VISIBLE : View.INVISIBLE);
            holder.detailsIcon.setTag(position);
            holder.detailsIcon.setOnClickListener(moreClickListener);
        }
    }

    /**
     * Shows the secondary text of an item (e.g. the part of speech) below the word.
     */
    public void bindSecondary(ItemViewHolder holder, WordItem item, Context context) {
        final CharSequence text = formatSecondaryText(item, context);
        if (TextUtils.isEmpty(text)) {
            holder.text1View.setVisibility(View.GONE);
        } else {
            holder.text1View.setText(text);
            holder.text1View.setVisibility(View.VISIBLE);
        }
    }

    public CharSequence formatSecondaryText(WordItem item, Context context) {
        return item.getSecondaryText();
    }

    /**
     * @return the word as a list, a tab or the history shows it
     */
    public CharSequence getWordLabel(WordItem item, Context context, Dictionary dictionary) {
        return item.getWord();
    }

    /**
     * @return the title of the tab that shows the dictionary's current list
     */
    public String getTabTitle(Dictionary dictionary, Context context) {
        return dictionary.getListTitle(dictionary.getCurrentWordlist());
    }

    /**
     * @return the list index of the product's only dictionary list, or null where it has several (one tab each)
     */
    public Integer getSingleDictionaryId(DictionaryController controller, LaunchApplication application) {
        final List<Integer> indexes = controller.dictionarySet.getDictionaryIndexes();
        return indexes.size() == 1 && controller.dictionarySet.getCatalogIndexes().isEmpty() ? indexes.get(0) : null;
    }

    /**
     * @return the word as a search result list shows it
     */
    public CharSequence getItemStyle(WordItem item, Context context, Dictionary dictionary) {
        final CharSequence label = getWordLabel(item, context, dictionary);
        return TextUtils.isEmpty(label) ? item.getWord() : label;
    }

    /**
     * @return words the brand highlights in search results besides those of the query
     */
    public Collection<String> getExtraWords() {
        return Collections.<String>emptySet();
    }

    public String getItemLabel(WordItem item) {
        return item.getLabel();
    }

    public CharSequence getItemSubtitle(WordItem item, Dictionary dictionary) {
        return item.getSubtitle();
    }

    public String getDisplayText(WordItem item) {
        return item.getWord();
    }

    /**
     * Sets the text style of an item: bold for an entry that opens further words.
     */
    public void applyHolderStyle(WordItem item, ItemViewHolder holder) {
        holder.textView.setTypeface(holder.textView.getTypeface(), item.isInDictionary() ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * Sizes the icon at the right of an item after its text.
     */
    public void resetHolderStyle(ItemViewHolder holder) {
        holder.rightIcon.setVisibility(View.VISIBLE);
    }

    public Drawable getItemBackground(WordItem item, Context context, Dictionary dictionary, int position, BaseWordAdapter adapter) {
        return context.getResources().getDrawable(android.R.drawable.list_selector_background);
    }

    public void bindCover(ItemViewHolder viewHolder, WordItem item, Dictionary senseDictionary) {
    }

    public void bindIcon(ItemViewHolder holder, WordItem word, ItemActionListener listener, Dictionary dictionary) {
    }

    public void bindLockIcon(ItemViewHolder itemViewHolder, WordItem wordItem) {
    }

    public void bindPrimaryView(ItemViewHolder vh, WordItem wi, ItemActionListener listener, Dictionary instance) {
    }

    public void bindRightIcon(ItemViewHolder viewHolder, WordItem item) {
    }

    public void bindSecondaryView(ItemViewHolder vh, WordItem item, ItemActionListener listener, Dictionary dictionary) {
    }

    public void bindTextStyle(ItemViewHolder holder, WordItem data, ItemActionListener itemActionListener, Dictionary dictionary) {
    }

    public void clearCoverCache(BaseWordAdapter aBaseWordAdapter) {
    }

    public String expandPlaceholders(String text) {
        return text;
    }

    public String getBackgroundColor() {
        return null;
    }

    public String getBackgroundColor(boolean portrait) {
        return null;
    }

    public Drawable getBackgroundDrawable(ActionBarActivity activity) {
        return null;
    }

    public String getBackgroundName() {
        return null;
    }

    public int getEmptyToggleIcon() {
        return 0;
    }

    public Integer getIconResId() {
        return null;
    }

    public String getImageStyle() {
        return null;
    }

    public int getRowCount() {
        return 0;
    }

    public int getRowSpacing() {
        return 0;
    }

    public String getVerbIconHtml() {
        return null;
    }

    public boolean isEntryLocked(Product2 entry) {
        return false;
    }

    public boolean isLocked() {
        return false;
    }

    public boolean showsHeadwordImages() {
        return false;
    }

    public void styleCell(ItemViewHolder viewHolder, WordItem item, ItemActionListener listener, Dictionary senseDictionary) {
    }

    public void updateListIcon(ItemViewHolder holder, WordItem selectedItem) {
    }

    public boolean isLockedItem(WordItem item, DictionaryController controller) {
        return item.isLocked();
    }

    public boolean isHighlighted(WordItem item) {
        return false;
    }

    public boolean isSpecialAdditionalItem(WordItem item) {
        return false;
    }

    public Spannable formatSpaced(Context context, String separator, String text) {
        final SpannableString result = new SpannableString(separator + text);
        result.setSpan(new StyleSpan(Typeface.ITALIC), separator.length(), result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    public Spanned applyBrandStyle(SpannableString text) {
        return text;
    }

    public void applyHighlight(SpannableString text, int start, int end) {
        text.setSpan(new BackgroundColorSpan(highlightColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * @return the text followed by the separator and the styled part (the text alone when the part is empty)
     */
    public Spannable applySpans(CharSequence text, String part, String separator, CharacterStyle... styles) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (!TextUtils.isEmpty(part)) {
            if (builder.length() > 0) {
                builder.append(separator);
            }
            int start = builder.length();
            builder.append(part);
            for (CharacterStyle style : styles) {
                builder.setSpan(style, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * @return the text followed by the pronunciation
     */
    public Spannable addPronunciation(Context context, Spannable text, String pronunciation) {
        return applySpans(text, pronunciation, " ");
    }

    /**
     * @return the text followed by the part of speech, in italics and its list colour
     */
    public Spannable addPartOfSpeech(Context context, Spannable text, String partOfSpeech) {
        return applySpans(text, partOfSpeech, " ", new ForegroundColorSpan(context.getResources().getColor(R.color.part_of_speech_in_list)),
                new StyleSpan(Typeface.ITALIC));
    }

    public String transformText(String text) {
        return text;
    }

    public String transformHtml(String html) {
        return html;
    }

    public Pair<Integer, Integer> getGridPosition(WordItem item) {
        return new Pair<>(1, 1);
    }

    public WordItem resolveCounterpart(WordItem item) {
        return item;
    }

    /**
     * @return the item of a word list that a search result or a history entry stands for
     */
    public WordItem normalizeItem(WordItem item) {
        return item;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // words and the engine

    public WordItem createWordItem(Dictionary dictionary, String text, int index, int listId) {
        dictionary.setCurrentWordlist(listId);
        return dictionary.getWordItem(text, index < 0 ? dictionary.getWordByText(text) : index, false);
    }

    /**
     * @return the index of the word of the current list that is nearest to {@code text}
     */
    public int findWordIndex(Dictionary dictionary, String text) {
        return dictionary.getWordByText(text);
    }

    public String getResultText(Dictionary dictionary, SearchResult result) {
        return dictionary.getWordText(result.index);
    }

    public boolean preferResultItems() {
        return false;
    }

    public WordItem adjustResolvedWord(WordItem item, Dictionary dictionary) {
        return item;
    }

    public WordItem loadFullWord(WordItem item) {
        return item;
    }

    public WordItem prepareForDisplay(DictionaryController controller, WordItem item) {
        return item;
    }

    public boolean acceptsItem(WordItem selected, DictionaryController ctrl) {
        return false;
    }

    public boolean canEditWord(ActionBarActivity host, DictionaryController dictionaryController) {
        return false;
    }

    public IntentLauncher createStateListener() {
        return null;
    }

    public WordItem resolveItem(Dictionary dictionary, WordItem item) {
        return item;
    }

    public Integer findDefaultIndex(DictionaryController controller, Product2 active) {
        return null;
    }

    public WordItem findWordInList(WordListRegistry list, WordItem wordItem, int i, DictionaryController dictionaryController) {
        return wordItem;
    }

    public WordItem findWordItem(Dictionary dictionary, String word, int index, int listIndex) {
        return null;
    }

    public String formatWordKey(WordItem wordItem) {
        return null;
    }

    public int getCachedIndex(String ftsSearch, WordItem lastItem2) {
        return 0;
    }

    public Product2 getCurrentEntry() {
        return null;
    }

    public String getDisplayWord(WordItem item) {
        return null;
    }

    public String getItemKey(WordItem item) {
        return null;
    }

    public int getMaxItems() {
        return 0;
    }

    public JNIEngine.eWordListType getWordListType() {
        return null;
    }

    public Set<Integer> getWordListTypes() {
        return null;
    }

    public boolean hasVariants(WordItem wordItem) {
        return false;
    }

    public boolean hasWordForms(WordItem wordItem, DictionaryController dictionaryController) {
        return false;
    }

    public boolean isAllowedForItem(WordItem selectedItem) {
        return false;
    }

    public boolean isEnabledForList() {
        return false;
    }

    public boolean isEntryActive(Product2 entry) {
        return false;
    }

    public boolean isItemHidden(WordItem wordItem) {
        return false;
    }

    public boolean isItemSelectable(WordItem item) {
        return false;
    }

    public boolean isItemVisible(WordItem wi) {
        return false;
    }

    public boolean isItemVisible(DictionaryController controller, WordItem item) {
        return false;
    }

    public boolean isVisibleInList(Dictionary dictionary, WordEntry word) {
        return false;
    }

    public boolean isWordAllowed(WordItem position, DictionaryController controller) {
        return false;
    }

    public boolean isWordVisible(WordItem item) {
        return false;
    }

    public boolean migrateItemPaths(Dictionary senseDictionary, Context applicationContext, String historyTableName) {
        return false;
    }

    public String normalizeKey(String key) {
        return key;
    }

    public void onWordSelected(DictionaryController ctrl) {
    }

    public WordItem resolveWordItem(WordListRegistry registry, WordItem item, int flags, DictionaryController secondaryDictionary) {
        return item;
    }

    public void setCachedIndex(Integer anIndex) {
    }

    public void shareWord(Activity activity, WordItem item, String shareWord) {
    }

    public void onShare(ShareActivity shareActivity, Dictionary d, DictionaryFragment fragment) {
    }

    public boolean showsWordLinks() {
        return false;
    }

    public void updateDictionaryIndex(Dictionary dictionary, WordItem wordItem) {
    }

    public boolean usesPlainWordList() {
        return false;
    }

    public boolean shouldStoreInHistory(WordItem item) {
        return !item.isCrossReference();
    }

    public boolean storeHistoryRaw() {
        return false;
    }

    public boolean isSameWord(WordItem item1, WordItem item2) {
        return TextUtils.equals(item1.getWord(), item2.getWord()) && item1.getRealListId() == item2.getRealListId();
    }

    public boolean interceptWordClick(DictionaryController controller, WordItem item) {
        return false;
    }

    public boolean canOpenWord(DictionaryController controller, WordItem item) {
        return true;
    }

    public boolean shouldUseTermItem(Dictionary dictionary, WordEntry entry) {
        return false;
    }

    public String getDbWord(WordItem item) {
        return item.getWord();
    }

    public String getSpellWord(WordItem item) {
        return item.getWord();
    }

    /**
     * @return the key a word is stored and sorted under: {@code type} 1 is the spelling statistics, 2 the history
     */
    public String getWordKey(int type, String word) {
        return word;
    }

    public boolean isSupported(WordItem item) {
        return true;
    }

    public boolean isDisplayEnabled() {
        return true;
    }

    public Dictionary.StringFormatter getStringFormatter() {
        return null;
    }

    public void prepareDictionary(Dictionary dictionary) {
    }

    public void applyDictionarySettings(Context context, Dictionary dictionary) {
    }

    public DictionaryHost createSession(Context context, Dictionary dictionary) {
        return null;
    }

    public boolean isDictionaryMode() {
        return false;
    }

    public boolean isDictionaryMode(WordsActivity activity) {
        return false;
    }

    public boolean isDictionaryPicker() {
        return false;
    }

    public boolean isEnabledDetailLoadingHint() {
        return false;
    }

    public boolean isGenericDictionary() {
        return false;
    }

    public boolean isGrammarDictionary() {
        return false;
    }

    public boolean isInitialized() {
        return false;
    }

    public boolean isPrimaryDictionary() {
        return false;
    }

    public void onLoad(DictionaryController controller) {
    }

    public void promptDictionaryReload(ActionBarActivity actionBarActivity) {
    }

    public void beforeTranslate(Dictionary dictionary) {
    }

    public void onControllerReady(DictionaryController controller) {
    }

    public void onWordShown(WordListRegistry registry, int listId) {
    }

    public void fillCardList(Dictionary dictionary, WordItem item) {
    }

    public List<WordItem> findCrossRefs(Dictionary dictionary, WordItem item, int max) {
        final List<WordItem> items = new ArrayList<>(1);
        items.add(item);
        return items;
    }

    public boolean hasCrossRefs() {
        return false;
    }

    public boolean isCrossRefChecked() {
        return true;
    }

    public boolean useSpecialAdditionalNavigation() {
        return false;
    }

    public boolean navigateToParent() {
        return true;
    }

    public boolean isNavigationEnabled() {
        return true;
    }

    public boolean isNavigationEnabled(ActionBarActivity activity, boolean force) {
        return isNavigationEnabled();
    }

    public boolean isSwitchAllowed() {
        return true;
    }

    public boolean useMorphologyInFullTextSearch() {
        return true;
    }

    public boolean preferAlternateMorphology() {
        return false;
    }

    public boolean getMorphoScope() {
        return false;
    }

    public ScopeMode getScopeMode() {
        return ScopeMode.DEFAULT;
    }

    public boolean isFallbackSearchEnabled() {
        return true;
    }

    public boolean usesSentenceBreaks() {
        return false;
    }

    public List<String> getSynonyms(String tag) {
        return null;
    }

    public boolean isChineseEnabled() {
        return false;
    }

    public boolean isSpellingEnabled() {
        return false;
    }

    /** The pronunciation (variety) that words found in a list are shown in; null where the brand has no choice. */
    public String getPronunciationMode() {
        return null;
    }

    /** The category of the locked item the user opened last, or null. */
    public Integer lockedCategory;

    public void setLockedCategory(Integer category) {
        lockedCategory = category;
    }

    /** Whether the brand has its own search icon (drawable icn_search_headword_custom). */
    public boolean isCustomIcon() {
        return ResourceUtils.getDrawableId("icn_search_headword_custom") != 0;
    }

    /** Whether the empty state of a search offers the full version (where the app is a demo). */
    public boolean isPurchaseOffered() {
        return true;
    }

    /** Whether the words a wildcard query finds are marked as found, as full-text results are. */
    public boolean highlightWildcardResults() {
        return false;
    }

    /** Whether a wildcard query of the full-text search finds words without their forms: nothing to mark in the article. */
    public boolean hasFtsLimit() {
        return false;
    }

    /** The text of the empty state of a search. */
    public CharSequence getEmptyMessage(Context context, SearchType type, String query) {
        return context.getString(R.string.l1_words_no_match);
    }

    /** Whether a typed headword is looked up in the engine directly rather than in the list shown. */
    public boolean isHeadwordEnabled() {
        return false;
    }

    /** The words of the brand's dictionaries can be put on the spelling list (where the game is offered, isSpellingEnabled). */
    public boolean isSpellingSupported() {
        return true;
    }

    public String getLocaleKey(app.dictionary.Language language, String dictionaryId) {
        return language.code + "_" + dictionaryId;
    }

    public void applyRussianFilter(Dictionary senseDictionary) {
    }

    public String getSearchLanguage(DictionaryController controller) {
        return null;
    }

    public String getShopLocale() {
        return null;
    }

    public boolean hasMultiLanguage() {
        return false;
    }

    public void initLanguages(Context appContext, Dictionary senseDictionary) {
    }

    public boolean isEnglishWord(WordItem item) {
        return false;
    }

    public boolean isLanguageHidden(int code) {
        return false;
    }

    public boolean isRightToLeft() {
        return false;
    }

    public boolean isRtl() {
        return false;
    }

    public boolean isSpanishDictionary() {
        return false;
    }

    public boolean isSpanishMatch(WordItem item, DictionaryController controller) {
        return false;
    }

    public boolean showsLanguageLabels() {
        return false;
    }

    public String getAbbreviation(String partOfSpeech) {
        return partOfSpeech;
    }

    public int getMaxPictureSide(Context context, WordItem item, BitmapFactory.Options options) {
        return Math.max(options.outWidth, options.outHeight);
    }

    public boolean keepSvgAspectRatio() {
        return true;
    }

    public boolean hasInteractiveInfo() {
        return false;
    }

    public boolean useAllDictionaries() {
        return false;
    }

    public boolean useReplacingPlayback() {
        return false;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // the article screen

    public void openArticle(DictionaryController controller, WordItem item, boolean newOpening) {
        controller.openWordItem(item);
    }

    public void openArticle(DictionaryController controller, TranslationFragment fragment, WordItem selected, WordItem current) {
        controller.openWordItem(selected);
    }

    public Utils.Condition getActionCondition(TranslationFragment fragment, WordItem item) {
        return null;
    }

    /** A check that may cancel an action on the article's word; null: nothing cancels it. */
    public Utils.Condition getCancelCondition(TranslationFragment fragment, WordItem item) {
        return null;
    }

    public boolean isActionAvailable(WordItem item) {
        return true;
    }

    public boolean isActionAllowed(WordItem item) {
        return true;
    }

    public boolean isShownAsAction(MenuItem item) {
        return false;
    }

    public boolean isIconClickable() {
        return true;
    }

    public boolean hidesActionsWhenSearching() {
        return false;
    }

    public boolean usesHandheldBars(Configuration configuration) {
        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT && !AppUtils.twelveWordsMode;
    }

    public boolean hasSearchAccess() {
        return true;
    }

    public boolean backNavigatesHistory() {
        return true;
    }

    public boolean swipesIgnoreArticleType() {
        return false;
    }

    public boolean isSwipeEnabled() {
        return true;
    }

    public boolean isSwipeAllowed(WordItem item) {
        return item != null && !item.isCrossReference();
    }

    public boolean isPinchToZoomEnabled() {
        return true;
    }

    public boolean isWordListenerEnabled() {
        return true;
    }

    public boolean isWordFoundCheckEnabled() {
        return false;
    }

    public DictionaryEngine.EventListener createEngineListener() {
        return null;
    }

    public boolean isWordOfDayEnabled() {
        return false;
    }

    public boolean keepsPopupState() {
        return false;
    }

    public boolean shouldUsePopupPresenter() {
        return false;
    }

    public boolean hasPopup() {
        return true;
    }

    public String getPopupText(Dictionary dictionary, ActionBarActivity activity, WordItem item) {
        return item == null ? null : item.getWord();
    }

    public SizeSpec computeSize(View root) {
        return new SizeSpec(true, root.getWidth(), root.getHeight());
    }

    public boolean showTitleInfo() {
        return true;
    }

    public String formatTitle(String title) {
        return title;
    }

    public boolean showsLoadingInActionMode() {
        return true;
    }

    public boolean shouldOpenMyView() {
        return false;
    }

    public boolean isHideblockAllowed() {
        return true;
    }

    public boolean isSwitchblockAllowed() {
        return true;
    }

    public boolean isSwitchAffected(int blockId) {
        return true;
    }

    public int getDefaultIndex(int block) {
        return 0;
    }

    /**
     * @return the state a block of the article starts in: 0 expanded, 1 collapsed
     */
    public int getDefaultBlockState(int block) {
        return 0;
    }

    /** The state the hidden blocks of an article start in. */
    public app.article.block.HideBlock.State getHideBlockState() {
        return app.article.block.HideBlock.State.Open;
    }

    /**
     * @return the same state for every block of an article
     */
    public static int[] buildIndices(int state) {
        int[] indices = new int[17];
        Arrays.fill(indices, state);
        return indices;
    }

    public void saveBlockSettings() {
    }

    public List<BlockSettings> createBlockItems(JSONObject article) {
        return null;
    }

    public BlockSettings createSwitchBlock(JSONObject article, int foldIndex, int unfold) {
        return null;
    }

    public String getHideBlocksHtml(String html) {
        return html;
    }

    public String getHideScript() {
        return null;
    }

    public void handleTemplateBlock(HtmlBuilder htmlBuilder, UrlBlock urlBlock, String s, int n, int n2) {
    }

    public boolean hasArticlesHideInfo(WordListRegistry list) {
        return false;
    }

    public boolean isBlockVisible() {
        return false;
    }

    public boolean isSwitchEnabled() {
        return false;
    }

    public void saveBlockStates() {
    }

    public void toggleSwitchButtonState() {
    }

    public String getValues(int blockIndex) {
        return "";
    }

    public boolean isVoiceAllowed(WordItem item) {
        return false;
    }

    public boolean isNotesEnabled() {
        return false;
    }

    public boolean isFlashcardsEnabled() {
        return hasFlashcards();
    }

    public boolean isTranslatable(WordItem item, DictionaryController controller) {
        return false;
    }

    public boolean isLinkAllowed(String dictionaryId, String entityName, WordItem current) {
        return true;
    }

    public boolean useApiClient() {
        return false;
    }

    public boolean shouldUseDirectLookup(ActionBarActivity activity, DictionaryController controller) {
        return true;
    }

    public boolean canShowMissingImage() {
        return false;
    }

    public boolean supportsRecording() {
        return false;
    }

    public boolean hasSoundSupport() {
        return false;
    }

    public boolean canPlaySound(SoundBlock sound, WordItem item, DictionaryController controller) {
        return hasSoundSupport();
    }

    /**
     * Plays a sound of the article: {@code play} plays it, {@code ttsKey} names the voice.
     */
    public void requestSoundPlay(ActionBarActivity activity, Runnable play, String ttsKey) {
        play.run();
    }

    public String getSoundIconUrl(String elementId, int index, Context context) {
        return "file:///android_asset/sound/sound.png";
    }

    public String getSoundIconStyle() {
        return "";
    }

    public void appendAudioButton(HtmlBuilder extraHtml, UrlBlock audioBlock, String url, int height_px, int width_px) {
    }

    public String findPartOfSpeechKey(String s) {
        return s;
    }

    public String getPartOfSpeechStyle(BaseBlock block, boolean inList) {
        return null;
    }

    public String getSpeechInfo(DictionaryLookup dictionary) {
        return null;
    }

    public boolean hasAudio() {
        return false;
    }

    public boolean hasAudioPlayback() {
        return false;
    }

    public boolean hasPronunciation() {
        return false;
    }

    public Spannable highlightPartOfSpeech(Context ctx, CharSequence itemDescription, String partOfSpeech) {
        return null;
    }

    /** Presets the brand's view options (the base leaves them as they are). */
    public void configureViewOptions(ViewOptions.Editor editor) {
    }

    public boolean isAudioEnabled() {
        return false;
    }

    public Boolean isSoundEnabled() {
        return null;
    }

    public boolean isSoundUnavailable() {
        return false;
    }

    public boolean isSpeakEnabled() {
        return false;
    }

    public boolean isSpeakable(WordItem item) {
        return false;
    }

    public boolean isSpeakerSupported() {
        return false;
    }

    public boolean isSpeechEnabled() {
        return false;
    }

    /**
     * Writes the link of a sound kept in another base (a sound component, {@code dbId}): the article's word is looked
     * up there, or asked of the sound server while that base is not downloaded (TranslationView.showExternalSound).
     */
    public void playExtSpeakerAudio(HtmlBuilder builder, UrlBlock block, String dbId, int wordId, int forTranslation) {
        builder.appendText("<a href='extsnd:/" + builder.entry.getRealListId() + "?id=" + wordId + "&extDixtId="
                + Uri.encode(dbId) + "#" + Uri.encode(block.urlText == null ? "" : block.urlText) + "' shdd-sound='"
                + wordId + "'>&#x1F50A;</a>");
    }

    public boolean playWordSound(DictionaryController dictionaryController, WordItem wordItem) {
        return false;
    }

    public boolean showsAudioButton() {
        return false;
    }

    public boolean supportsTts() {
        return false;
    }

    public Intent createMailIntent(Context context, String url) {
        return new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
    }

    public Intent buildHomeIntent(Activity activity) {
        return null;
    }

    public String fillReportSubject(Context context, String text) {
        return text;
    }

    public Intent getLaunchIntent(Activity setup) {
        return null;
    }

    public String getShareText(WordItem item) {
        return null;
    }

    public String getSupportEmail() {
        return null;
    }

    public boolean isWordShareable(WordItem item) {
        return false;
    }

    public int getDotlessMaxSdk() {
        return 0;
    }

    public String getDotlessTop() {
        return "0";
    }

    public HashMap<Character, HtmlBuilder.DotlessI.GlyphForms> getGlyphMap() {
        return getAccentGlyphs();
    }

    public HashMap<Character, HtmlBuilder.DotlessI.GlyphForms> getAccentGlyphs() {
        return new HashMap<>();
    }

    public int getSpecSdkLimit() {
        return 0;
    }

    public Map<Character, String> getCharacterReplacements(HtmlTextRenderer renderer) {
        return new TreeMap<>();
    }

    public ListFormat getListFormat() {
        return ListFormat.AsHtmlList;
    }

    public ReflowMode getReflowMode() {
        return ReflowMode.OFF;
    }

    public String getHighlightColor() {
        return "#FFFF00";
    }

    public String getTextColor(boolean inverse) {
        return inverse ? "#FFFFFF" : "#000000";
    }

    public String getBodyBackground() {
        return "#FFFFFF";
    }

    public String getSpacerHeight() {
        return "50pt";
    }

    public String getSuperscriptStyle() {
        return "vertical-align:super;font-size:smaller;";
    }

    public String getInlineStyle(BaseBlock block, boolean crossReference) {
        return null;
    }

    public void appendStyleClasses(BaseBlock block, HtmlBuilder builder) {
    }

    public void injectStyles(HtmlBuilder builder) {
    }

    public String getScriptSnippet() {
        return "";
    }

    public String getStyleColors(WordListRegistry registry) {
        return "";
    }

    public String getRtlStyles(WordListRegistry registry) {
        return "";
    }

    public String getHeaderHtml(Dictionary dictionary) {
        return "";
    }

    public String getFooterHtml(WordItem item) {
        return "";
    }

    public String applyFontSizes(String contentHtml) {
        return contentHtml;
    }

    public void appendImageSize(ImageBlock block, StringBuilder builder, String width, String height) {
        if (!TextUtils.isEmpty(width)) {
            builder.append("width=").append(width).append(' ');
        }
        if (!TextUtils.isEmpty(height)) {
            builder.append("height=").append(height).append(' ');
        }
    }

    public boolean showsRunningHeads() {
        return false;
    }

    public boolean allowRunningHeads(WordItem entry, Pair<WordItem, WordItem> heads, DictionaryController controller) {
        return showsRunningHeads();
    }

    public boolean isRunningHeadsFloating() {
        return true;
    }

    public boolean isRunningHeadsAtBottom() {
        return false;
    }

    public boolean isRunningHeadsLogging() {
        return true;
    }

    public boolean useRunningHeadPairs() {
        return true;
    }

    public int getRunningHeadsColumnCount() {
        return 2;
    }

    public String getRunningHeadsColor() {
        return "#FFFFFF";
    }

    public String getRunningHeadsSubtitle(WordItem entry) {
        return null;
    }

    /**
     * @return a cell of the running heads: the word of {@code head}, a link back when {@code back}
     */
    public String getRunningHeadsCell(WordItem entry, WordItem head, Boolean back, String align) {
        return "<td align='" + align + "'>" + (head == null ? "" : TextUtils.htmlEncode(head.getWord())) + "</td>";
    }

    public List<Integer> getSavedIndices() {
        return null;
    }

    public String getTextAlign() {
        return "left";
    }

    public Map buildCharSpans(SpanRenderer spanRenderer) {
        return null;
    }

    public String buildItemHtml(WordItem headtel, WordItem wi, Boolean color, String align) {
        return align;
    }

    public Spannable buildSuperscriptLabel(Context c, CharSequence src, String dstr) {
        return null;
    }

    public String buildTextShadow(boolean hightlighted) {
        return null;
    }

    public String buildWordHtml(WordItem item) {
        return null;
    }

    public boolean containsText(Context context, Dictionary dictionary) {
        return false;
    }

    public String getAccentColor() {
        return null;
    }

    public int getBarColor(Resources resources) {
        return 0;
    }

    public String getBorderStyle() {
        return null;
    }

    public String getBreakLineHtml() {
        return null;
    }

    public CharSequence getDescriptionText(Product2 entry) {
        return null;
    }

    public String getDisabledColor(boolean isNightMode) {
        return null;
    }

    public String getFooterText(ActionBarActivity activity) {
        return null;
    }

    public String getHintColor(boolean isInverted) {
        return null;
    }

    public String getListItemStyle() {
        return null;
    }

    public int getMiscColor(Resources resources) {
        return 0;
    }

    public CharSequence getNoResultsText(WordsActivity activity, SearchType searchType, String query) {
        return query;
    }

    public int getSpanCount() {
        return 0;
    }

    public String getTextAlignment() {
        return null;
    }

    public int getThemeColor(Resources resources) {
        return 0;
    }

    public String getVerticalAlignStyle() {
        return null;
    }

    public CharSequence getWordDisplayText(WordItem mutableString, Context context, boolean b) {
        return null;
    }

    public String getWordLabel(WordItem w) {
        return null;
    }

    public boolean isDarkTheme() {
        return false;
    }

    public boolean isHighlightEnabled() {
        return false;
    }

    public boolean isNightMode() {
        return false;
    }

    public void stripCrefSpan(BaseBlock block, HtmlBuilder builder) {
    }

    public void swapItemTexts(WordItem wi) {
    }

    public String wrapText(String alphabetItem) {
        return alphabetItem;
    }

    public WebViewStyler getWebViewStyler() {
        return null;
    }

    public boolean isWebViewStylingEnabled() {
        return false;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // flashcards

    public boolean hasFlashcardsAvailable() {
        return hasFlashcards();
    }

    public boolean isQuizAvailable() {
        return hasFlashcards();
    }

    /** The message of the flashcards count dialog: how many card boxes are chosen for the quiz. */
    public CharSequence formatMessage(FragmentActivity activity) {
        return activity.getString(R.string.flashcard_count,
                LaunchApplication.instance.getDictionaryController().getTranslatorEngine().countActive());
    }

    public boolean canStartQuiz(FCMainActivity activity) {
        return true;
    }

    public boolean canOpenSettings(FCMainActivity activity) {
        return true;
    }

    public void checkFlashcards(FCMainActivity activity, FCMainActivity host) {
    }

    public DialogTag getInitialDialogTag() {
        return null;
    }

    public void showDialogTag(FCMainActivity activity, DialogTag tag) {
        if (tag != null) {
            AppUtils.showTaggedMessage(activity, tag);
        }
    }

    public void showWarningDialog(ActionBarActivity activity, DialogTag tag) {
        AppUtils.showTaggedMessage(activity, tag);
    }

    public void onForceStop(ActionBarActivity activity, DialogTag tag) {
        AppUtils.showTaggedMessage(activity, tag);
    }

    public void confirmDelete(FragmentActivity activity, Runnable onConfirm) {
        AppUtils.showYesNoDialog(activity, ResourceUtils.getStringById(R.string.flashcard_main_delete_all),
                ResourceUtils.getStringByName("flashcard_dialog_delete_msg"), onConfirm);
    }

    public int getAddingInfoId() {
        return R.string.flashcard_adding_info;
    }

    /**
     * A note shown when a game adds a word to the favourites (a string resource), 0 for none.
     */
    public int getFavouritesInfoId() {
        return 0;
    }

    public int getFlashcardSettingsInfoId() {
        return R.string.flashcard_settings_info;
    }

    public int getFlashcardMenuRes(FragmentActivity activity) {
        return R.menu.flashcard_list;
    }

    public int getOptionsMenuId(FragmentActivity activity) {
        return R.menu.flashcard_settings;
    }

    public int getSettingsItemLayout() {
        return R.layout.mflashcard_settings_item;
    }

    public int getFlashcardFontSize() {
        return 20;
    }

    public SpannableStringBuilder buildFlashcardEmptyMessage(Activity activity) {
        return null;
    }

    public int getFlashcardInfoStringId() {
        return 0;
    }

    public int getFlashcardSettingsItemLayoutId() {
        return 0;
    }

    public int getFlashcardSettingsMenuId(Activity activity) {
        return 0;
    }

    public boolean showsFlashcardSettings() {
        return false;
    }

    public boolean supportsFlashcards() {
        return false;
    }

    public Comparator<? super CardGroup> getScoreComparator() {
        return new ScoreComparator(this);
    }

    public CardGroup.GroupType resolveGroupType(List<FlashCardLinkBlock> links) {
        return links.size() > 1 ? CardGroup.GroupType.MANY_CARDS_FOR_ARTICLE : CardGroup.GroupType.ONE_CARD_FOR_ARTICLE;
    }

    public CardGroup.GroupType getGroupType(int minPercent) {
        return CardGroup.GroupType.ONE_CARD_FOR_ARTICLE;
    }

    public String getCardWord(QuizCard card, Dictionary dictionary) {
        return card.deck.parentArticle.headword;
    }

    public String getCardTitle(WordItem item) {
        return item.getWord();
    }

    public String wrapHtml(String word) {
        return "<div align=\"center\" style=\"font-size: 150%\">" + TextUtils.htmlEncode(word) + "</div>";
    }

    public String buildCardHtml(QuizCard card, Dictionary dictionary) {
        return wrapHtml(getCardWord(card, dictionary));
    }

    public String buildBackHtml(WordItem item) {
        return "";
    }

    public String getSecondTitle(Dictionary dictionary) {
        return null;
    }

    public int[] getDefaultHighlightIndices() {
        return new int[]{0};
    }

    public HomeItem getHomeItem() {
        return null;
    }

    public boolean isCardSwitcherVisible() {
        return true;
    }

    public boolean isItemVisible(String queried, String found, WordItem item) {
        return true;
    }

    public Boolean isDownloadAllowed() {
        return false;
    }

    public Boolean isExportAllowed() {
        return false;
    }

    public String getRecallTranslationLabel() {
        return ResourceUtils.getStringById(R.string.flashcard_quiz_recall_translation);
    }

    public void styleButton(Button button) {
    }

    public SettingsFragment.ItemDecorator createItemDecorator() {
        return null;
    }

    /** The items of the flashcards home: choose the cards, start the quiz, delete all cards. */
    public ArrayList<SettingsFragment.SettingsItem> buildSettingsItems(Context context, LinearLayout layout, FCMainFragment.FlashcardCallback callback) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final SettingsFragment.SettingsItem settings = new SettingsFragment.SettingsItem(ResourceUtils.getStringById(R.string.flashcard_main_settings),
                ResourceUtils.getStringById(R.string.flashcard_main_settings_description), inflater, new OpenSettingsTask(this, callback));
        settings.showChevron = true;
        final SettingsFragment.SettingsItem start = new SettingsFragment.SettingsItem(ResourceUtils.getStringById(R.string.flashcard_main_start),
                ResourceUtils.getStringById(R.string.flashcard_main_start_description), inflater, new StartTestRunnable(this, callback));
        start.showChevron = true;
        final SettingsFragment.SettingsItem deleteAll = new SettingsFragment.SettingsItem(
                ResourceUtils.getStringById(R.string.flashcard_main_delete_all), "", inflater, new DeleteAllTask(this, callback));

        final ArrayList<SettingsFragment.SettingsItem> list = new ArrayList<>(Arrays.asList(settings, start, deleteAll));
        for (SettingsFragment.SettingsItem item : list) {
            item.decorator = createItemDecorator();
            layout.addView(item.inflateRow().rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return list;
    }

    public void onFragmentAttached(FCMainFragment.FlashcardCallback callback, Activity activity) {
    }

    public Map<String, Integer> getPenHelpIcons(Context context) {
        return new TreeMap<>();
    }

    public String getUnitLabel(long unit) {
        return unit >= 1024 * 1024 * 1024L ? " GB" : unit >= 1024 * 1024L ? " MB" : " KB";
    }
}
