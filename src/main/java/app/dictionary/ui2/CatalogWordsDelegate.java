/*
 * Adapts the shared BrandSpecs hooks to a catalog dictionary whose words appear as a picture grid.
 * Products come from the Catalog singleton. The newest one by dictionary timestamp is cached in
 * catalogEntry as the current version, and findPreferredEntry picks another product whose target
 * language matches the saved localization. Most hooks read one of those two products to choose
 * layouts, fragments, search language, titles and menu items. Rendering hooks (bindCover,
 * styleCell, getMaxPictureSide, getGridPosition) share the coverLoader cache and the same field-5
 * rules. cachedIndex and lastItem work as a pair, reset by setCachedIndex and read by
 * getCachedIndex.
 */
package app.dictionary.ui2;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.text.StringUtils;
import app.catalog.AppUtils;
import app.catalog.BaseDownloadManager;
import app.catalog.ProductFilter;
import app.dialog.DialogTag;
import app.dialog.ContainerDialog.DialogButton;
import app.drawer.AppProduct;
import app.drawer.DrawerController;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.trainer.sync.model.ArticleRef;
import app.util.DeviceType;
import app.util.DictionaryUtils;
import app.util.ResourceUtils;
import app.dictionary.ui.ContentListener;
import app.dictionary.ui.ImageLoadTask;
import app.dictionary.ui.ImageLoader;
import app.dictionary.ui.WordsBaseFragment;
import app.dictionary.ui2.BrandSpecs.InfoSource;
import app.dictionary.ui2.BrandSpecs.LaunchMode;
import app.dictionary.DictionaryController;
import app.dictionary.ItemActionListener;
import app.dictionary.Language;
import app.dictionary.PreferencesStore;
import app.dictionary.WordListNavigator;
import app.folder.HistoryDatabaseHelper;
import app.folder.ListEntry;
import app.folder.WordEntry;
import app.folder.WordListStore;
import app.dictionary.view.BaseWordAdapter;
import app.dictionary.view.FavoritesAdapter;
import app.dictionary.view.FavoritesAdapter2;
import app.dictionary.view.ItemViewHolder;
import app.dictionary.view.SelectionHelper;
import app.dictionary.engine.info.DictionaryInfo;
import app.dictionary.engine.info.DictionaryInfoImpl;
import app.wordlist.WordListInfo;
import app.dictionary.search.SearchType;
import app.dictionary.search.helpers.DictionaryResultsHelper;
import app.dictionary.search.helper.ListHelper;
import app.dialogs.RegisterDialog;
import app.drawer2.SettingsNavItems;
import app.dictionary.search2.GridColumnFragment;
import app.dictionary.search2.PictureGridFragment;
import app.dictionary.search2.WordListFragment;

import com.oup.elt.peu4e.R;
import com.torvibex.ActionBarActivity;
import com.torvibex.MainNavDrawerActivity;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.FavoritesActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;
import com.draritia.bildwoerterbuch.view.ReorderGridLayout;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Each override answers one question the base class asks. Fixed true or false answers turn off
 * downloads, favorites, history, headers, footers and translation for this brand.
 */
public class CatalogWordsDelegate extends BrandSpecs {

    /**
     * Grid cell spans: one cell, or two by two. Only first is read here, and a value above 1
     * doubles the picture width in getMaxPictureSide.
     */
    public final static Pair<Integer, Integer> smallSpan = new Pair<Integer, Integer>(1, 1);
    public final static Pair<Integer, Integer> largeSpan = new Pair<Integer, Integer>(2, 2);

    /**
     * Shared flag sets returned by getProductFragments. They are the same mutable EnumSet
     * instances on every call, so a caller that changed one would change later results.
     */
    public final static EnumSet<FragmentTarget> noFlags = EnumSet.noneOf(FragmentTarget.class);
    public static final EnumSet<FragmentTarget> settingsFlags = EnumSet.of(FragmentTarget.SETTINGS_FRGM);

