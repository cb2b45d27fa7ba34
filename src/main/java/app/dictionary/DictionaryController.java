/*
 * Coordinates a set of loaded dictionary engines with a translation view. ensureReady opens the
 * dictionary set through the loader, and initialize wires in sounds, pictures, the saved selection
 * and the engine callbacks before queuing background refresh and reset tasks. Lookups from
 * lookupWord, openWordItem or handler messages pass through prepareWord, which updates history and
 * favorites, into openWord. openWord shows the word at once and queues a WordUpdateTask on the
 * single-thread worker, which translates it through loadWord. The engine then reports through
 * dispatchAction: code 65535 builds the HTML page and posts a LookupTask back to the handler. Work
 * is spread across the worker, a second single-thread executor for lookup callbacks and a lazily
 * created "loader" HandlerThread, and release shuts these down along with the stores.
 */
package app.dictionary;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.article.block.LabelBlock;
import app.catalog.BaseDownloadManager;
import app.catalog.SubwordStates;
import app.catalog2.ComponentItem;
import app.catalog2.Product2;
import app.dictionary.ui2.BrandSpecs;
import app.flashcards.FlashcardManager;
import app.folder.FavoritesStore;
import app.folder.HistoryStore;
import app.html.AdditionalHtmlInfo;
import app.html.AdditionalListLink;
import app.html.HtmlBuilder;
import app.html.Navigator;
import app.html.SoundDurationCallback;
import app.html.TranslationView;
import app.lookup.DictionaryCache;
import app.lookup.DictionaryLookup;
import app.lookup.sound.SoundClient;
import app.util.AppUtils;
import app.util.DictionaryUtils;

import com.torvibex.container.Utils;
import com.torvibex.dictionary.AboutActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;

import java.io.File;
import java.io.FileDescriptor;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Coordinates the loaded dictionaries, word lookups and the translation view.
 */
public class DictionaryController {
    /**
     * Receives sound data requested through setTarget.
     */
    public interface ViewTarget {
        /**
         * In this class the only call comes from deliverData, which passes the bytes on once and
         * then clears target, so later sound data goes to playback instead.
         */
        void buildSound(byte[] data, int freq, int format);
    }

    public interface WordListener {
        void onItemReady(AdditionalListLink translationLink);

        /**
         * Consulted by the message-13 branch of MessageRouter when brand specs enable the check;
         * returning false drops the link without opening anything.
         */
        boolean onWordFound(WordItem item, String label);

        void onWordSelected(WordItem w);

        boolean isActive();
    }

    /**
     * Plays a sound buffer through the shared AudioPlayer. Mode 2 plays the raw samples directly,
     * mode 4 plays them from a temporary file, and any other mode does nothing.
     */
    class CacheWriter implements Runnable {
        public final byte[] data;
        public final int freq;
        public final int mode;

