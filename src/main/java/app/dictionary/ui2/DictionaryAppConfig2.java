/*
 * Supplies the brand-specific answers that the BrandSpecs base type asks for: feature switches,
 * colors, titles, HTML snippets, list binding and dialog wiring for the current product. Most
 * answers are constants or depend on the current product's key, which picks the progress
 * dispatcher, the topic-search XML, the title and the description. Seeding predefined favourites
 * runs as follows: initPredefinedFavourites checks the "ALREADY_INITIALIZED"+id preference, opens
 * an engine, builds a session through createSession and starts a FavouritesLoader3 thread stored
 * in initThreads under the current dictionary id. isFavouritesRunning and stopFavouritesImport
 * look up that same map entry. injectStyles defines the oxf_audio_* CSS classes that
 * appendAudioButton later references.
 */
package app.dictionary.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentActivity;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.container.CatalogoFragment;
import com.torvibex.container.SettingsFragment;
import com.torvibex.dictionary.ArticleActivity;
import com.torvibex.dictionary.FavoritesActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.ShareActivity;
import com.torvibex.dictionary.TranslationActivity;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;

import app.catalog.AppUtils;
import app.account.AccountManagerBase;
import app.eac.login.LoginDialogFlow;
import app.catalog2.Catalog;
import app.catalog2.FeatureFlag;
import app.catalog2.Product2;
import app.drawer.AppProduct;
import app.drawer.DrawerController;
import app.catalog.ProductFilter.PriceDetails;
import app.catalog.ProductFilter.PriceInfo;
import app.base.core.settings.ViewOptions;
import app.util.DictionaryUtils;
import app.util.ResourceUtils;
import app.util.TextFormat;
import app.dictionary.ui.ContentListener;
import app.dictionary.ui.DictionaryFragment;
import app.dictionary.ui2.BrandSpecs.DictionaryHost;
import app.dictionary.ui2.BrandSpecs.IntentLauncher;
import app.dictionary.DictionaryController;
import app.dictionary.DictionaryLoader;
import app.dictionary.ItemActionListener;
import app.dictionary.Language;
import app.dictionary.SearchEngine;
import app.folder.FolderSelection;
import app.folder.HistoryStore;
import app.folder.WordListStore;
import app.dictionary.view.ItemViewHolder;
import app.html.TemplateEditor;
import app.html.HtmlBuilder;
import app.article.block.SoundBlock;
import app.article.block.UrlBlock;
import app.dictionary.helpers.list.ExtrasHelper;
import app.dictionary.search.helpers.DictionaryResultsHelper;
import app.dictionary.search.helper.ListHelper;
import app.dictionary.search.helpers.MorphoHelper;
import app.drawer2.InfoDrawer;
import app.favourites.LanguageFavouritesParser;
import app.favourites.ProgressDispatcher;
import app.firstuse.FirstUseTips;
import app.firstuse.FirstUseTopic;
import app.tabs.FlagDrawableProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Most overrides return fixed values; those that vary do so by the current product key, by the
 * twelveWordsMode flag or by the "enUS"/"enUK" audio tags.
 */
public class DictionaryAppConfig2 extends BrandSpecs {

    /**
     * getThemeColor returns this value and ignores its resources argument.
     */
    public static final int BACKGROUND_COLOR = Color.rgb(0xB9, 0xCF, 0xF3);

    /**
     * Maps identifier strings to catalog product keys. It stays null until getProductIdMap first
     * runs, and the filtered result is reused from then on, even if the catalog later changes.
     */
    public HashMap<String, String> productCodes;

    /**
     * getProgressDispatcher picks one of these by product key; a product whose key matches none of
     * them gets defaultCache instead.
     */
    public final ProgressDispatcher brazilianCache = new ProgressDispatcher();
    public final ProgressDispatcher spanishCache = new ProgressDispatcher();
    public final ProgressDispatcher catalanCache = new ProgressDispatcher();
    public final ProgressDispatcher germanCache = new ProgressDispatcher();
    public final ProgressDispatcher indonesianCache = new ProgressDispatcher();

    /**
     * Holds the favourites loader thread for each dictionary id. stopFavouritesImport sets a
     * stopped entry to null instead of removing it, and a finished thread stays in the map until
     * it is replaced.
     */
    public final Map<String, Thread> initThreads = new HashMap<String, Thread>();