    /*
     * Image Loader
     */
    public final ImageLoader coverLoader = new ImageLoader(new WordItemFilter(this));
    /**
     * Column counts filled once by setupGrid through PictureGridFragment.setColumnSizes, in the
     * [3][2] shape that getMaxPictureSide indexes by device index and orientation.
     */
    public int[][] gridSpans = null;
    /**
     * Cache of the newest catalog product, set by getCurrentDictionaryVersion. createMailIntent
     * reads the field directly and does not trigger the lookup.
     */
    public Product2 catalogEntry = null;

    @Override
    public Product2 getCurrentEntry() {return findPreferredEntry();}

    /**
     * Walks the catalog in order and returns the first product whose target language id equals
     * PreferencesStore.localizationCode, or null if none does. The newest product is skipped, and
     * so is any product whose code resolves to English but is not exactly "en". Example: with
     * products [newest, en, de] and the German id saved, the de product is returned.
     */
    public static Product2 findPreferredEntry() {
        final int currentOSLocale = PreferencesStore.localizationCode;
        final Catalog productLoader = Catalog.getInstance();
        final List<Product2> allEntries = productLoader.getProducts();
        for (Product2 entry : allEntries) {
            // An identity comparison against the product that the singleton reports as current, so
            // an equal but distinct object is not skipped.
            if (entry == BrandSpecs.getInstance().getCurrentDictionaryVersion())
                continue;
            Language language = Language.fromCode(entry.langTo);
            if (language == Language.English && !TextUtils.equals(entry.langTo, "en"))
                continue;
            if (language.id == currentOSLocale)
                return entry;
        }
        return null;
    }

    /**
     * Index handed out by getCachedIndex. A null value is reported as 0.
     */
    public Integer cachedIndex = null;
    /**
     * Item the cached index belongs to. Because the reference is weak, the item can be collected.
     * get() then returns null, and only a null item still matches.
     */
    public WeakReference<WordItem> lastItem = new WeakReference<>(null);

    @Override
    public Product2 getCurrentDictionaryVersion() {
        if (catalogEntry == null) {
            long catalogEntryTimeStamp = 0;
            final Catalog productLoader = Catalog.getInstance();
            List<Product2> products = productLoader.getProducts();
            for (Product2 product : products) {
                final long productTimeStamp = product.getDictionaryItem(false).timestamp;
                if (productTimeStamp > catalogEntryTimeStamp) {
                    catalogEntryTimeStamp = productTimeStamp;
                    catalogEntry = product;
                }
            }
        }
        return catalogEntry;
    }