        @Override
        public void run() {
            // Locking on the class object rather than the instance serializes playback across all
            // CacheWriter instances, whether they run inline or on the loader thread.
            synchronized (CacheWriter.class) {

                try {
                    AudioPlayer player = AudioPlayer.getInstance(context.getApplicationContext());
                    switch (mode) {
                        case 2:
                            // The brand setting decides whether a new sound replaces one already
                            // playing or is simply played once.
                            if (BrandSpecs.getInstance().useReplacingPlayback()) {
                                player.playReplacing(data, freq);
                            } else {
                                player.playOnce(data, freq);
                            }
                            break;
                        case 4: {
                            // Mode 4 data is played from a file descriptor, so the bytes must
                            // first be written to a temporary file.
                            FileDescriptor fd = player.writeTempFile(context.getApplicationContext(), data);
                            player.play(context.getApplicationContext(), fd, null);
                        }
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public CacheWriter(byte[] data, int freq, int mode) {
            this.data = data;
            this.freq = freq;
            this.mode = mode;
        }
    }

    /**
     * Product kinds, resolved from the current catalog by brand specs; toWordListType maps them
     * onto the engine's dictionary and catalog list types.
     */
    public enum ProductType {
        DICTIONARY,
        PHRASEBOOK,
        VERBTABELLEN,
        AEB,
        UNKNOWN,
        GRAMMATIK,
        GAME;

        /**
         * Linear scan of the varargs, stopping at the first match; an empty argument list gives
         * false, and GAME.isAnyOf(DICTIONARY, PHRASEBOOK) is false.
         */
        public boolean isAnyOf(ProductType... types) {
            boolean result = false;
            for (ProductType productType : types) {
                if (this == productType) {
                    result = true;
                    break;
                }
            }
            return result;
        }

        public boolean isDictionary() {
            return DICTIONARY == this;
        }

        public boolean isDictionaryType() {
            return DICTIONARY == this;
        }

        /**
         * Also requires the active dictionary to be downloaded, so a DICTIONARY product whose data
         * is not on the device reports false.
         */
        public boolean isDictionaryEnabled() {
            return DICTIONARY == this && Utils.isActiveDictionaryDownloaded();
        }

        public static ProductType fromCatalog(Product2 catalog) {
            // A null catalog yields UNKNOWN without consulting brand specs.
            return catalog == null ? UNKNOWN : BrandSpecs.getInstance().getProductType(catalog);
        }

        public static ProductType current() {
            return fromCatalog(LaunchApplication.getCurrentProduct());
        }

        /**
         * Phrasebook, verb table, AEB and grammar products use catalog lists; DICTIONARY, UNKNOWN
         * and GAME fall through to the default branch and use dictionary lists.
         */
        public JNIEngine.eWordListType toWordListType() {
            switch (this) {
                case PHRASEBOOK:
                case VERBTABELLEN:
                case AEB:
                case GRAMMATIK:
                    return JNIEngine.eWordListType.CATALOG;
                case DICTIONARY:
                default:
                    return JNIEngine.eWordListType.DICTIONARY;
            }
        }
    }

    public enum RegistrationState {
        regDemo, regOk, regSuper
    }

    /**
     * Queued by openWord onto pendingTasks; run translates the word with the set's translation
     * dictionary through loadWord.
     */
    private class WordUpdateTask implements Runnable {
        public final WordItem item;
        public final TranslationView view;

        @Override
        public void run() {
            try {
                com.evrivo.core.Dictionary usedEngine = dictionarySet.translationDictionary;
                loadWord(usedEngine, item);
            } catch (Exception e) {
                e.printStackTrace();
                view.busy = false;
            }
        }

        public WordUpdateTask(WordItem item, TranslationView view) {
            this.item = item;
            this.view = view;
        }
    }
    /**
     * Created in initialize; dispatchAction code 0 starts a new page in it and code 65535 builds
     * the finished page from it.
     */
    public HtmlBuilder session;
    /**
     * One-shot sound receiver, set by setTarget and cleared by deliverData after one delivery.
     */
    public ViewTarget target;
    /**
     * Null until initialize runs and again after release; many methods dereference it unchecked,
     * so they rely on ensureReady having succeeded.
     */
    public WordListRegistry dictionarySet;
    public DictionaryLoader initializer;
    public ProductType productInfo;
    public FavoritesStore favoritesStore;
    /**
     * Set by loadWord just before translation and cleared by openWord when a newer word is queued;
     * volatile because the worker and handler threads both read it in dispatchAction.
     */
    public volatile boolean busy;
    /**
     * Single-thread executor, so the refresh, reset, pending-word and show-word tasks run one at a
     * time in submit order; dispatchAction reads its currentTag to find the view of the running
     * task.
     */
    public final ExecutorHolder worker = new ExecutorHolder(Executors.newSingleThreadExecutor());
    public Dictionary currentDictionary;
    /**
     * Guarded by its own monitor; openWord pushes each new request onto the head of the deque.
     */
    public final Deque<Runnable> pendingTasks = new LinkedList<>();
    public HistoryStore historyStore;
    /**
     * Created with the no-argument Handler constructor, so its messages are handled on the looper
     * of the thread that constructed the controller.
     */
    public final MessageRouter handler = new MessageRouter();
    public final Navigator<WordItem> wordQueue = new Navigator<>();
    /**
     * Counted down once, in initialize; isReady also needs dictionarySet to be non-null.
     */
    public final CountDownLatch readyLatch = new CountDownLatch(1);
    public boolean started;
    public Context context;
    /**
     * A separate single thread for CallbackTask runs, so lookup callbacks do not queue behind
     * translation work on the worker.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();
    public WordListener wordListener;
    public Activity activity;
    /**
     * Cached by getTranslator and reset to null whenever it returns EMPTY.
     */
    public FlashcardManager cachedEngine;

    /**
     * Created lazily by scheduleLoad and deliverData; release quits its looper and drops it, so
     * the next use starts a fresh thread.
     */
    public LoaderThread loaderThread;

    /**
     * Default view used by openWord, dispatchAction and the message handler; setResultView writes
     * it under the controller's lock.
     */
    public TranslationView resultView;

    /**
     * Restores the previously selected word list and localization.
     */
    public final void restoreSelection() {
        // Brand settings for the default dictionary are applied before the list and localization
        // are restored.
        Dictionary defaultDict = dictionarySet.getDefaultDictionary();
        if (defaultDict != null) {
            BrandSpecs.getInstance().applyDictionarySettings(context, defaultDict);
        }
        // A value of -1 means no saved list. A saved index that is not among the set's dictionary
        // indexes resets currentDictionary to the default instead of being selected.
        int activeList = PreferencesStore.activeListIndex;
        if (activeList != -1) {
            if (dictionarySet.getDictionaryIndexes().contains(activeList)) {
                getCurrentDictionary().setCurrentWordlist(activeList);
            } else {
                currentDictionary = defaultDict;
            }
        }
        if (defaultDict != null) {
            // The saved code is compared against byte-reversed localization codes; a saved code of
            // 0, or a dictionary without localizations, skips this block.
            int localizationCode = PreferencesStore.localizationCode;
            int locIndex = defaultDict.getNumberOfLocalization();
            if (localizationCode != 0 && locIndex > 0) {
                int i;
                // Finds the index of the matching localization. If none matches, the loop ends
                // with i equal to locIndex and index 0 is used: with 3 localizations and no match,
                // i reaches 3 and is reset to 0.
                for (i = 0; i < locIndex; i++) {
                    if (DictionaryUtils.reverseBytes(defaultDict.getLocalizationCodeByIndex(i))
                            == localizationCode) {
                        break;
                    }
                }
                if (i >= locIndex) {
                    i = 0;
                }
                defaultDict.setLocalization(i);
                // The secondary, translation, search and flashcard dictionaries are set to the
                // default dictionary's current word list and localization; null entries are
                // skipped.
                com.evrivo.core.Dictionary[] dictionaries = new com.evrivo.core.Dictionary[] {
                        dictionarySet.secondDictionary,
                        dictionarySet.translationDictionary,
                        dictionarySet.searchDictionary,
                        dictionarySet.flashCardDictionary
                };
                for (com.evrivo.core.Dictionary dic : dictionaries) {
                    if (dic != null) {
                        dic.setCurrentWordlist(defaultDict.getCurrentWordlist());
                        dic.setLocalization(i);
                    }
                }
            }
        }
        // Font size and scale are reloaded on every restore, including the already-ready path of
        // ensureReady.
        PreferencesStore.loadFontSize(context);
        PreferencesStore.loadFontScale(context);
    }

    /**
     * Shutdown internal dictionary engines and providers.
     */
    public void release() {
        // Runs under the controller's lock, as ensureReady does, so teardown cannot interleave
        // with a reload.
        synchronized (this) {
            // With productInfo null, getProduct throws until the next ensureReady.
            productInfo = null;
            if (dictionarySet != null) {
                dictionarySet.close();
                dictionarySet = null;
            }

            if (loaderThread != null) {
                Looper looper = loaderThread.looper;
                if (looper != null) {
                    // Quitting the looper ends the loader HandlerThread, and messages still queued
                    // on it are discarded.
                    looper.quit();
                }
                loaderThread = null;
            }
            if (historyStore != null) {
                historyStore.releaseDb();
                historyStore = null;
            }
            if (favoritesStore != null) {
                favoritesStore.releaseDb();
                favoritesStore = null;
            }
            // Stops the worker and interrupts its current task; an ExecutorService cannot be
            // restarted, so this controller's worker stays shut down afterwards.
            worker.executor.shutdownNow();

        }
    }

    /**
     * Dictionary and catalog words use their alternate list id directly; other words are mapped
     * through their localization id to candidate word lists.
     */
    public int resolveListId(WordItem w) {
        JNIEngine.eWordListType type = w.getWordListType();
        if (type != JNIEngine.eWordListType.DICTIONARY && type != JNIEngine.eWordListType.CATALOG) {
            // The details id is byte-reversed before the lookup, the same convention
            // restoreSelection uses for localization codes.
            int localization = DictionaryUtils.reverseBytes(w.getDetails().first.id);
            List<Integer> indices = dictionarySet.getIndexesByKey(localization);
            // A single candidate list is returned directly at the bottom; otherwise the secondary
            // dictionary is searched.
            if (indices == null || indices.size() != 1) {
                com.evrivo.core.Dictionary selectedDictionary = dictionarySet.secondDictionary;
                // A direct match wins, and its start is the list id, since findWordInList builds
                // spans as (list id, global id) or returns an engine index pair.
                JNIEngine.Span directSpot = findWordInList(selectedDictionary, w);
                if (directSpot != null) {
                    return directSpot.start;
                }
                // With no candidate lists the word's alternate list id is used.
                if (indices == null || indices.isEmpty()) {
                    return w.getAltListId();
                }
                // Selects each candidate list on the secondary dictionary and returns the first
                // one containing the headword; the dictionary is left on the last list tried.
                LinkedList<Integer> stack = new LinkedList<>(indices);
                do {
                    int index = stack.remove();
                    selectedDictionary.setCurrentWordlist(index);
                    int actualIndex = selectedDictionary.findWordIndex(w.getWord());
                    if (actualIndex >= 0) {
                        return index;
                    }
                } while (!stack.isEmpty());
            }
            // Reached with exactly one candidate, or when no candidate list contains the word; the
            // first candidate is then used.
            return indices.get(0);
        }
        return w.getAltListId();
    }

    /**
     * Returns the main dictionary, loading the dictionary set first if needed.
     *
     * @return the main dictionary
     */
    public Dictionary getMainDictionary() {
        // ensureReady(true) runs synchronously, so the set is loaded when it returns successfully.
        if (dictionarySet == null) {
            ensureReady(true);
        }
        return dictionarySet.secondDictionary;
    }

    /**
     * Opens the first PICT component of the current product, filtered by the demo flag, and makes
     * it the set's only image source.
     */
    public void loadPictures() {
        Product2 catalog = LaunchApplication.getCurrentProduct();
        List<ComponentItem> items = catalog.getItemsByFlagAndType(LaunchApplication.isDemo(),
                new ComponentItem.ComponentType[] {ComponentItem.ComponentType.PICT});
        if (items.isEmpty()) {
            return;
        }
        ComponentItem component = items.get(0);
        String productId;
        File apkPath;
        long start;
        long length;
        // A bundled component is read from inside the APK at the asset's start offset and length.
        if (ComponentItem.assetExists(context, component)) {
            productId = component.productId;
            apkPath = new File(AppUtils.getApkPath(context));
            start = ComponentItem.assetStartOffset(context, component);
            length = ComponentItem.assetLength(context, component);
        } else {
            BaseDownloadManager.BaseState state = BaseDownloadManager.getInstance().getBaseState(catalog, component);
            // A downloaded component is used only when fully downloaded and when the file size
            // equals the catalog size; otherwise the pictures stay as they were.
            if (BaseDownloadManager.BaseState.DOWNLOADED != state) {
                return;
            }
            apkPath = new File(BaseDownloadManager.getInstance().getFileInfo(component).id);
            if (!apkPath.isFile() || apkPath.length() != component.size) {
                return;
            }
            // A downloaded file is opened with start and length both zero, unlike the APK case,
            // which passes the asset's offset and length.
            length = 0;
            start = length;
            productId = component.productId;
        }
        DictionaryImageSource imageSource = DictionaryImageSource.open(productId, apkPath, start, length);
        if (imageSource == null) {
            return;
        }
        HashMap<String, DictionaryImageSource> indexedImageSource = new HashMap<>();
        indexedImageSource.put(component.productId, imageSource);

        // The old holders are closed only after the new source opened, so a failed open leaves the
        // previous holders in place.
        dictionarySet.closeEngineHolders();
        dictionarySet.engineHolders = indexedImageSource;
    }

    /**
     * Loads every SOUND component into the set's dictionary cache, creating a new cache when the
     * set has none, and then installs the cache with setGroup.
     */
    public void loadSounds() {
        if (dictionarySet == null) {
            return;
        }
        DictionaryCache cache = dictionarySet.dictionaryGroup;
        if (cache == null) {
            cache = new DictionaryCache(context, this);
        }

        Product2 catalog = LaunchApplication.getCurrentProduct();
        List<ComponentItem> items = catalog.getItemsByFlagAndType(LaunchApplication.isDemo(),
                new ComponentItem.ComponentType[] {ComponentItem.ComponentType.SOUND});
        for (ComponentItem component : items) {
            String lang;
            String productId;
            File apkPath;
            long start;
            long length;
            // The same APK-or-download choice as loadPictures, except that an unusable component
            // is skipped on its own instead of ending the method.
            if (ComponentItem.assetExists(context, component)) {
                lang = component.getLang();
                productId = component.productId;
                apkPath = new File(AppUtils.getApkPath(context));
                start = ComponentItem.assetStartOffset(context, component);
                length = ComponentItem.assetLength(context, component);
            } else {
                BaseDownloadManager.BaseState state = BaseDownloadManager.getInstance().getBaseState(catalog, component);
                if (BaseDownloadManager.BaseState.DOWNLOADED != state) {
                    continue;
                }
                apkPath = new File(BaseDownloadManager.getInstance().getFileInfo(component).id);
                if (!apkPath.isFile() || apkPath.length() != component.size) {
                    continue;
                }
                lang = component.getLang();
                productId = component.productId;
                start = 0;
                length = start;
            }
            // Each sound base is registered under its language and product id.
            cache.loadDictionary(lang, productId, apkPath, start, length);
        }

        dictionarySet.setGroup(cache);
    }

    /**
     * Records the word in history and favorites when brand rules allow history, then lets brand
     * specs adapt it for display; words kept out of history get wildcard set instead.
     */
    public final WordItem prepareWord(WordItem toSave) {
        if (BrandSpecs.getInstance().shouldStoreInHistory(toSave)) {
            try {
                // fetchWord loads the full entry and resolveWord fixes the script for Chinese,
                // Japanese and Korean; stored starts as the same object.
                WordItem full = resolveWord(fetchWord(toSave));
                WordItem stored = full;
                // Only words with at least one translation are added to history.
                if (full.getTranslationCount() > 0) {
                    if (historyStore == null) {
                        historyStore = new HistoryStore(context);
                    }
                    historyStore.open();
                    historyStore.addItem(stored);
                    JNIEngine.eWordListType type = toSave.getWordListType();
                    boolean restoreFavorites = false;
                    // Only search results, full-text auxiliary items and flagged items are checked
                    // against the main dictionary. When one is found, the stored item takes the
                    // original's type, flags, transliteration, variants and title, is starred, and
                    // becomes the returned word.
                    boolean needLookup =
                            JNIEngine.eWordListType.REGULAR_SEARCH == type || JNIEngine.eWordListType.FULL_TEXT_AUXILIARY == type
                                            || toSave.isFlagged();
                    if (needLookup) {
                        JNIEngine.Span span = findWordInList(getMainDictionary(), toSave);
                        if (span != null) {
                            restoreFavorites = true;
                        }
                    }
                    if (restoreFavorites) {
                        stored.setWordListType(toSave.getWordListType());
                        stored.setFlagged(toSave.isFlagged());
                        stored.setTransliteration(toSave.getTransliteration());
                        stored.setStarred(true);
                        stored.setVariants(toSave.getVariants());
                        stored.withTitle(toSave.getTitle());
                        stored.wildcard = false;
                        toSave = stored;
                    }
                }
                // Runs even when the word had no translations; the matching favorites row, found
                // by the where clause built from the stored item, is rewritten with the current
                // time.
                if (!BrandSpecs.getInstance().isFavoritesUpdateDisabled()) {
                    if (favoritesStore == null) {
                        favoritesStore = new FavoritesStore(context);
                    }
                    favoritesStore.open();
                    ContentValues values = favoritesStore.toContentValues(stored, true, System.currentTimeMillis());
                    String where = favoritesStore.buildWhereClause(stored, null);
                    favoritesStore.db.update(favoritesStore.tableName, values, where, null);
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        } else {
            toSave.wildcard = true;
        }

        return BrandSpecs.getInstance().prepareForDisplay(this, toSave);
    }

    /**
     * Called by ensureReady, under the controller lock, after initializer.open succeeded.
     * dictionarySet is assigned before loadSounds and loadPictures because both read it.
     */
    public final void initialize() {
        WordListRegistry instance = initializer.dictionary;
        // The latch reaches zero here; isReady stays false until dictionarySet is assigned on the
        // next line.
        readyLatch.countDown();
        dictionarySet = instance;
        loadSounds();
        loadPictures();
        // Clearing it makes getCurrentDictionary pick the new set's default when restoreSelection
        // asks for it.
        currentDictionary = null;
        restoreSelection();
        // Each engine's settings point back to this controller.
        dictionarySet.firstEngine.settings.controller = this;
        dictionarySet.secondEngine.settings.controller = this;
        dictionarySet.searchEngine.settings.controller = this;
        dictionarySet.translationEngine.settings.controller = this;
        dictionarySet.dictionarySet = new DictionaryRegistry(context, dictionarySet);
        session = new HtmlBuilder(context);
        RefreshTask refreshTask = new RefreshTask(this);
        // Submitted only while the worker is not terminated; because the worker is
        // single-threaded, the refresh task runs before the reset task queued next.
        if (!worker.executor.isTerminated()) {
            worker.executor.submit(refreshTask);
        }
        startBackgroundTask();
        BrandSpecs.getInstance().onControllerReady(this);
    }

    /**
     * Look up the given word and schedule it for display.
     *
     * @param item     a dictionary word
     *
     */
    public void lookupWord(WordItem item) {
        // A null item is ignored, and the copy keeps the caller's item unchanged.
        if (item == null) {
            return;
        }
        item = item.copy();
        // Resolves the data source by searching the word's own list. Abbreviated or empty words
        // skip this step, and a failed search leaves the source null while the word still opens.
        if (item.getDataSource() == null && !item.isAbbreviated() && !TextUtils.isEmpty(item.getWord())) {
            try {
                com.evrivo.core.Dictionary dictionary = getDictionaryFor(item);
                item.setDataSource(dictionary.searchWordEntry(item.getWord(), false, false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        openWord(prepareWord(item));
    }

    public void startBackgroundTask() {
        // Queued only once initialize has created the session.
        if (session != null) {
            ResetTask resetTask = new ResetTask(this);
            if (!worker.executor.isTerminated()) {
                worker.executor.submit(resetTask);
            }
        }
    }

    /**
     * Engine callback by page code: 0 starts a new HTML page, 65535 finishes one, and every other
     * value is ignored.
     */
    public void dispatchAction(int pageNumber) {
        switch (pageNumber) {
            case 0:
                this.session.begin();
                return;
            case 65535:
                // Acts only while the busy flag set by loadWord is still on.
                if (dictionarySet != null && busy) {
                    TranslationView result;
                    // Prefers the view tagged on the worker's running task and falls back to
                    // resultView; a finishing activity gets nothing.
                    Object tag = worker.currentTag;
                    if (tag instanceof TranslationView) {
                        result = (TranslationView) tag;
                    } else {
                        result = resultView;
                    }
                    if (result != null && !result.activity.isFinishing()) {
                        result.busy = false;
                        session.build2();
                        String subtitle = session.getTitle();
                        boolean matchesFilter = false;
                        // An "about" link type replaces the page title with the About title for
                        // the session's dictionary.
                        for (LabelBlock type : session.linkState.getLinkTypes()) {
                            if ("about".equalsIgnoreCase(type.labelText)) {
                                matchesFilter = true;
                                break;
                            }
                        }
                        if (matchesFilter) {
                            subtitle = AboutActivity.getAboutTitle(context, session.getDictionary());
                        }
                        // busy is checked again after building the page, because openWord may have
                        // cleared it for a newer word; the stale result is then dropped.
                        if (!busy) {
                            return;
                        }
                        AdditionalHtmlInfo additions = session.linkState;

                        com.evrivo.core.Dictionary s = dictionarySet.flashCardDictionary;
                        // Flashcard links are resolved against the flashcard dictionary for the
                        // current entry before the result is posted.
                        additions.flashCardsLinks = s
                                .resolveFlashCards(additions.getFlashCardsLinks(), session.entry);

                        // The finished page is handed to the handler's thread for display.
                        handler.post(new LookupTask(this, result, subtitle, additions));
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * The same test the message handler uses: words from additional-info or morphology lists are
     * not marked reversed.
     */
    public boolean isListed(int realListId) {
        return dictionarySet.getAdditionalInfoIndexes().contains(realListId)
                || dictionarySet.getMorphologyArticleIndexes().contains(realListId);
    }

    /**
     * Brand specs may intercept the click entirely.
     */
    public void handleWordClick(WordItem w) {
        if (BrandSpecs.getInstance().interceptWordClick(this, w)) {
            return;
        }
        if (w.isAutoSearch()) {
            // Auto-search words are looked up in another alphabet and searched in the pinyin list
            // of the application controller's flashcard dictionary.
            WordItem rpi = getCurrentDictionary().findItemInOtherAlphabet(w);
            Dictionary fcd = LaunchApplication.instance.getDictionaryController().dictionarySet.flashCardDictionary;

            fcd.setCurrentWordlist(fcd.getIndexInAlphabetGroup(JNIEngine.Alphabet.EAlphabet_Chin_Pinyin));
            DictionaryLookup lkp = fcd.getCurrentDictionaryLookup();
            String ptxt = rpi.getWord();
            lkp.dictionary.advancedHeadwordSearch(ptxt, 0);
        } else {
            int listId = resolveListId(w);
            int entry = w.getIndex();
            boolean readable = w.hasSound();
            // An index of -1 means the word has no entry, and the click is ignored.
            if (entry == -1) {
                return;
            }
            // Words with sound whose list has a lookup go through executeLookup; all others are
            // loaded on the loader thread at offset 0.
            if (readable && selectDictionary(listId).getCurrentDictionaryLookup() != null) {
                executeLookup(selectDictionary(listId).getCurrentDictionaryLookup(), entry);
            } else {
                scheduleLoad(selectDictionary(listId), entry, 0, null);
            }
        }
    }

    /**
     * For Chinese, Japanese and Korean, a copy is switched to native script on the main
     * dictionary, and its headword and secondary text are swapped when the list's alphabet is not
     * the native one. A Chinese word whose list alphabet is not hieroglyph gets swapped; a
     * Japanese word is kept as it is for kana or kanji.
     */
    public WordItem resolveWord(WordItem item) {
        com.evrivo.core.Dictionary dictionary = getMainDictionary();
        String language = item.getDetails().first.code;
        if (Language.Chinese.code.equals(language)
                || Language.Japanese.code.equals(language)
                || Language.Korean.code.equals(language)) {
            WordItem copy = item.copy();
            // A list id outside the dictionary and catalog lists is recomputed through
            // resolveListId before the list is selected.
            if (!isListedId(copy.getRealListId())) {
                copy.setRealListId(resolveListId(copy));
            }
            dictionary.setCurrentWordlist(copy.getRealListId());
            item = dictionary.switchToNativeScript(copy);
            JNIEngine.Alphabet alphabet = dictionary.getAlphabetType(item.getRealListId());
            if (Language.Chinese.code.equals(language)) {
                if (alphabet != JNIEngine.Alphabet.EAlphabet_Chin_Hierogliph) {
                    item.swapWordAndSecondary();
                }

            } else if (Language.Korean.code.equals(language)) {
                if (alphabet != JNIEngine.Alphabet.EAlphabet_Kore_Hangul) {
                    item.swapWordAndSecondary();
                }

            } else if (Language.Japanese.code.equals(language)) {
                if (alphabet != JNIEngine.Alphabet.EAlphabet_Japa_Kana
                        && alphabet != JNIEngine.Alphabet.EAlphabet_Japa_Kanji) {
                    item.swapWordAndSecondary();
                }

            }
        }
        // Every word passes through the brand adjustment, whatever its language.
        return BrandSpecs.getInstance().adjustResolvedWord(item, dictionary);
    }

    public boolean isListedId(int storedId) {
        return dictionarySet.getDictionaryIndexes().contains(storedId)
                || dictionarySet.getCatalogIndexes().contains(storedId);
    }

    /**
     * Returns the cached manager unless forceReload is set. Demo products, products without
     * downloaded data and failed loads return EMPTY and clear the cache, so each later call tries
     * again.
     */
    public FlashcardManager getTranslator(boolean forceReload) {
        FlashcardManager engine = cachedEngine;
        if (engine != null && !forceReload) {
            return engine;
        }
        if (LaunchApplication.isDemo() || !Utils.isCurrentDictionaryDownloaded()) {
            cachedEngine = null;
            return FlashcardManager.EMPTY;
        }
        if (!isReady() && ensureReady(false) != DictionaryLoader.ErrorCode.ERROR_NO) {
            cachedEngine = null;
            return FlashcardManager.EMPTY;
        }
        FlashcardManager manager = new FlashcardManager(LaunchApplication.getCurrentProduct(),
                dictionarySet.flashCardDictionary);
        cachedEngine = manager;
        return manager;
    }

    public void showAlert(FragmentActivity activity, String errorTitle, int requestCode, String message) {
        // A single SoundClient is created on first use and shared through its static instance
        // field.
        if (SoundClient.instance == null) {
            SoundClient.instance = new SoundClient();
        }
        SoundClient.instance.requestSound(activity, errorTitle, message,
                new SoundClient.SoundHandler(activity, new DirectionListener(this, this)));
    }

    /**
     * The task runs on the loader thread, created on first use, so loads run one at a time in the
     * order they were posted.
     */
    public final void scheduleLoad(com.evrivo.core.Dictionary dictionary, int entry, int offset, byte[] rawData) {
        Runnable task
                = new ApplyStateTask(this, dictionary, rawData, entry, offset);
        if (loaderThread == null) {
            loaderThread = new LoaderThread();
        }
        loaderThread.handler.post(task);
    }

    public void submitLookup(DictionaryLookup style, String word) {
        if (style == null) {
            return;
        }
        // The id returned by the lookup is handed to a CallbackTask on the callback executor; a
        // null lookup is ignored.
        int mediaId = style.lookupWord(null, word);
        executor.execute(new CallbackTask(this, style, mediaId));
    }

    public void scrollToWord(int listId, String headword) {
        com.evrivo.core.Dictionary dictionary = getMainDictionary();
        dictionary.setCurrentWordlist(listId);
        // A found headword is sent as message 14, which shows a placeholder item at that position;
        // -1 falls back to a lookup in that list.
        int wordIndex = dictionary.getWordByText(headword);
        if (wordIndex != -1) {
            Handler aHandler = handler;
            Message msg = Message.obtain(aHandler, 14);
            msg.getData().putInt("position", wordIndex);
            msg.getData().putInt("listId", listId);
            aHandler.sendMessage(msg);
        } else {
            submitLookup(dictionary.getLookupForList(listId), headword);
        }
    }

    /**
     * Shows the word at once unless it is checked (popups are), then queues its translation.
     * Without a result view, nothing happens.
     */
    public final void openWord(WordItem w) {
        final TranslationView prevView = resultView;

        WordItem toLook = w;
        if (prevView == null) {
            return;
        }
        if (!w.isChecked()) {
            TranslationView localResultView = resultView;
            if (localResultView == null) {
                return;
            }
            // A view that is not ready yet gets the word without running heads and without
            // swiping.
            if (!localResultView.isReady()) {
                w.getFormatting().showRunningHeads = false;
                w.getFormatting().swipeAllow = false;
            }
            TranslationView s = resultView;
            s.currentWord = toLook;
            s.busy = true;
            s.showWord(toLook);
            BrandSpecs.getInstance().onWordShown(dictionarySet, w.getRealListId());
            w.setReversed(false);
        }
        // Clearing busy before queuing makes dispatchAction drop the result of a translation still
        // running for an older word.
        busy = false;
        WordUpdateTask task = new WordUpdateTask(w, prevView);
        synchronized (pendingTasks) {
            // offerFirst puts the newest request at the head of the deque; the runner submitted
            // next works through pendingTasks on the worker.
            pendingTasks.offerFirst(task);
        }
        PendingTaskRunner runner = new PendingTaskRunner(this);
        if (!worker.executor.isTerminated()) {
            worker.executor.submit(runner);
        }
    }

    /**
     * Runs on the worker through WordUpdateTask. The engine state is cleared and the session
     * loaded before the word's list is selected and its catalog reset.
     */
    public final void loadWord(com.evrivo.core.Dictionary dictionary, WordItem w) {
        dictionary.clearState();
        session.loadEntry(dictionary, w);
        dictionary.setCurrentWordlist(w.getRealListId());
        dictionary.resetCatalog();
        int entryId;
        // Checked words, words without a data source, and words whose source index is -1 or has a
        // match use their own index. The catalog path is restored from every path element except
        // the last, so paths [3, 7, 12] set the catalog path to [3, 7]. Otherwise the data source
        // index is translated.
        if (w.isChecked() || w.getDataSource() == null || w.getDataSource().index == -1 || w.getDataSource().hasMatch) {
            LinkedList<Integer> paths = dictionary.getPathsByGlobalIndex(w.getGlobalId());
            if (paths.size() > 1) {
                dictionary.setCatalogPath(paths.subList(0, paths.size() - 1));
            }
            entryId = w.getIndex();
        } else {
            entryId = w.getDataSource().index;
        }
        // busy is set before translateWord so that the 65535 callback in dispatchAction accepts
        // the result.
        busy = true;
        BrandSpecs.getInstance().beforeTranslate(dictionary);
        dictionary.translateWord(entryId);
    }

    public void sendPopup(String text, int listId, int wordId, String title) {
        Handler aHandler = handler;
        Message message = buildMessage(text, listId, wordId);
        // MessageRouter tests only whether the popup key is present; the label is added only for a
        // non-empty title.
        message.getData().putBoolean("popup", true);
        if (!TextUtils.isEmpty(title)) {
            message.getData().putString("label", title);
        }
        aHandler.sendMessage(message);
    }

    /**
     * Works like lookupWord followed by openWord, but for an explicit view. The translation runs
     * through ShowWordTask on the worker, using the translation dictionary captured at call time.
     */
    public void lookupInView(WordItem item, TranslationView view) {
        if (view == null || item == null) {
            return;
        }
        item = item.copy();
        // Unlike lookupWord, an empty word is still searched here.
        if (item.getDataSource() == null && !item.isAbbreviated()) {
            try {
                com.evrivo.core.Dictionary dictionary = getDictionaryFor(item);
                item.setDataSource(dictionary.searchWordEntry(item.getWord(), false, false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        item = prepareWord(item);
        com.evrivo.core.Dictionary translationDictionary = dictionarySet.translationDictionary;
        if (!item.isChecked()) {
            if (!view.isReady()) {
                item.getFormatting().showRunningHeads = false;
                item.getFormatting().swipeAllow = false;
            }
            view.currentWord = item;
            view.busy = true;
            view.showWord(item);
            BrandSpecs.getInstance().onWordShown(dictionarySet, item.getRealListId());
            item.setReversed(false);
        }
        final WordItem finalItem = item;
        worker.executor.submit(new ScopedRunnable(worker, view, new ShowWordTask(this, finalItem, translationDictionary, view)));
    }

    /**
     * Find word entry in the list pointed by its entry ID in the plain dictionary.
     *
     * @param dic           the dictionary to search
     * @param directionItem the dictionary entry
     * @return word found in the dictionary
     */
    public static JNIEngine.Span findWordInList(com.evrivo.core.Dictionary dic, WordItem directionItem) {
        int realListId = -1;
        int globalId = -1;
        JNIEngine.eWordListType wordListType = directionItem.getWordListType();
        if (directionItem.isFlagged()) {
            int subwordsState = dic.checkSubwordsState(directionItem.getIndex());
            if (SubwordStates.isOneOrTwo(subwordsState)) {
                return null;
            }
        }

        // For search results and flagged items, a dictionary or catalog list returns (list id,
        // global id) at once, and a full-text auxiliary list goes on to the path search. Any other
        // list type leaves globalId at -1 and returns null.
        if (JNIEngine.eWordListType.REGULAR_SEARCH == wordListType || directionItem.isFlagged()) {
            realListId = directionItem.getRealListId();
            JNIEngine.eWordListType wltype = dic.getWordListInfo(realListId).getType();
            if (wltype == JNIEngine.eWordListType.DICTIONARY || wltype == JNIEngine.eWordListType.CATALOG) {
                return new JNIEngine.Span(realListId, directionItem.getGlobalId());
            } else if (wltype == JNIEngine.eWordListType.FULL_TEXT_AUXILIARY) {

                globalId = directionItem.getGlobalId();
            }
        } else if (JNIEngine.eWordListType.FULL_TEXT_AUXILIARY == wordListType) {
            realListId = directionItem.getAltListId();
            globalId = directionItem.getGlobalId();
        }

        if (realListId < 0 || globalId < 0) {
            return null;
        }
        // The chosen list becomes current on dic, which is a side effect callers inherit.
        dic.setCurrentWordlist(realListId);
        dic.resetCatalog();
        // Every path element except the last is added as a custom list, and the translations of
        // the last element are scanned. With paths [2, 5, 9], lists [2, 5] are added and the
        // translations of 9 are checked. The first pair with non-negative indices whose item brand
        // specs call the same word is returned.
        List<Integer> paths = dic.getPathsByGlobalIndex(globalId);
        if (paths.size() > 0) {
            dic.addCustomLists(paths.subList(0, paths.size() - 1));
            int pathId = paths.get(paths.size() - 1);
            if (dic.getNumberOfTranslations(pathId) > 0) {
                for (int i = 0; i < dic.getNumberOfTranslations(pathId); i++) {
                    JNIEngine.Span indexPair = dic.getRealIndexPair(pathId, i);
                    if (indexPair.end >= 0 && indexPair.start >= 0) {
                        WordItem item = dic.getItemByIndex(indexPair.start, indexPair.end);
                        if (BrandSpecs.getInstance().isSameWord(item, directionItem)) {
                            return indexPair;
                        }
                    }

                }
            }
        }
        return null;
    }


    /**
     * Code 13 messages carry the word, list id and word id, and MessageRouter's case 13 opens them
     * as a link.
     */
    public final Message buildMessage(String text, int listId, int wordId) {
        Message message = Message.obtain(handler, 13);
        message.getData().putString("word", text);
        message.getData().putInt("listId", listId);
        message.getData().putInt("wordId", wordId);
        return message;
    }

    public WordItem findWord(String text, String listId) {
        // Null or blank text, or a null list id, gives null.
        if (text == null) {
            return null;
        }
        if (text.trim().equals("") || listId == null) {
            return null;
        }

        com.evrivo.core.Dictionary dictionary = getCurrentDictionary();
        int listIdVal;
        try {
            // A non-numeric list id is printed and gives null; an id that findDirectionIndex maps
            // to -1 also gives null.
            listIdVal = Integer.parseInt(listId);
            listIdVal = dictionarySet.findDirectionIndex(listIdVal);

            if (listIdVal == -1) {
                return null;
            }

            dictionary.setCurrentWordlist(listIdVal);
            // A list using the same alphabet as the text is preferred when one exists; the word is
            // created with word id -1.
            int alphaId = DictionaryUtils.findSameAlphabetList(dictionary, listIdVal, text);
            if (alphaId >= 0) {
                dictionary.setCurrentWordlist(alphaId);
                listIdVal = alphaId;
            }
            return BrandSpecs.getInstance().createWordItem(dictionary, text, -1, listIdVal);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void showWordAt(int listId, int position) {
        scheduleLoad(selectDictionary(listId), position, 0, null);
    }

    public void setTarget(int listId, int wordId, ViewTarget searchTranslationData) {
        target = searchTranslationData;
        com.evrivo.core.Dictionary dictionary = selectDictionary(listId);
        // target is stored before playback is requested, so deliverData finds it. Locking the
        // dictionary object serializes this engine call with other code that locks the same
        // dictionary.
        synchronized (dictionary) {
            dictionary.playSoundByIndex(wordId, 0);
        }
    }

    public final void executeLookup(DictionaryLookup style, int index) {
        if (style == null) {
            return;
        }
        executor.execute(new CallbackTask(this, style, index));
    }

    public void setResultView(TranslationView initialResultView) {
        synchronized (this) {
            resultView = initialResultView;
        }
    }

    public final void openWordItem(WordItem selected) {
        WordItem w = selected;
        w = prepareWord(w);
        openWord(w);
    }

    public void sendMessage(String word, int listId, int wordId, String listName) {
        Message message = buildMessage(word, listId, wordId);
        // Unlike sendPopup, any non-null list name is added as the label, including an empty one.
        if (listName != null) {
            message.getData().putString("label", listName);
        }
        handler.sendMessage(message);
    }

    /**
     * Makes sure the dictionary set is loaded and ready for use, reloading it when forced.
     *
     * @return the error status for a successful loading or initialization of the dictionary set
     */
    public DictionaryLoader.ErrorCode ensureReady(boolean forceReload) {
        // The whole check and load runs under the controller lock. An already-loaded set that is
        // not forced only reapplies the saved selection.
        ProductType dicType;
        synchronized (this) {
            if (isReady() && !forceReload) {
                restoreSelection();
                return DictionaryLoader.ErrorCode.ERROR_NO;
            }
            dicType = ProductType.current();
            // productInfo is updated before opening, so it reflects the current product even when
            // loading fails.
            productInfo = dicType;
            DictionaryLoader.ErrorCode errorCode = initializer.open();
            if (errorCode == DictionaryLoader.ErrorCode.ERROR_NO) {
                initialize();
                // Pending downloads start only after a successful initialize.
                dictionarySet.startPendingDownloads(context);
            }

            return errorCode;
        }
    }

    public final void showWordIfPresent(WordItem item) {
        if (item != null) {
            openWord(item);
        }
    }

    public Navigator<WordItem> getWordQueue() {
        // Returns null when brand specs disable navigation, so callers must check for it.
        return BrandSpecs.getInstance().isNavigationEnabled() ? wordQueue : null;
    }

    /**
     * Returns the shared current dictionary switched to listId, or null before the set is loaded;
     * every other holder of that dictionary sees the list change.
     */
    public final Dictionary selectDictionary(int listId) {
        synchronized (this) {
            Dictionary dictionary = getCurrentDictionary();
            if (dictionary == null) {
                return null;
            }
            dictionary.setCurrentWordlist(listId);
            return dictionary;
        }
    }

    public void sendWordMessage(WordItem item) {
        // Code 12 makes the handler thread run lookupWord on the item.
        Message.obtain(handler, 12, item).sendToTarget();
    }

    /**
     * Falls back to the set's default dictionary and caches it until initialize or
     * restoreSelection replaces it.
     */
    public Dictionary getCurrentDictionary() {
        synchronized (this) {
            if (currentDictionary != null) {
                return currentDictionary;
            }
            if (dictionarySet != null) {
                currentDictionary = dictionarySet.getDefaultDictionary();
                return currentDictionary;
            }
            return null;
        }
    }

    public Dictionary getDictionaryForList(int realListId) {
        // Always uses the main dictionary, switched to the given list.
        Dictionary dictionary = getMainDictionary();
        dictionary.setCurrentWordlist(realListId);
        return dictionary;
    }

    public WordItem fetchWord(WordItem target) {
        return BrandSpecs.getInstance().loadFullWord(target);
    }

    public FlashcardManager getTranslatorEngine() {
        return getTranslator(false);
    }

    public int getWordListId(WordItem item) {
        JNIEngine.eWordListType type = item.getWordListType();
        // Search results or flagged items that carry secondary text or a subtitle get their list
        // through resolveListId; all others keep their real list id.
        if ((type == JNIEngine.eWordListType.REGULAR_SEARCH || item.isFlagged())
                && (item.getSecondaryText() != null || item.getSubtitle() != null)) {
            return resolveListId(item);
        } else {
            return item.getRealListId();
        }

    }

    public ProductType getProduct() {
        synchronized (this) {
            // Throws before the first ensureReady and after release.
            if (productInfo == null) {
                throw new IllegalStateException();
            }
            return productInfo;
        }

    }

    /**
     * Find the Dictionary object that can be used to find matches for a
     * given WordItem.
     *
     * @param w word
     * @return result
     */
    public com.evrivo.core.Dictionary getDictionaryFor(WordItem w) {
        if (w == null) {
            return null;
        }
        int listId = w.getRealListId();
        return getDictionaryForList(listId);
    }

    public boolean isReady() {
        return readyLatch.getCount() == 0 && dictionarySet != null;
    }

    /**
     * getLooper blocks until the new thread has prepared its looper, so the handler is usable once
     * the constructor returns.
     */
    class LoaderThread {
        public final Looper looper;
        public final Handler handler;

        public LoaderThread() {
            HandlerThread thread = new HandlerThread("loader");
            thread.start();
            looper = thread.getLooper();
            handler = new Handler(looper);
        }


    }

    /**
     * Message codes: 11 plays sound data in mode 2, 12 runs lookupWord, 13 opens a link word, and
     * 14 shows a placeholder item at a list position.
     */
    public class MessageRouter extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11: {
                    deliverData(
                            msg.getData().getByteArray("data"),
                            msg.getData().getInt("freq"),
                            2
                    );
                    break;
                }
                case 12:
                    WordItem item = (WordItem) msg.obj;
                    lookupWord(item);
                    break;


                case 13: {

                    Dictionary dictionary = getCurrentDictionary();
                    // The catalog path is saved and restored around resetCatalog and
                    // createWordItem, so creating the item leaves the dictionary's catalog
                    // position unchanged.
                    LinkedList<Integer> prevPath = dictionary.getCurrentPath();
                    dictionary.resetCatalog();
                    int listId = msg.getData().getInt("listId");
                    String word = msg.getData().getString("word");
                    // A missing word id defaults to -1.
                    int wordId = msg.getData().getInt("wordId", -1);
                    WordItem directionItem = BrandSpecs.getInstance().createWordItem(dictionary,
                            word,
                            wordId,
                            listId
                    );
                    dictionary.setCatalogPath(prevPath);
                    TranslateArgs args = (TranslateArgs) msg.getData().getSerializable("translateArgs");
                    if (directionItem != null && args != null) {
                        directionItem.setFormatting(args);
                    }
                    // Popups are marked checked, so openWord skips immediate display and only
                    // queues the translation.
                    boolean isPopup = msg.getData().containsKey("popup");
                    if (directionItem != null && isPopup) {
                        directionItem.setChecked(isPopup);
                    }
                    if (BrandSpecs.getInstance().isWordFoundCheckEnabled()
                            && !wordListener.onWordFound(directionItem, word)) {
                        break;
                    }
                    if (directionItem != null) {
                        // A popup item gets index -1, is hidden and disabled, and shows no running
                        // heads. Unless brand specs keep popup state, it also becomes an
                        // abbreviated, marked, not-loaded phrase.
                        if (isPopup) {
                            directionItem.setReversed(false);
                            if (!BrandSpecs.getInstance().keepsPopupState()) {
                                directionItem.phrase = true;
                                directionItem.setMarked(true);
                                directionItem.withLoaded(false);
                                directionItem.setAbbreviated(true);
                            }
                            directionItem.setIndex(-1);
                            directionItem.setVisible(false);
                            directionItem.setEnabled(false);
                            directionItem.getFormatting().showRunningHeads = false;
                        } else {
                            // A regular link is reversed unless its list is an additional-info or
                            // morphology list, and it is selected exactly when it is not reversed.
                            directionItem.setReversed(
                                    !dictionarySet.getAdditionalInfoIndexes().contains(directionItem.getRealListId())
                                            && !dictionarySet.getMorphologyArticleIndexes().contains(directionItem.getRealListId())
                            );
                            directionItem.setSelected(!directionItem.isReversed());
                        }
                        directionItem.withTitle(msg.getData().getString("label"));
                        if (BrandSpecs.getInstance().canOpenWord(DictionaryController.this, directionItem)) {
                            openWordItem(directionItem);
                            break;
                        }
                    }
                    // When the item is null or brand specs refuse to open it, a regular link falls
                    // back to showing the article in the result view; popups show nothing.
                    if (!isPopup) {
                        TranslationView result = resultView;
                        if (result != null) {
                            result.showArticle(listId, word);
                        }
                    }
                    break;
                }


                case 14: {
                    // Sent by scrollToWord with the list id and the found word position.
                    Dictionary d = getMainDictionary();
                    WordItem wi = d.createPlaceholderItem(
                            msg.getData().getInt("listId"),
                            msg.getData().getInt("position")
                    );
                    showWordIfPresent(wi);
                    break;
                }
                default:
                    super.handleMessage(msg);
            }

        }


        /**
         * Runs under the router's lock. A pending target receives the data once; otherwise
         * game-only products play inline on the calling thread and all others play on the loader
         * thread.
         */
        public void deliverData(byte[] data, int freq, int mode) {
            synchronized (this) {
                if (target != null) {
                    ((SoundDurationCallback) target).buildSound(data, freq, mode);
                    target = null;
                } else {
                    if (LaunchApplication.getCurrentProduct().isGameOnly()) {
                        new CacheWriter(data, freq, mode).run();
                    } else {
                        Runnable task = new CacheWriter(data,freq,mode);
                        if (loaderThread == null) {
                            loaderThread = new LoaderThread();
                        }
                        loaderThread.handler.post(task);
                    }
                }
            }

        }


    }
}