    /**
     * Any exception, such as there being no current product, yields "". Preference keys then
     * become plain "ALREADY_INITIALIZED", and the thread map key is "".
     */
    public final String getCurrentDictionaryId() {
        try {
            return LaunchApplication.getCurrentProduct().getPrimaryItem().productId;
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public Map<String, String> getProductIdMap() {
        // Built only once: a catalog with none of these keys leaves an empty but non-null map, so
        // the list is never rebuilt.
        if (productCodes == null) {
            productCodes = new HashMap<String, String>();
            productCodes.put("8ef89b2f-cda0-40c3-ae54-2702f0eddcd1", "12996");
            productCodes.put("a553bb79-d7ed-4279-97da-978314f6cf82", "12962");
            productCodes.put("d200621b-ffde-4c1f-9fee-d7c3e3f76c6b", "12961");
            productCodes.put("c91f4388-1568-4c88-a94a-206ff6892476", "12969");
            productCodes.put("7b8b42d7-510b-4fe7-8825-cc636de8037e", "12990");
            productCodes.put("06324174-8964-4bdf-8908-e31bc931311f", "12994");
            productCodes.put("9ee37b30-e0de-11e8-adc6-25162faa7f6d", "13144");

            // drop codes whose product is not present in the catalog
            HashMap<String, String> temp = new HashMap<String, String>(productCodes);
            // The catalog must already be loaded when this first runs, or entries whose products
            // are missing from it are dropped for good.
            ArrayList<Product2> firestoreProducts = Catalog.getInstance().getProducts();
            // Iterates over the copy because removing keys from productCodes while walking its own
            // keySet would throw ConcurrentModificationException.
            for (String key : temp.keySet()) {
                boolean idFoundInCatalogue = false;
                for (Product2 product : firestoreProducts) {
                    // The OR keeps any earlier match and the loop does not stop early. Example: if
                    // the catalog holds only keys 12961 and 12962, two entries stay and the other
                    // five are removed.
                    idFoundInCatalogue |= temp.get(key).equals(product.key);
                }
                if (!idFoundInCatalogue)
                    productCodes.remove(key);
            }
        }
        return productCodes;
    }


    @Override
    public boolean isInitialized() {
        // Reads the same preferences file and key that initPredefinedFavourites checks, so the
        // result is false until the flag for the current dictionary id has been set to true.
        SharedPreferences sharedPreferences = LaunchApplication.instance.getSharedPreferences("INIT_FAVS_PREFS", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ALREADY_INITIALIZED" + getCurrentDictionaryId(), false);
    }

    @Override
    public void setupHeader(ViewGroup catalogHeaderLayout, ActionBarActivity activity, CatalogoFragment.Mode mode) {
        // show account login header when the user is not logged in
        if (catalogHeaderLayout.getChildCount() <= 0) {
            // Inflates the login header only in NORMAL mode with IVS enabled, for a user who is
            // not logged in. The child-count check above stops repeated calls from adding a second
            // header.
            if (CatalogoFragment.Mode.NORMAL.equals(mode) && DrawerController.isIvsEnabled()) {
                if (!AccountManagerBase.instance.isLoggedIn(activity)) {
                    LayoutInflater layoutInflater = activity.getLayoutInflater();
                    // With a root given, inflate attaches the layout and returns the root, so the
                    // button lookup below searches the whole header container.
                    View accountLoginHeader = layoutInflater.inflate(R.layout.catalog_list_header_account_login, catalogHeaderLayout);
                    ShowDialogClickListener clickListener = new ShowDialogClickListener(this, activity);
                    View loginBtn = accountLoginHeader.findViewById(R.id.account_login_catalog_header_btn);
                    loginBtn.setOnClickListener(clickListener);
                }
            }
        }
    }

    @Override
    public WordItem prepareForDisplay(DictionaryController dictController, WordItem item) {
        if (item != null) {
            // For ADDITIONAL_INFO and POPUP_ARTICLES items, this switches the shared current
            // dictionary to the item's alternate list and relinks locale dictionaries as a side
            // effect. Other items, and null, are returned untouched.
            if (JNIEngine.eWordListType.ADDITIONAL_INFO.equals(item.getWordListType()) || JNIEngine.eWordListType.POPUP_ARTICLES.equals(item.getWordListType())) {
                Dictionary dictionary = dictController.getCurrentDictionary();
                dictionary.setCurrentWordlist(item.getAltListId());
                DictionaryUtils.linkLocaleDictionaries(dictionary, dictController.dictionarySet);
            }
        }
        return item;
    }

    @Override
    public void initPredefinedFavourites(Context context) {

        // Only product keys mapped in getTopicSearchPath get predefined favourites; any other key
        // yields "" and returns here.
        String localFolder = getTopicSearchPath(LaunchApplication.getCurrentProduct());
        if (TextUtils.isEmpty(localFolder)) return; // don't merge

        SharedPreferences sharedPreferences = LaunchApplication.instance.getSharedPreferences("INIT_FAVS_PREFS", Context.MODE_PRIVATE);
        boolean isInitialized = sharedPreferences.getBoolean("ALREADY_INITIALIZED" + getCurrentDictionaryId(), false);

        // Skips the import when this dictionary id is already flagged as initialized or when its
        // loader thread is still alive.
        if (!isInitialized && !isFavouritesRunning()) {
            // The early return above guarantees a nonempty path, so this is false and the engine
            // branch runs.
            boolean useDemoEngine = TextUtils.isEmpty(getTopicSearchPath(LaunchApplication.getCurrentProduct()));
            Dictionary dictionary = null;
            if (!useDemoEngine) {
                Product2 product = LaunchApplication.getCurrentProduct();
                boolean isEngineOpen = false;
                JNIEngine engine = null;

                engine = new JNIEngine();
                try {
                    // A false result throws inside the try, and the catch wraps it like any other
                    // failure. Either way the caller gets an IllegalStateException naming
                    // basePath, and no thread is started.
                    isEngineOpen = DictionaryLoader.openEngineFor(LaunchApplication.instance, LaunchApplication.getCurrentProduct(), true, null, engine);
                    if (!isEngineOpen) {
                        throw new IllegalStateException();
                    }
                } catch (Exception ex) {
                    throw new IllegalStateException("Cant open word base : " + LaunchApplication.basePath, ex);
                }

                // When a matching engine exists, a disabled SearchEngine is built only so that its
                // cacheRoot can be passed to the Dictionary; otherwise the cache root is null.
                boolean isCacheUsed = DictionaryLoader.hasMatchingEngine(product);
                SearchEngine cache = isCacheUsed ? new SearchEngine(LaunchApplication.instance, product) : null;
                if (cache != null)
                    cache.enabled = false;

                // The dictionary is named "predefined_fav_" plus the product key, e.g.
                // "predefined_fav_12961".
                dictionary = new Dictionary(LaunchApplication.instance, engine, cache != null ? cache.cacheRoot : null, null, "predefined_fav_" + product.key);
            }

            // The session comes from the BrandSpecs singleton and is prepared before the loader
            // thread receives it together with the XML path.
            DictionaryHost task = BrandSpecs.getInstance().createSession(context, dictionary);
            task.prepare();

            Thread thread = new FavouritesLoader3(this, task, localFolder);

            String favId = getCurrentDictionaryId();
            // The thread is stored under the same id that isFavouritesRunning and
            // stopFavouritesImport look up; it is registered before start, so no window exists
            // where it runs without being recorded.
            initThreads.put(favId, thread);
            thread.start();
        }

    }

    @Override
    public boolean isEnglishWord(WordItem item) {
        boolean result = false;

        // Null or empty entries yield false without reading the details; otherwise the first
        // element of the details pair decides.
        if (item.getEntries() != null && !item.getEntries().isEmpty()) {
            result = Language.English.equals(item.getDetails().first);
        }
        return result;
    }

    @Override
    public String getHeaderStyle() {
        // In twelve-words mode the header gets a transparent value with no top margin; otherwise
        // no extra style is added.
        if (AppUtils.twelveWordsMode) {
            return "transparent; margin-top:0px;";
        }
        return "";
    }

    @Override
    public ProgressDispatcher getProgressDispatcher() {
        // Key lookup, e.g. "12994" gives catalanCache and "12990" gives defaultCache. Unlike
        // getCurrentDictionaryId, this code does not catch a missing current product.
        if ("12961".equals(LaunchApplication.getCurrentProduct().key)) {
            return brazilianCache;
        } else if ("12962".equals(LaunchApplication.getCurrentProduct().key)) {
            return spanishCache;
        } else if ("12994".equals(LaunchApplication.getCurrentProduct().key)) {
            return catalanCache;
        } else if ("12996".equals(LaunchApplication.getCurrentProduct().key)) {
            return germanCache;
        } else if ("13144".equals(LaunchApplication.getCurrentProduct().key)) {
            return indonesianCache;
        } else {
            return defaultCache;
        }
    }

    public final String getTopicSearchPath(Product2 product) {
        String localXml = "";
        // Switching on a String key throws NullPointerException when the key is null. Keys without
        // a case, such as "12969", return "".
        switch (product.key) {
            case "12961":
                localXml = "favourites/TopicSearchBr.xml";
                break;
            case "12996":
                localXml = "favourites/TopicSearchWo.xml";
                break;
            case "12994":
                localXml = "favourites/TopicSearchCa.xml";
                break;
            case "13144":
                localXml = "favourites/TopicSearchId.xml";
                break;
            case "12962":
                localXml = "favourites/TopicSearchSp.xml";
                break;

            case "12990":
                localXml = "favourites/TopicSearchAr.xml";
                break;

        }
        return localXml;
    }

    @Override
    public void injectStyles(HtmlBuilder bld) {
        ((TemplateEditor) bld.consumer).buffer.append("\n");
        ((TemplateEditor) bld.consumer).buffer.append(".oxf_audio_br_regular { display: inline-block; margin: 3px; background-size: cover; transition: 1s; background-repeat: no-repeat; background-image: url('file:///android_asset/sound/sound_blue.png'); }\n");
        ((TemplateEditor) bld.consumer).buffer.append(".oxf_audio_br_active { transition: 0.1s; background-repeat: no-repeat; background-image: url('file:///android_asset/sound/sound_blue_active.png'); }\n");
        ((TemplateEditor) bld.consumer).buffer.append(".oxf_audio_am_regular { display: inline-block; margin: 3px; background-size: cover; transition: 1s; background-repeat: no-repeat; background-image: url('file:///android_asset/sound/sound_red.png'); }\n");
        ((TemplateEditor) bld.consumer).buffer.append(".oxf_audio_am_active { transition: 0.1s; background-repeat: no-repeat; background-image: url('file:///android_asset/sound/sound_red_active.png'); }\n");
    }

    @Override
    public void bindHeaderView(View view) {
        // The base binding runs first; the title is then replaced with the product summary only
        // when both the product and a title view exist.
        super.bindHeaderView(view);
        TextView bar = view.findViewById(R.id.title);
        Product2 product = LaunchApplication.getCurrentProduct();
        if (product!=null && bar!=null) {
            bar.setText(product.getSummaryWithSeparator(" ", false));
        }
    }

    @Override
    public void bindItem(ItemViewHolder holder, WordItem item, Context context, DictionaryController dictController, ItemActionListener itemActionListener, CharSequence wordAsCharSeq, CharSequence wordPropertiesCharSeq) {
        JNIEngine.FullTextSearchType searchType = dictController.getCurrentDictionary().getEngine().createListAccessor(item.getGroupIndex()).getFullTextType();
        // Headword and undefined full-text types both use the label color, and every other type
        // uses the misc color. Example: for FullTextSearchUndefined the first line gives misc,
        // then the second line overrides it with label.
        int textColor = searchType.equals(JNIEngine.FullTextSearchType.FullTextSearchHeadword) ? R.color.words_list_label_color : R.color.words_list_misc_color;
        textColor = searchType.equals(JNIEngine.FullTextSearchType.FullTextSearchUndefined) ? R.color.words_list_label_color : textColor;
        Resources resources = LaunchApplication.getAppResources();
        holder.textView.setTextColor(resources.getColor(textColor));
        item.getRealListId();
        item.getDetails();

        holder.text2View.setVisibility(View.VISIBLE);
        holder.text2View.setText(wordPropertiesCharSeq);

        // The holder's display mode is taken from the item index.
        holder.displayMode = item.getIndex();

        applyHolderStyle(item, holder);

        // A click action is attached only when the dictionary set has an index for the item's
        // details; otherwise this method attaches no listener.
        boolean isForeignWordEnabled = dictController.dictionarySet.lookupIndex(item.getDetails()) != null;
        if (isForeignWordEnabled) {
            holder.setClickAction(itemActionListener, item);
        }

        // With a word sequence, the word goes in the main line and the properties in the second
        // line. Without one, the second and third lines are hidden and the main line shows the
        // properties, or the plain word when those are null too.
        if (wordAsCharSeq != null) {
            holder.textView.setText(wordAsCharSeq);
        } else {
            holder.text2View.setVisibility(View.GONE);
            holder.text3View.setVisibility(View.GONE);

            if (wordPropertiesCharSeq != null) {
                holder.textView.setText(wordPropertiesCharSeq);
            } else {
                holder.textView.setText(item.getWord());
            }
        }

    }


    @Override
    public void appendAudioButton(HtmlBuilder extraHtml, UrlBlock audioBlock, String url, int height_px, int width_px) {
        // The British classes are the default, and only a target URL of exactly "enUS" switches to
        // the American pair defined in injectStyles.
        String className = "oxf_audio_br_regular";
        String animationType = "oxf_audio_br_active";
        if (TextUtils.equals(audioBlock.targetUrl, "enUS")) {
            className = "oxf_audio_am_regular";
            animationType = "oxf_audio_am_active";
        }
        // The click handler stops event propagation, navigates to the URL and calls animateSound
        // with the active class. The URL is inserted into both the location and the animateSound
        // argument.
        extraHtml.appendText("<div class=\"" + className + "\" style=\" height: "+height_px+"px; width: "+width_px+"px;\"");
        ((TemplateEditor) extraHtml.consumer).buffer.append(" onclick=\"arguments[0].stopPropagation(); window.location='");
        ((TemplateEditor) extraHtml.consumer).buffer.append(url);
        extraHtml.appendText("'; animateSound(this, '"+animationType+"', '"+url+"');\"></div>");
    }

    @Override
    public void onShare(ShareActivity shareActivity, Dictionary d, DictionaryFragment fragment) {
        // The share title is always cleared; the dictionary is shown only outside twelve-words
        // mode and when a fragment is given.
        shareActivity.getSupportActionBar().setTitle("");
        if (!AppUtils.twelveWordsMode && fragment != null) fragment.showDictionary(d);
    }

    @Override
    public void handleTranslationAction(ActionBarActivity titleActivity, Dictionary dictionary, WordItem item) {
        // Article screens keep their current title.
        if (titleActivity instanceof ArticleActivity) return;
        // Needs the exact TranslationActivity class, since getClass().equals does not match
        // subclasses, and a current list that is not an info or popup list. Only then is the popup
        // text used as the title; every other case clears it.
        if (!AppUtils.twelveWordsMode && titleActivity.getClass().equals(TranslationActivity.class) &&
                !EnumSet.of(JNIEngine.eWordListType.INTERACTIVE_INFO, JNIEngine.eWordListType.ADDITIONAL_INFO, JNIEngine.eWordListType.POPUP_ARTICLES).contains(dictionary.getCurrentWordListInfo().getType())) {
            String tabName = BrandSpecs.getInstance().getPopupText(dictionary, titleActivity, item);
            titleActivity.getSupportActionBar().setTitle(tabName);
        } else {
            titleActivity.getSupportActionBar().setTitle("");
        }
    }

    /**
     * Static entry point that forwards to the delegate, which produces a LanguageFavouritesParser
     * for the given session and dictionary.
     */
    public static DefaultHandler createSaxHandlerFor(DictionaryAppConfig2 delegate, DictionaryHost dictionaryHost, Dictionary dictionary) {
        return delegate.createSaxHandler(dictionaryHost, dictionary);
    }

    @Override
    public boolean hasAds() {
        return false;
    }

    @Override
    public AccountManagerBase createAccountManager() {
        return new LoginDialogFlow();
    }

    @Override
    public int getSpanCount() {
        return 2;
    }

    @Override
    public boolean isSearchEnabled() {
        return true;
    }

    @Override
    public int getRequestCode() {
        return 101;
    }

    @Override
    public boolean isHistoryEnabled() {
        return true;
    }

    @Override
    public boolean isFavouritesEnabled() {
        return true;
    }

    @Override
    public IntentLauncher createStateListener() {
        // The listener is bound to this configuration instance.
        return new PackageReplacedReceiver(this);
    }

    @Override
    public Boolean isSyncEnabled() {
        return true;
    }

    @Override
    public int getMaxItems() {
        return 16;
    }

    @Override
    public boolean isDownloadEnabled() {
        return true;
    }

    @Override
    public String getDrawerTitle() {
        return ResourceUtils.getStringByName("drawer_item_catalog");
    }

    @Override
    public boolean isTrialEnabled() {
        return false;
    }

    @Override
    public boolean isNotificationEnabled() {
        return true;
    }

    @Override
    public AppProduct getAcknowledgementsType() {
        return AppProduct.INFO_ACKNOWLEDGEMENTS;
    }

    @Override
    public boolean isPremium() {
        return false;
    }

    @Override
    public String getProductTitle() {
        // Only three product keys have titles; any other key, or an exception such as a missing
        // current product, yields "".
        String productTitle = "";
        try {
            String id = LaunchApplication.getCurrentProduct().key;
            if ("12962".equals(id)) {
                productTitle = "Diccionario Oxford Pocket";
            } else if ("12961".equals(id)) {
                productTitle = "Dicionário Oxford Escolar";
            } else if ("12969".equals(id)) {
                String unusedText = "drs-f0Kx/ur6rWuOacb0 otrheuuls";
                productTitle = "Oxford Klausur-Wörterbuch";
            }
        } catch (Exception ex) {
        }
        return productTitle;
    }

    @Override
    public boolean isFavouritesRunning() {
        // True only when a thread is stored for the current id and is still alive; a null entry
        // left by stopFavouritesImport, or a finished thread, gives false.
        boolean isWaitingStart = false;
        String favId = getCurrentDictionaryId();
        Thread thread = initThreads.get(favId);
        if (thread != null) {
            isWaitingStart = thread.isAlive();
        }
        return isWaitingStart;
    }

    @Override
    public String getBackgroundColor() {
        return "#f0f0f2";
    }

    @Override
    public int getThemeColor(Resources resources) {
        return BACKGROUND_COLOR;
    }

    @Override
    public Intent createInfoArticleIntent(Context context, int pos) {
        // Opens ArticleActivity on the ADDITIONAL_INFO list at position pos; for example, pos 3
        // puts "idx" = 3. The nested flags bundle turns off actions, swiping and running heads.
        Intent sharingIntent = new Intent(context, ArticleActivity.class);
        sharingIntent.putExtra("list_type", JNIEngine.eWordListType.ADDITIONAL_INFO.toString());
        sharingIntent.putExtra("idx", pos);
        sharingIntent.putExtra("drawer_type", AppProduct.INFO_SOFTWARE.toString());
        Bundle flags = new Bundle();
        flags.putBoolean("flag_no_actions", true);
        flags.putBoolean("flag_no_swipe_no_running_heads", true);
        sharingIntent.putExtra("flags", flags);
        return sharingIntent;
    }

    @Override
    public Spannable getBuyLabel(Activity context, PriceInfo priceInfo) {
        Spannable header;
        PriceDetails price = priceInfo.details;
        // NO_PRICE is checked by identity; any other details object formats its price into the
        // "demo_head_buy" string.
        if (price == PriceDetails.NO_PRICE){
            header = new SpannableString(ResourceUtils.getStringByName("demo_head_buy_no_price"));
        } else {
            header = new SpannableString(ResourceUtils.getFormattedStringByName("demo_head_buy", price.price));
        }
        return header;
    }

    @Override
    public DrawerController createNavDrawerState(final MainNavDrawerActivity activity, final View drawerHeader) {
        return new InfoDrawer(activity, drawerHeader);
    }

    @Override
    public DictionaryHost createSession(Context context, Dictionary dictionary) {
        return new WordMatchChecker(this, context, dictionary);
    }

    @Override
    public String formatDuration(long duration) {
        return TextFormat.getDecimalUnit(duration);
    }

    @Override
    public String getAcknowledgementsTitle(Context context) {
        return ResourceUtils.getStringByName("drawer_acknowledgements");
    }

    @Override
    public String getShortcutName(ActionBarActivity context, Product2 product) {
        return ResourceUtils.getStringByName("oxf_shortcut_name");
    }

    @Override
    public String getFontPreviewHtml(String script, int font_size) {
        Resources res = LaunchApplication.getAppResources();
        // the page is built once; later calls only substitute the font size
        if (exampleHtml == null) {
            exampleHtml = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><style>html{-webkit-text-size-adjust:none;}" +
                    "body,div{margin:0;padding:0;offset:0;outline:0;}" +
                    "body{" +
                    "font-size:16px;}@font-face {font-family:'DejaVu Sans'; src:url('file:///android_asset/fonts/DejaVuSans.ttf'); font-weight:normal; font-style:normal; font-variant:normal;}body{font-size:16px;font-family:'DejaVu Sans';}</style><script>window.onresize = function(e) { "
                    + script
                    + ".onresize(document.getElementById('c').scrollHeight); };window.onload = window.onresize;</script></head><body><div id='c'><div style='font-size:$fs%;color:"
                    + res.getString(R.string.colorP) + ";'>" + res.getString(R.string.settings_example_text)
                    + "</div></div></body></html>";
        }
        // The regex escapes '$', so a call with 120 turns "font-size:$fs%" into "font-size:120%".
        return exampleHtml.replaceAll("\\$fs", "" + font_size);
    }

    @Override
    public String getSoundIconUrl(String soundBlockUrl, int iconSize, Context context ) {
        String iconUrl = null;
        // "enUS" maps to the red icon and "enUK" to the blue one; any other tag gets the generic
        // sound.png with no size suffix.
        if ( TextUtils.equals(soundBlockUrl, "enUS")) {
            iconUrl = "file:///android_asset/sound/sound_red";
        } else if (TextUtils.equals(soundBlockUrl, "enUK") ) {
            iconUrl = "file:///android_asset/sound/sound_blue";
        }
        if (iconUrl != null) {
            Resources res = context.getResources();
            final float density = res.getDisplayMetrics().density;
            int densEtalon = 20;
            // The small variant is used when the icon's pixel size is at most 20. Example: density
            // 2.0 with size 10 gives 20, so sound_red_small.png; size 12 gives 24, so
            // sound_red.png.
            if (density * iconSize <= densEtalon) {
                iconUrl = iconUrl + "_small";
            }
            iconUrl = iconUrl + ".png";
        } else {
            iconUrl = "file:///android_asset/sound/sound.png";
        }
        return iconUrl;
    }

    @Override
    public boolean isOffline() {
        return false;
    }

    @Override
    public Intent createMailIntent(Context context, String mailTo) {
        // The mail is built from the catalog's support text, a generated subject and device
        // information.
        return AppUtils.buildMailIntent(Catalog.getInstance().getSupportText(), AppUtils.buildMailSubject(context, null), AppUtils.buildDeviceInfo(context));
    }

    @Override
    public String getHintColor(boolean isInverted) {
        return "#808287";
    }

    @Override
    public Collection<? extends ListHelper> getListHelpers(WordsActivity activity, DictionaryController dictionaryController, ContentListener listener) {
        // The LinkedList keeps insertion order, so helpers are consulted as dictionary results,
        // then morphology, then extras.
        Collection<ListHelper> helpers = new LinkedList<ListHelper>();

        helpers.add(new DictionaryResultsHelper(activity, dictionaryController));
        helpers.add(new MorphoHelper(listener, activity, dictionaryController));
        helpers.add(new ExtrasHelper(activity));

        return helpers;
    }

    public final DefaultHandler createSaxHandler(DictionaryHost dictionaryHost, Dictionary dictionary) {
        return new LanguageFavouritesParser(dictionaryHost, dictionary);
    }

    @Override
    public void configureViewOptions(ViewOptions.Editor editor) {
        editor.setValue(1);
    }

    @Override
    public boolean isAudioEnabled() {
        return false;
    }

    @Override
    public SizeSpec computeSize(View view){
        // Width is always 84% of the view. Height is 70% in landscape and 60% otherwise. Example:
        // a 1000x2000 portrait view gives 840x1200, with the int casts truncating fractions.
        int orientation = view.getContext().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return new SizeSpec(false,(int)(view.getWidth() * 0.84), (int)(view.getHeight() * 0.7));
        } else {
            return new SizeSpec(false,(int)(view.getWidth() * 0.84), (int)(view.getHeight() * 0.6));
        }
    }

    @Override
    public WordItem resolveItem(Dictionary d, WordItem w) {
        // When the word is found, only a missing part of speech or pronunciation is copied from
        // the matched item; existing values stay. The passed item is changed in place and
        // returned, and with no match it is returned as is.
        JNIEngine.Span list = DictionaryController.findWordInList(d, w);
        if (list!=null) {
            WordItem words = d.getItemByIndex(list.start, list.end);
            if (w.getPartOfSpeech()==null) {
                w.setPartOfSpeech(words.getPartOfSpeech());
            }

            if (w.getPronunciation()==null) {
                w.setPronunciation(words.getPronunciation());
            }
        }
        return w;
    }

    @Override
    public String wrapText(String alphabetItem) {
        // Each space becomes a line break, e.g. "A B" becomes "A\nB".
        return alphabetItem.replace(" ", "\n");
    }

    @Override
    public boolean isLocked() {
        return LaunchApplication.isDemo();
    }

    @Override
    public void confirmClearHistory(ActionBarActivity activity, HistoryStore historyListBuilder) {
        // The cast requires a FragmentActivity; the confirm action is the RunDelegateTask holding
        // the history store.
        AppUtils.showYesNoDialog((FragmentActivity) activity,
                ResourceUtils.getStringByName("history_clear_dialog_msg_header"),
                ResourceUtils.getStringByName("history_clear_dialog_msg_all"),
                new RunDelegateTask(this, historyListBuilder));
    }

    @Override
    public boolean shouldShowHeader(ActionBarActivity activity, boolean mainSection) {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public LinkedHashMap<FolderSelection.FolderAction, String> getFolderOptions() {
        // Insertion order fixes the menu order: save at the current level first, then create a
        // folder.
        LinkedHashMap<FolderSelection.FolderAction, String> options = new LinkedHashMap<>(2);
        options.put(FolderSelection.FolderAction.SAVE_TO_CURRENT_LEVEL, ResourceUtils.getStringById(R.string.root_folder));
        options.put(FolderSelection.FolderAction.CREATE_FOLDER, ResourceUtils.getStringById(R.string.add_folder));
        return options;
    }

    @Override
    public Drawable getBackgroundDrawable(ActionBarActivity activity) {
        return ResourceUtils.getDrawableById(R.drawable.transparent);
    }

    @Override
    public void requestSoundPlay(ActionBarActivity activity, Runnable playAudio, String any) {
        // The "enUS" and "enUK" tags first go through their first-use tip, which receives the
        // playback runnable; any other tag plays immediately.
        if (TextUtils.equals(any, "enUS")) {
            FirstUseTips tips = new FirstUseTips(FirstUseTopic.ARTICLE_AUDIO_AME);
            tips.show(activity, playAudio);
        } else if (TextUtils.equals(any, "enUK")) {
            FirstUseTips tips = new FirstUseTips(FirstUseTopic.ARTICLE_AUDIO_BRE);
            tips.show(activity, playAudio);
        } else {
            playAudio.run();
        }
    }

    @Override
    public String getDescription(Product2 product2) {
        String description = "";
        String id = product2.key;
        if ("12962".equals(id)) {
            description = "Diccionario Oxford Pocket para estudiantes de inglés";
        } else if ("12961".equals(id)) {
            description = "Dicionário Oxford Escolar para estudantes brasileiros de inglês";
        } else if ("12969".equals(id)) {
            description = "Oxford Klausur-Wörterbuch";
        }
        return description;
    }

    @Override
    public boolean supportsTablet() {
        return true;
    }

    @Override
    public void applyToolbarStyle(Dictionary dictionary, ActionBar bar, ActionBarActivity activity) {
        bar.setTitle("");
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean canPlaySound(SoundBlock block, WordItem item, DictionaryController controller) {
        // A sound plays only when its name is nonempty and recognised as a pronunciation control.
        return !TextUtils.isEmpty(block.soundName) && SoundBlock.isPronunciationControl(block.soundName);
    }

    @Override
    public EnumSet<SettingsFragment.SettingsSection> getSettingsOptions() {
        // Highlight is always present; the analytics adjustment and privacy-policy sections are
        // added only when the feature flag lists SHOW_SETTINGS.
        EnumSet<SettingsFragment.SettingsSection> gaSwitch = EnumSet.of(SettingsFragment.SettingsSection.HIGHLIGHT);
        if (FeatureFlag.getAnalyticsAdjustments().contains(FeatureFlag.ScreenType.SHOW_SETTINGS)) {
            gaSwitch.add(SettingsFragment.SettingsSection.GA_ADJUSTMENT);
            gaSwitch.add(SettingsFragment.SettingsSection.PRIVACY_POLICY_AFTER_GA_ADJUSTMENT);
        }
        return gaSwitch;
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    @Override
    public FavoritesActivity.SortOrder[] getSortOptions() {
        // Alphabetical ascending comes first, then newest date first.
        return new FavoritesActivity.SortOrder[]{
                FavoritesActivity.SortOrder.ALPHABET_SORT_ASC,
                FavoritesActivity.SortOrder.DATE_SORT_DESC
        };
    }

    @Override
    public boolean hasWidgets() {
        return true;
    }

    @Override
    public boolean hasOfflineMode() {
        return true;
    }

    @Override
    public boolean isCloudSync() {
        return false;
    }

    @Override
    public String getWordTitle(WordItem wordItem) {
        // The title packs the word, part of speech and pronunciation into one encoded string.
        String title = WordListStore.encodeFields(wordItem.getWord(), wordItem.getPartOfSpeech(), wordItem.getPronunciation());
        return title;
    }

    @Override
    public int getTabCount() {
        return 4;
    }

    @Override
    public boolean isRated() {
        return false;
    }

    @Override
    public FlagDrawableProvider createDrawableProvider() {
        return new CustomViewStyle(this);
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public void stopFavouritesImport() {
        // interrupt only signals the thread, which may still be finishing. Setting the entry to
        // null makes isFavouritesRunning report false for this id right away, which lets
        // initPredefinedFavourites start a new loader if the id is still not flagged as
        // initialized.
        if (isFavouritesRunning()) {
            String favId = getCurrentDictionaryId();
            Thread thread = initThreads.get(favId);
            thread.interrupt();
            initThreads.put(favId, null);
        }
    }

    @Override
    public boolean isTablet() {
        return false;
    }

    @Override
    public int[] getDefaultHighlightIndices() {
        return new int[]{0, 3, 11};
    }

    @Override
    public String getAccentColor() {
        return "#fff37e";
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public boolean isScrollable() {
        return true;
    }

    @Override
    public boolean isRotatable() {
        return true;
    }

    @Override
    public boolean isDarkTheme() {
        return false;
    }
}