    @Override
    public void bindCover(final ItemViewHolder viewHolder, WordItem item, Dictionary senseDictionary) {
        final ImageView cover = viewHolder.leftIcon;
        if (item.getItemId() >= 0) {
            cover.setVisibility(View.VISIBLE);
            final ImageLoader.Callback coverFilter = coverLoader.callback;
            if (coverFilter != null && ((WordItemFilter) coverFilter).isEligible(item)) {
                // A cache hit avoids decoding the picture again when a recycled row is bound to
                // the same item.
                Drawable drawable = coverLoader.drawableCache.get(item.getItemId());
                if (drawable != null) {
                    cover.setImageDrawable(drawable);
                }
                else {
                    cover.setImageBitmap(senseDictionary.getPicture(item));
                    // Stores the drawable that setImageBitmap created, so every later bind of this
                    // id is a cache hit.
                    coverLoader.drawableCache.put(item.getItemId(), cover.getDrawable());
                }
            }
            else {
                ArticleRef path = ArticleRef.fromWordItem(item);
                boolean needLoad = true;
                ImageLoadTask task;
                // The view carries a weak reference to its last task, so the tag does not keep a
                // finished task alive. A collected task reads as null and simply triggers a new
                // load.
                final Object existingTaskHolder = cover.getTag(R.id.image_loader_key);
                if (existingTaskHolder != null) {
                    task = ((WeakReference<ImageLoadTask>) existingTaskHolder).get();
                }
                else task = null;
                if (task != null) {
                    final ArticleRef existingPath = task.request;
                    // A recycled view already loading this exact path keeps its running task and
                    // current image.
                    if (existingPath != null && existingPath.equals(path)) {
                        needLoad = false;
                    }
                    else {
                        // The view now shows a different item, so the stale load is stopped before
                        // it can draw the wrong picture.
                        task.cancel(true);
                    }
                }
                if (needLoad) {
                    // Clearing first keeps the previous item's picture off screen while the new
                    // one loads.
                    cover.setImageDrawable(null);
                    task = new ImageLoadTask(cover, senseDictionary, item, path);

                    cover.setTag(R.id.image_path_key, path);

                    final WeakReference<ImageLoadTask> taskRef = new WeakReference<>(task);
                    cover.setTag(R.id.image_loader_key, taskRef);
                    // Runs on the executor shared by all ImageLoader tasks, with the path as the
                    // task argument.
                    task.executeOnExecutor(ImageLoader.executor, path);
                }
            }
            // The filter is set or cleared on every bind, because a recycled view may still carry
            // the grey filter from a locked item.
            if (!item.isLocked()) {
                cover.clearColorFilter();
            }
            else {
                ColorMatrix colorMatrix = new ColorMatrix();
                colorMatrix.setSaturation(0.08f);// 0 means grayscale
                ColorMatrixColorFilter cf = new ColorMatrixColorFilter(colorMatrix);
                cover.setColorFilter(cf);
            }
        }
        else {
            cover.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBadSearchDialog(ActionBarActivity activity) {
        RegisterDialog.RegisterArgs args = new RegisterDialog.RegisterArgs();
        args.setMessage(ResourceUtils.getStringByName("bad_search_header"));
        args.subheader = ResourceUtils.getStringByName("bad_search_body");
        args.dismissOnButton = false;
        args.setButtons(DialogButton.OK, DialogButton.CANCEL, DialogButton.neutralRes(ResourceUtils.getStringId("reg_dlg_qr_code")));
        final RegisterDialog dlg = new RegisterDialog();
        dlg.show(activity, args, DialogTag.PD_REGISTER_DIALOG_TAG, null);
        return;
    }

    @Override
    public void styleCell(ItemViewHolder viewHolder, WordItem item, ItemActionListener listener,
                          Dictionary senseDictionary) {
        super.styleCell(viewHolder, item, listener, senseDictionary);
        final TextView titleView = viewHolder.textView;
        if (!item.hasListIds() && titleView != null) {

            // Assumes the title sits two levels below the row container, whose background is
            // coloured.
            final ViewParent mainLayout = titleView.getParent().getParent();
            String bgColor = item.getField(5);
            if (!TextUtils.isEmpty(bgColor)) {
                // a plain RRGGBB colour gets a half-transparent alpha
                if (bgColor.length() == 6)
                    bgColor = StringUtils.concat("80", bgColor);
                if (mainLayout instanceof View) {
                    ((View) mainLayout).setBackgroundColor(item.isLocked() ? Color.GRAY : Color.parseColor("#" + bgColor));
                }
            }

            int textSize = 0, subtextSize = 0;
            // dataLoaded alone selects LARGE_TABLET. Otherwise twelveWordsMode selects TABLET, and
            // PHONE is the fallback.
            final DeviceType deviceType = AppUtils.dataLoaded ? DeviceType.LARGE_TABLET : (AppUtils.twelveWordsMode ? DeviceType.TABLET : DeviceType.PHONE);
            // switch on the declaration order of DeviceType
            switch (deviceType.ordinal()) {
                case 2:
                    textSize = 15;
                    subtextSize = 14;
                    break;
                case 1:
                    textSize = 12;
                    subtextSize = 10;
                    break;
                // The smallest sizes also drop the text padding to fit the narrow cells. An
                // ordinal outside 0 to 2 would leave both sizes at 0.
                case 0:
                    textSize = 11;
                    subtextSize = 8;
                    viewHolder.textView.setPadding(0, 0, 0, 0);
                    viewHolder.text2View.setPadding(0, 0, 0, 0);
                    break;

            }

            // Sizes are in scale-independent pixels, so the user's font-scale setting still
            // applies.
            viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            viewHolder.textView.setTypeface(null, Typeface.BOLD);

            viewHolder.text2View.setTextSize(TypedValue.COMPLEX_UNIT_SP, subtextSize);
            viewHolder.text2View.setTypeface(null, Typeface.ITALIC);

            // This runs a full catalog scan for every styled cell.
            final Product2 dictionary = findPreferredEntry();
            if (dictionary != null && dictionary.langTo.equals(Language.Arabic.code)) {

                viewHolder.text2View.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);

            }
        }
    }

    @Override
    public void initLanguages(Context appContext, Dictionary senseDictionary) {
        if (senseDictionary != null) {
            final int russianCode = Language.Russian.id;
            final int wordListsCount = senseDictionary.getWordListInfoCount();
            for (int i = 0; i < wordListsCount; i++) {
                final WordListInfo wordListInfo1 = senseDictionary.getWordListInfo(i);
                // list types by their declaration order
                switch (wordListInfo1.getType().ordinal()) {
                    case 1:
                    case 2:
                    case 16:
                        final int reverseBytes = DictionaryUtils.reverseBytes(wordListInfo1.getLanguageFrom());
                        if (russianCode == reverseBytes) {
                            // findPreferredEntry scans the catalog on each of these calls.
                            if (findPreferredEntry() != null && findPreferredEntry().langFrom.equals(Language.Russian.code)) {
                                if (findPreferredEntry().langTo.equals(Language.Russian.code)) {
                                    PreferencesStore.activeListIndex = 6;
                                    return;
                                }
                            }
                            PreferencesStore.activeListIndex = i;
                            return;
                        }
                }
            }
            // When a dictionary is given, the product setup below never runs, even if no list
            // matched.
            return;
        }
        if (LaunchApplication.getCurrentProduct() == null) {
            Product2 entry = getCurrentDictionaryVersion();
            // A product is opened before the preferences load, so the next steps have one to work
            // with.
            LaunchApplication.instance.openProduct(entry, LaunchApplication.OpenMode.DEMO, null);
        }
        PreferencesStore.loadState(appContext);
        if (findPreferredEntry() == null) {
            final Catalog productLoader = Catalog.getInstance();
            final List<Product2> allEntries = productLoader.getProducts();
            for (Product2 entry : allEntries) {
                if (entry == BrandSpecs.getInstance().getCurrentDictionaryVersion())
                    continue;
                Language language = Language.fromCode(entry.langTo);
                if (language == Language.English && !TextUtils.equals(entry.langTo, Language.English.code))
                    continue;
                // Saves the first product that findPreferredEntry would not skip. That product
                // then matches the saved id, so a later findPreferredEntry returns a non-null
                // product.
                PreferencesStore.localizationCode = language.id;
                PreferencesStore.saveState(appContext);
                return;
            }
        }
    }

    @Override
    public Intent createMailIntent(Context appContext, String url) {
        final Uri data = Uri.parse(url);
        final Intent senderIntent = new Intent(Intent.ACTION_SENDTO, data);
        if (!url.contains("?")) {
            senderIntent.putExtra(Intent.EXTRA_SUBJECT, AppUtils.buildMailSubject(appContext, catalogEntry));
            final String defaultDeviceInfo = AppUtils.buildDeviceInfo(appContext);
            senderIntent.putExtra(Intent.EXTRA_TEXT, defaultDeviceInfo);
        }
        return senderIntent;
    }

    @Override
    public boolean showsDownloads() {return false;}

    @Override
    public boolean showsFavorites() {return false;}

    @Override
    public int getContentLayout(Dictionary senseDictionary) {
        int layoutId = R.layout.words_activity;
        if (isEmptyDictionary(senseDictionary))
            return layoutId;
        if (AppUtils.twelveWordsMode)
            layoutId = isSlidingSplitterEnabled() ? R.layout.words_activity_twopanes_sliding_splitter
                : R.layout.words_activity_twopanes;
        return layoutId;
    }

    @Override
    public boolean migrateItemPaths(final Dictionary senseDictionary, Context applicationContext, String historyTableName) {
        final WordListStore wordListStore = new WordListStore(applicationContext, historyTableName);
        wordListStore.open();
        wordListStore.db.beginTransaction();
        final SQLiteDatabase db = wordListStore.db;
        if (historyTableName.equals(HistoryDatabaseHelper.tableNames[1])) {
            String dbPath = db.getPath();
            // The full file path is compared with the app's own database path, so a table of the
            // same name in another database file is left alone.
            if (dbPath.equals(LaunchApplication.instance.getDatabasePath("items_12516").getPath())) {
                final Cursor cursor = db.query(historyTableName, null, null, null, null, null, null);
                final ContentValues contentValues = new ContentValues();
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    ListEntry entry = AppUtils.wordFromCursor(cursor);
                    if (entry.getKind() == ListEntry.Kind.Word) {
                        final WordEntry wordEntry = (WordEntry) entry;
                        contentValues.put("language", Language.English.code);
                        contentValues.put("list", 6);
                        contentValues.put("path",
                            senseDictionary.getPathByGlobalIndexAndList(
                                6, wordEntry.wordId.intValue(), " / ", -1));
                        // Rows are matched on the id column using the entry's word id as a string.
                        db.update(historyTableName, contentValues, "id = ?", new String[]{wordEntry.wordId.toString()});
                        // Values are reset for each row so nothing is carried over to the next
                        // update.
                        contentValues.clear();
                    }
                }
                Utils.closeQuietly(cursor);
            }
        }
        wordListStore.db.setTransactionSuccessful();
        wordListStore.db.endTransaction();
        wordListStore.releaseDb();
        return true;
    }

    @Override
    public CharSequence getDescriptionText(Product2 entry) {
        // The product description is stored as HTML and is rendered as styled text.
        return Html.fromHtml(entry.getDescription());
    }


    @Override
    public void applyRussianFilter(Dictionary senseDictionary) {
        final Product2 preferred = findPreferredEntry();
        if (preferred != null && preferred.langFrom.equals(Language.Russian.code)) {
            if (preferred.langTo.equals(Language.Russian.code)) {
                senseDictionary.setLocalization(7);
            }
        }
    }

    @Override
    public String getSearchLanguage(DictionaryController controller) {
        final Product2 preferred = findPreferredEntry();
        if (preferred == null)
            return super.getSearchLanguage(controller);
        final String langTo = preferred.langTo;
        final String langFrom = preferred.langFrom;
        if (WordListFragment.listReady) {
            // a Russian-Russian dictionary searches in English instead
            if (langFrom.equals(Language.Russian.code) && langTo.equals(Language.Russian.code)) {
                return Language.English.code;
            }
            return langFrom;
        }
        return langTo;
    }

    @Override
    public int getMaxPictureSide(Context appContext, WordItem item, BitmapFactory.Options options) {
        float density = appContext.getResources().getDisplayMetrics().density;
        if (density > 240.0f) {
            density = 1.5f;
        }
        final boolean isGridMode = item.isFlagged();
        int size = 100;
        if (isGridMode) {
            if (!AppUtils.dataLoaded) {
                size = 140;
            }
        }
        else {
            if (item.hasListIds()) {
                final int[][] columnCounts = new int[3][2];
                PictureGridFragment.setColumnSizes(columnCounts);
                // Device index 0, 1 or 2: dataLoaded counts here only together with
                // twelveWordsMode.
                final int deviceIndex = AppUtils.twelveWordsMode ? (AppUtils.dataLoaded ? 2 : 1) : 0;
                final int orientationIndex = appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
                // Integer width per column in dp. Example: 360 dp over 3 columns is 120, and
                // twelveWordsMode divides that again by 3 to 40.
                int cellWidth = appContext.getResources().getConfiguration().screenWidthDp / columnCounts[deviceIndex][orientationIndex];
                if (AppUtils.twelveWordsMode) {
                    cellWidth /= 3;
                }
                Pair<Integer, Integer> span = smallSpan;
                // The same rule as getGridPosition: a numeric field 5 above 400 selects the double
                // span, and unparsable text keeps the single span.
                if (!item.isFlagged() && item.hasListIds()) {
                    try {
                        if (Integer.parseInt(item.getField(5)) > 400) {
                            span = largeSpan;
                        }
                    } catch (NumberFormatException e) {
                    }
                }
                final int padding = appContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("inside_category_pad")) * 4;
                // Example: a 120 dp single cell at density 2 gives 240 px, minus four times an 8
                // px inside_category_pad, which is 208.
                return (int) ((span.first > 1 ? cellWidth * 2 : cellWidth) * density) - padding;
            }
            if (AppUtils.twelveWordsMode) {
                size = AppUtils.dataLoaded ? 240 : 200;
            }
        }
        return (int) (size * density);
    }

    @Override
    public int getIconResId(Resources resources, String launchCaption, String launchCaption1) {
        return R.drawable.icon;
    }

    @Override
    public int getCachedIndex(String ftsSearch, WordItem lastItem2) {
        final WeakReference<WordItem> lastItem1 = this.lastItem;
        boolean useCachedIndex = false;
        if (lastItem1 == null) {
            useCachedIndex = true;
            this.lastItem = new WeakReference<WordItem>(lastItem2);
        }
        else if (lastItem2 == lastItem1.get()) {
            useCachedIndex = true;
        }
        return useCachedIndex ? (cachedIndex != null ? cachedIndex : 0) : 0;
    }

    @Override
    public Drawable getItemBackground(WordItem item, Context appContext, Dictionary senseDictionary, int cellHeight, BaseWordAdapter adapter) {
        if (item.isFlagged() || !item.hasListIds()) {
            final StateListDrawable draw = new StateListDrawable();
            draw.addState(StateSet.WILD_CARD, new ColorDrawable(0));
            return draw;
        }
        return super.getItemBackground(item, appContext, senseDictionary, cellHeight, adapter);
    }

    @Override
    public DrawerController createNavDrawerState(MainNavDrawerActivity nowDrawerActivity, View parentView) {
        return new SettingsNavItems(nowDrawerActivity, parentView);
    }

    @Override
    public WordsBaseFragment createFragment(WordsActivity wordsActivity, Dictionary senseDictionary) {
        if (isEmptyDictionary(senseDictionary)) {
            return new WordListFragment();
        }
        else {
            return new PictureGridFragment();
        }
    }

    @Override
    public LaunchMode getActivityLaunchMode(AppProduct product, Activity activity, boolean toSearch, Class<?> activityClass) {
        if (WordsActivity.class.isAssignableFrom(activityClass)) {
            return toSearch ? (isNotSearching(activity) ? LaunchMode.REPLACE_CURRENT_ACTIVITY : LaunchMode.AS_CHILD_ACTIVITY)
                : LaunchMode.AS_CHILD_ACTIVITY;

        }
        else {
            return super.getActivityLaunchMode(product, activity, toSearch, activityClass);
        }
    }

    @Override
    public FavoritesAdapter2 createAdapter(ActionBarActivity activity, Dictionary senseDictionary,
                                           Cursor cursor, FavoritesActivity.SortOrder itemCallback) {
        return new FavoritesAdapter(activity, senseDictionary, cursor, itemCallback);
    }

    @Override
    public CharSequence getWordLabel(WordItem item, Context appContext, Dictionary senseDictionary) {
        boolean isGridMode = item.isFlagged();
        if (item.hasListIds() && !isGridMode) return "";
        String word1 = item.getWord();
        return isGridMode ? word1 : word1.toUpperCase();
    }

    @Override
    public CharSequence getItemSubtitle(WordItem item, Dictionary senseDictionary) {return null;}

    @Override
    public JNIEngine.eWordListType getWordListType() {
        return JNIEngine.eWordListType.CATALOG;
    }

    @Override
    public boolean isOfflineMode() {return false;}

    @Override
    public String getActionBarTitle(Dictionary senseDictionary, ActionBarActivity formatActivity) {
        final Product2 activeEntry = findPreferredEntry();
        return activeEntry != null ? activeEntry.getSummaryWithSeparator(" ", true) : "";
    }

    @Override
    public String getPopupText(Dictionary senseDictionary, ActionBarActivity appContext, WordItem item) {
        String result = "";
        if (item == null && !isEmptyDictionary(senseDictionary)) {
            LinkedList<Integer> curPath = senseDictionary.getCurrentPath();
            List<WordItem> currentList = senseDictionary.getItemsForList(senseDictionary.getCurrentWordlist(), curPath);
            for (WordItem item1 : currentList) {
                if (result.length() != 0) {
                    result = StringUtils.concat(result, " / ");
                }
                final StringBuilder aBuilder = StringUtils.newBuilder(result);
                aBuilder.append(item1.getWord());
                result = aBuilder.toString();
            }
        }
        else if (item != null) {
            result = item.getPaths();
        }
        return result;
    }

    @Override
    public List<SearchType> getSearchTypes(WordsActivity activity) {
        // Headword search is the only search type offered.
        List<SearchType> types = new ArrayList<>(1);
        types.add(SearchType.HEADWORD);
        return types;
    }

    @Override
    public boolean hasTranslation() {return false;}

    @Override
    public Collection<? extends ListHelper> getListHelpers(
        WordsActivity parentActivity, DictionaryController controller, final ContentListener resultListener) {
        // Search results come from a single dictionary-results helper.
        final ArrayList<ListHelper> extraHelpers = new ArrayList<>(1);
        extraHelpers.add(new DictionaryResultsHelper(parentActivity, controller));
        return extraHelpers;
    }

    @Override
    public void setColumns(SelectionHelper selectionHelper, int columns) {
        selectionHelper.applyColumns(columns);
    }

    @Override
    public boolean isSelectable(WordItem item) {return true;}

    @Override
    public boolean hasSearchHint() {return false;}

    @Override
    public boolean showsHeader() {return false;}

    @Override
    public void setupSearchBar(ActionBarActivity formatActivity) {
        if (isNotSearching(formatActivity)) {
            if (formatActivity instanceof WordsActivity) {
                final WordsActivity activity = (WordsActivity) formatActivity;
                final ActionBar actionBar = formatActivity.getSupportActionBar();
                actionBar.setDisplayShowCustomEnabled(true);

                // Margins derive from 18 dp: a seventh of it top and bottom, and a quarter on the
                // right. Example: at density 2, 36 px gives 5 and 9 px.
                final float padding = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 18, formatActivity.getResources().getDisplayMetrics());

                final LinearLayout layout = new LinearLayout(formatActivity);
                // The LinearLayout is passed only to resolve layout params and the view is not
                // attached. It is then added once with explicit params.
                final View bar = formatActivity.getLayoutInflater().inflate(R.layout.search_bar, layout, false);
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                final int verticalPadding = (int) (padding/7.f);
                final int rightPadding = (int) (padding/4.f);
                params.setMargins(0, verticalPadding, rightPadding, verticalPadding);
                layout.addView(bar, params);
                final ActionBar.LayoutParams abp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                actionBar.setCustomView(layout, abp);
            }
        }
    }

    @Override
    public void buildOptionsMenu(WordsActivity activity, Menu menu, DictionaryController controller,
                                 WordListNavigator context) {
        super.buildOptionsMenu(activity, menu, controller, context);
        // hide the history, favorites and wissenwertes items
        List<MenuItem> list = new ArrayList<>(3);
        list.add(menu.findItem(R.id.history));
        list.add(menu.findItem(R.id.favorites));
        list.add(menu.findItem(R.id.wissenwertes));
        for (MenuItem item : list) {
            if (item != null)
                item.setVisible(false);
        }
    }

    @Override
    public boolean hasVories() {return false;}

    @Override
    public void setCachedIndex(Integer anIndex) {
        // Clearing lastItem makes the next getCachedIndex call adopt whatever item it is given.
        cachedIndex = anIndex;
        lastItem = null;
    }

    @Override
    public boolean isRtl() {return false;}

    @Override
    public String getSubtitleText(Context appContext, Dictionary senseDictionary) {
        final DictionaryInfo dictionaryInfo = senseDictionary.getDictionaryInfo();
        final int localization = Language.current();
        return ((DictionaryInfoImpl)dictionaryInfo).formatTitle(Language.fromId(localization).code, 12);
    }

    @Override
    public CharSequence formatSecondaryText(WordItem balloon, Context appContext) {
        if (!balloon.hasListIds() && balloon.getLength() != PreferencesStore.localizationCode) {
            return balloon.getField(7).toUpperCase();
        }
        return "";
    }

    @Override
    public Boolean getDefaultSort() {return true;}

    @Override
    public EnumSet<FragmentTarget> getProductFragments() {
        List<Product2> catalogProducts = Catalog.getProductsOfType(new ProductFilter[0]);
        if (catalogProducts.size() < 1)
            return noFlags;
        final Product2 currentDictionaryVersion = getCurrentDictionaryVersion();
        BaseDownloadManager baseDownloadManager = BaseDownloadManager.getInstance();
        final BaseDownloadManager.BaseState baseState = baseDownloadManager.getBaseState(currentDictionaryVersion, currentDictionaryVersion.getDictionaryItem(false));
        return baseState == BaseDownloadManager.BaseState.DOWNLOADED ? settingsFlags : noFlags;
    }

    @Override
    public Intent getLaunchIntent(Activity setup) {return new Intent(setup, WordsActivity.class);}

    @Override
    public InfoSource getInfoSource() {
        return InfoSource.CATALOGS;
    }

    @Override
    public String getImageStyle() {
        return " style='vertical-align: -30%;' ";
    }

    @Override
    public boolean isEntryActive(Product2 entry) {
        if (entry == getCurrentDictionaryVersion()) {
            Product2 active = findPreferredEntry();
            if (active != null) {
                return active.isOwned();
            }
        }
        return false;
    }

    @Override
    public boolean isEntryLocked(Product2 entry) {return false;}

    @Override
    public boolean allowsReorder() {return true;}

    @Override
    public boolean hasFooter() {return false;}

    @Override
    public boolean showsWordCount() {return false;}

    @Override
    public boolean showsHistory() {return false;}

    @Override
    public ActionBarMode getActionBarMode(Context context) {
        return isNotSearching(context) ? ActionBarMode.ACTION_BAR : ActionBarMode.NORMAL;
    }

    @Override
    public float getScaledSize(boolean showHeader, int siblingHeight) {
        return showHeader ? siblingHeight * exponent / getHeaderHeight() : 1;
    }

    private static final float exponent = 1.2f;

    @Override
    public void setupGrid(Activity activity, SelectionHelper selectionHelper) {
        if (!(activity instanceof FavoritesActivity) || selectionHelper == null)
            return;
        final SelectionHelper finalSelectionHelper = selectionHelper;

        if (gridSpans == null) {
            gridSpans = new int[3][2];
            PictureGridFragment.setColumnSizes(gridSpans);
        }
        final int columnCount = GridColumnFragment.lookupColumns(activity, gridSpans);

        final ReorderGridLayout gridLayout = (ReorderGridLayout) finalSelectionHelper.view;
        gridLayout.setColumnCount(columnCount);

        relayoutOnPreDraw(finalSelectionHelper);
    }

    /**
     * registers a pre-draw listener on the helper's view
     */
    public static void relayoutOnPreDraw(SelectionHelper selectionHelper) {
        final ViewTreeObserver viewTreeObserver = selectionHelper.view.getViewTreeObserver();
        // A new listener is added on every call, so each setupGrid call registers one more.
        viewTreeObserver.addOnPreDrawListener(new PostLayoutListener(selectionHelper));
    }

    /**
     * A null dictionary counts as not empty. Otherwise a null or zero-length current path means
     * empty.
     */
    public static boolean isEmptyDictionary(Dictionary senseDictionary) {
        if (senseDictionary != null) {
            List<Integer> curPath = senseDictionary.getCurrentPath();
            if (curPath == null) return true;
            else return curPath.size() <= 0;
        }
        return false;
    }

    /**
     * True only for a WordsActivity without a hierarchy path. Any other context gives false.
     */
    public static boolean isNotSearching(Context context) {
        if (context instanceof WordsActivity) {
            final WordsActivity wordActivity = (WordsActivity)context;
            final boolean noPath = !wordActivity.hasHierarchyPath();
            return noPath;
        }
        return false;
    }

    @Override
    public Pair<Integer, Integer> getGridPosition(WordItem gridItem) {
        Pair<Integer, Integer> result = smallSpan;
        if (!gridItem.isFlagged() && gridItem.hasListIds()) {
            final String measureString = gridItem.getField(5);
            try {
                int mCoord = Integer.parseInt(measureString);
                boolean isLarge = mCoord > 400;
                if (isLarge) {
                    result = largeSpan;
                }
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

    @Override
    public void clearCoverCache(BaseWordAdapter aBaseWordAdapter) {
        // Emptying the cache makes the next bind of each eligible item read its picture from the
        // dictionary again, whichever adapter asks.
        coverLoader.drawableCache.clear();
    }

}
