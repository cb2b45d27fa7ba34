/*
 * Renders dictionary articles in a WebView and turns links clicked inside them into app actions.
 * openWord cancels queued bridge messages and the current load, then asks the brand settings to
 * open the article. The web view client then records each translation page in a back/forward
 * history and reports start and finish to the registered callbacks. handleUrl dispatches on the
 * link scheme to cross-references, sounds, images, tables, mail, web pages and voice recording. A
 * JavaScript bridge lets page scripts post requests back onto the main thread, and subclasses
 * supply the concrete rendering methods.
 */
package app.html;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.dictionary.ui2.BrandSpecs;
import app.dictionary.ui2.record.AudioRecorder;
import app.firstuse.FirstUseTips;
import app.firstuse.FirstUseTopic;
import app.catalog.AppUtils;
import app.catalog.BaseDownloadManager;
import app.catalog2.ComponentItem;
import app.catalog2.Product2;
import app.util.DictionaryUtils;
import app.util.ResourceUtils;
import app.dictionary.DictionaryController;
import app.lookup.sound.SoundClient;
import app.permission.PermissionHolder;

import com.torvibex.ActionBarActivity;
import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TranslationImageActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;

import java.net.URLDecoder;
import java.util.EnumSet;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TranslationView {

    /**
     * Not final because pager subclasses swap it when the visible page changes; every method that
     * loads a URL acts on whichever web view is current at that moment.
     */
    public WebView webView;
    public AdditionalHtmlInfo articleListener;
    public final ActionBarActivity activity;
    /**
     * Back/forward list of opened words. index points at the current item and is moved only by
     * goBack, goForward and onPageStarted.
     */
    public final Navigator<WordItem> history;
    public final DictionaryController host;
    /**
     * this is inline mode
     */
    public final boolean inlineMode;
    public TranslationJsInterface jsInterface;
    public TranslationCallbacks listener;
    public WordItem currentWord;
    /**
     * Set before an image or table viewer is started; while the host's result view is busy,
     * shouldOverrideUrlLoading consumes every link. Declared volatile so a change made on one
     * thread is seen on others.
     */
    public volatile boolean busy;
    public final View.OnTouchListener touchListener = new ConsumeTouchListener(this);
    /**
     * Set only when the brand uses the API client, the same condition under which handleUrl calls
     * it for dictionary links.
     */
    public DrmServiceFragment apiClient;
    /**
     * Stays null unless the brand supports recording; the record and play schemes in handleUrl use
     * it.
     */
    public AudioRecorder recorder;

    public TranslationView(ActionBarActivity activity,
            DictionaryController host, WebView webView, boolean inlineMode) {
        this(activity, host, webView, inlineMode, null);
    }

    public TranslationView(ActionBarActivity activity, DictionaryController host,
            WebView inner, boolean inlineMode, Navigator<WordItem> history) {
        this.activity = activity;
        this.host = host;
        webView = inner;
        this.inlineMode = inlineMode;
        // A null history gets a fresh empty navigator, so history is never null afterwards.
        this.history = history != null ? history : new Navigator<WordItem>();
        if (BrandSpecs.getInstance().useApiClient()) {
            // The service fragment is looked up by tag first, so building another view in the same
            // activity reuses the attached fragment instead of adding a second one.
            Fragment fragment = activity.getSupportFragmentManager()
                    .findFragmentByTag("API_CLIENT");
            if (fragment instanceof DrmServiceFragment)
                apiClient = (DrmServiceFragment) fragment;
            else {
                FragmentTransaction transaction = activity
                        .getSupportFragmentManager().beginTransaction();
                transaction.add(apiClient = new DrmServiceFragment(),
                        "API_CLIENT");
                // commit only schedules the transaction, but apiClient already holds the new
                // fragment, so it is usable right away.
                transaction.commit();
            }
        }
        if (BrandSpecs.getInstance().supportsRecording())
            recorder = new AudioRecorder(new HostListener(this));
    }

    public void setListener(TranslationCallbacks callbacks) {
        this.listener = callbacks;
    }

    /**
     * Opening is serialized on this object. A null item does nothing, which makes goBack and
     * goForward at the ends of history no-ops. For a real item, queued bridge messages and the
     * current load are cancelled and the session reset before the brand settings open the article,
     * so queued actions from the previous page are dropped.
     */
    public final void openWord(WordItem item, boolean newOpening) {
        synchronized (this) {
            if (item != null) {
                if (jsInterface != null)
                    TranslationJsInterface.clearPending(jsInterface);
                webView.stopLoading();
                if (host.session != null)
                    host.session.reset();
                if (listener != null)
                    listener.onBeforeOpen();
                BrandSpecs.getInstance().openArticle(host, item, newOpening);
            }
        }
    }

    /**
     * Shows the current word again.
     */
    public void refresh() {
        // Nothing happens while currentWord is still null.
        openWord(currentWord, false);
    }

    public void goBack() {
        // The analytics event is logged even when there is nothing to go back to.
        LaunchApplication.instance.getAnalytics().logEvent("OPEN_ARTICLE", "SESSION_BACK");
        // When Navigator allows it, the index is decremented before the lookup: items [A,B,C] at
        // index 2 open B and leave the index at 1; otherwise null is passed and nothing opens.
        openWord(history.canGoBack() ? history.items.get(--history.index) : null, false);
    }

    public void goForward() {
        LaunchApplication.instance.getAnalytics().logEvent("OPEN_ARTICLE", "SESSION_FORWARD");
        // Mirror of goBack: with items [A,B,C] at index 0 the index becomes 1 and B opens.
        openWord(history.canGoForward() ? history.items.get(++history.index) : null, false);
    }

    public boolean canGoBack() {
        // True as soon as an earlier item exists, for example at index 1.
        return history.index > 0;
    }

    public boolean canGoForward() {
        // With three items, index 0 or 1 allows going forward and index 2 does not.
        return history.index < history.items.size() - 1;
    }

    /**
     * Returns true when the scheme is one of those handled here, which tells the web view not to
     * load the URL itself; any other scheme returns false.
     */
    public final boolean handleUrl(String url) {
        Uri link = Uri.parse(url);
        String scheme = link.getScheme();
        // Table links keep the host session; every other scheme resets it before dispatch.
        if (!scheme.equals("table") && host.session != null)
            host.session.reset();
        int listId = 0;
        try {
            listId = Integer.parseInt(link.getPathSegments().get(0));
        } catch (Exception e) {
        }
        if (scheme.equals("dict")) {
            String dictId = link.getQueryParameter("lang");
            // The main dictionary is switched to the link's word list before the target is looked
            // up.
            host.getMainDictionary().setCurrentWordlist(listId);
            // The fragment carries the URL-encoded headword.
            String entityName = URLDecoder.decode(link.getFragment());
            if (BrandSpecs.getInstance().isLinkAllowed(dictId, entityName,
                    currentWord)) {
                // One of three routes follows: the remote API client, a popup in the matching
                // local direction, or a regular lookup opened in this view.
                if (BrandSpecs.getInstance().useApiClient()) {
                    apiClient.callService(dictId, entityName);
                } else if (BrandSpecs.getInstance().shouldUseDirectLookup(
                        activity, host)) {
                    int localId = host.dictionarySet.findDirectionIndex(Integer
                            .parseInt(dictId));
                    // findDirectionIndex returns -1 when the language id has no local direction,
                    // and the link is then ignored.
                    if (localId != -1)
                        host.sendPopup(entityName, localId, -1, null);
                } else {
                    WordItem item = host.findWord(entityName, dictId);
                    // The word opens only if it is found, the optional cross-reference check
                    // accepts it, and the brand allows opening it.
                    if (item != null
                            && (!BrandSpecs.getInstance().isCrossRefChecked() || host.wordListener
                                    .onWordFound(item, entityName))
                            && BrandSpecs.getInstance().canOpenWord(host, item)) {
                        item.setAbbreviated(true);
                        LaunchApplication.instance.getAnalytics().logEvent("OPEN_ARTICLE", "CROSS_REFERENCE");
                        openWord(item, true);
                    }
                }
            }
        } else if (scheme.equals("sound")) {
            // A missing or non-numeric id throws NumberFormatException out of handleUrl.
            int soundId = Integer.valueOf(link.getQueryParameter("id"));
            playSound(activity, host, listId, soundId, link.getQueryParameter("lang"));
        } else if (scheme.equals("extsnd"))
            showExternalSound(activity, host, link, listId,
                    link.getQueryParameter("extDixtId"));
        else if (scheme.equals("link")) {
            String anchor = link.getFragment();
            // A swipe parameter turns the link into a page slide: "forward" slides forward and any
            // other value slides backward.
            if (link.getQueryParameter("swipe") != null)
                onPageSlide("forward".equals(link.getQueryParameter("swipe")));
            else if (Boolean.parseBoolean(link.getQueryParameter("self"))) {
                // self=true points at an anchor in this same article. For dictionary lists a
                // first-use tip is shown with the scroll task passed to it; other lists scroll at
                // once.
                boolean isDict = JNIEngine.eWordListType.DICTIONARY
                        .equals(host.getMainDictionary()
                                .getWordListInfo(listId).getType());
                Runnable showAnchor = new ScrollToAnchorTask(this, anchor);
                if (isDict)
                    new FirstUseTips(FirstUseTopic.ARTICLE_GO_PART_SPEECH)
                            .show(activity, showAnchor);
                else
                    showAnchor.run();
            } else {
                // An empty fragment yields a null label.
                String label = TextUtils.isEmpty(anchor) ? null : URLDecoder
                        .decode(anchor);
                // A link without an id throws here, outside the try block below.
                int articleId = Integer.parseInt(link.getQueryParameter("id"));
                if (listId >= 0 && articleId >= 0
                        && host.wordListener != null) {
                    // In twelve-words mode, lists of the popup-article type open in a popup
                    // instead of going through the word listener.
                    if (AppUtils.twelveWordsMode
                            && host.dictionarySet.listsByType.get(
                                    JNIEngine.eWordListType.POPUP_ARTICLES)
                                    .contains(listId))
                        host.sendPopup(null, listId, articleId, null);
                    else
                        try {
                            // The type parameter indexes LinkType.values(), so type=0 selects the
                            // first constant; an out-of-range or missing value ends in the catch
                            // below.
                            AdditionalListLink abbr = new AdditionalListLink(
                                    LinkType.values()[Integer.parseInt(link
                                            .getQueryParameter("type"))],
                                    listId, articleId, label);
                            // Path links are checked against the catalog and downgraded to plain
                            // article links when the entry has no hierarchy to navigate.
                            if (abbr.type == LinkType.PATH) {
                                Dictionary dict = host
                                        .getDictionaryForList(abbr.listId);
                                // the dictionary path is saved and restored around the check
                                LinkedList<Integer> saved = dict.getCurrentPath();
                                try {
                                    dict.resetCatalog();
                                    LinkedList<Integer> path = dict.getPathsByGlobalIndex(abbr.entryId);
                                    // The check fails when the path is empty or its last index has
                                    // no hierarchy under the lists built from all earlier indexes;
                                    // for example, path [4,7,2] checks 2 against lists built from
                                    // [4,7].
                                    if (path.isEmpty() || !dict.addCustomLists(path.subList(0, path.size() - 1)).hasHierarchy(path.getLast()))
                                        abbr = new AdditionalListLink(
                                                LinkType.ARTICLE, abbr.listId,
                                                abbr.entryId, abbr.label);
                                } finally {
                                    // Restoring in finally leaves the dictionary's browsing
                                    // position unchanged even when the check throws.
                                    dict.resetCatalog().setCatalogPath(saved);
                                }
                            }
                            LaunchApplication.instance.getAnalytics().logEvent("OPEN_ARTICLE",
                                    "LINK");
                            host.wordListener.onItemReady(abbr);
                        } catch (Exception e) {
                            // Failures are only printed, and handleUrl still returns true.
                            new Exception("Can't open link: " + link, e)
                                    .printStackTrace();
                        }
                }
            }
        } else if (scheme.equals("info"))
            host.scrollToWord(listId, link.getFragment());
        else if (scheme.equals("image")) {
            // busy is set before the viewer starts and is also passed along as an extra.
            busy = true;
            activity.startActivity(new Intent(activity, TranslationImageActivity.class)
                            .putExtra("holding_translate_busy", busy)
                            .putExtra("w", activity.getScreenType())
                            .putExtra("tag", "img")
                            .putExtra("url",
                                    new Uri.Builder().scheme("http")
                                            .encodedAuthority(link.getAuthority())
                                            .encodedPath(link.getPath()).build().toString()));
        } else if (scheme.equals("extimage")) {
            Product2 product = LaunchApplication.getCurrentProduct();
            // Uses the first PICT component for the current demo flag; the viewer opens only if
            // that base is downloaded or in assets.
            BaseDownloadManager.BaseState base = BaseDownloadManager.getInstance()
                    .getBaseState(
                            product,
                            product.getItemsByFlagAndType(
                                    LaunchApplication.isDemo(),
                                    new ComponentItem.ComponentType[]{ComponentItem.ComponentType.PICT}).get(0));
            if (EnumSet.of(BaseDownloadManager.BaseState.DOWNLOADED, BaseDownloadManager.BaseState.ASSETS).contains(base)) {
                busy = true;
                activity.startActivity(new Intent(activity,
                        TranslationImageActivity.class)
                        .putExtra("holding_translate_busy", busy)
                        .putExtra("w", activity.getScreenType())
                        .putExtra("tag", "extimage")
                        .putExtra(
                                "url",
                                new Uri.Builder().scheme("http")
                                        .encodedAuthority(link.getEncodedAuthority())
                                        .encodedPath(link.getEncodedPath())
                                        .build().toString()));
            } else if (BrandSpecs.getInstance().canShowMissingImage())
                AppUtils.showTaggedMessage(
                        activity,
                        ResourceUtils
                                .getStringByName("missing_ext_img"),
                        new OpenDictionaryManagerTask(this));
        } else if (scheme.equals("table")) {
            busy = true;
            activity.startActivity(new Intent(activity, TranslationImageActivity.class)
                    .putExtra("holding_translate_busy", busy)
                    .putExtra("w", activity.getScreenType())
                    .putExtra("tag", "table")
                    .putExtra("url", link.getPath().substring(1)));
        } else if (scheme.equals("mailto")) {
            Intent sendMail = BrandSpecs.getInstance().createMailIntent(activity, url);
            // The mail intent is started only if some activity can resolve it.
            if (sendMail.resolveActivity(activity.getPackageManager()) != null)
                    activity.startActivity(sendMail);
        } else if (scheme.equals("http")) {
            // The whole URL, decoded, is handed over, not only its path.
            app.util.AppUtils.openUrl(activity, URLDecoder.decode(url));
        } else if (scheme.equals("startrecord")) {
            // Recording needs the microphone permission; without it, a permission request is
            // dispatched that replays this same URL once the permission is granted.
            boolean hasMicPermission = ContextCompat.checkSelfPermission(activity
                    .getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            if (hasMicPermission) {
                // The page's onRecordClick script runs only when recording actually started, and
                // it receives the link authority.
                if (recorder.startRecording(link.getAuthority())) {
                    String authority = link.getAuthority();
                    if (webView != null) {
                        webView.loadUrl("javascript:onRecordClick('"
                                + authority + "')");
                    }
                }
            } else
                activity.dispatchToFragments(new RecordPermissionRequest(
                        activity, this, url));
        } else if (scheme.equals("stoprecord")) {
            // The page is told to stop first, then the recorder itself is stopped.
            stopRecord(link.getAuthority());
            recorder.stopRecording();
        } else if (scheme.equals("startplay")) {
            // As with recording, the page's onPlayClick runs only if playback started.
            if (recorder.play(link.getAuthority())) {
                String authority = link.getAuthority();
                if (webView != null) {
                    webView.loadUrl("javascript:onPlayClick('" + authority
                            + "')");
                }
            }
        } else if (scheme.equals("stopplay")) {
            stopPlay(link.getAuthority());
            recorder.stopPlayback();
        } else
            return false;
        return true;
    }

    /**
     * Returns a sound link's duration from the host's sound data. Other schemes, sound links whose
     * list or id cannot be parsed, and links with no positive stored duration all give 0.
     */
    public final long soundDurationOf(String url) {
        Uri link = Uri.parse(url);
        String scheme = link.getScheme();
        long duration = 0L;
        if (scheme.equals("sound")) {
            int listId;
            int soundId;
            try {
                listId = Integer.parseInt(link.getPathSegments().get(0));
                soundId = Integer.valueOf(link.getQueryParameter("id"));
            } catch (Exception e) {
                return duration;
            }
            // A one-element array lets the callback write its answer back; it is read right after
            // setTarget returns, so only a value stored by then counts.
            long[] result = {0L};
            host.setTarget(listId, soundId, new SoundDurationCallback(this, result));
            if (result[0] > 0L)
                duration = result[0];
            return duration;
        }
        if (scheme.equals("extsnd")) {
            // no duration is known for external sounds
        }
        return 0L;
    }

    /**
     * Must run for each web view this class draws into. It installs a new bridge under the name
     * Android and replaces jsInterface and its handler, so openWord afterwards cancels messages
     * only on the newest bridge.
     */
    public void setupWebView() {
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(
                jsInterface = new TranslationJsInterface(this), "Android");
        webView.setFocusableInTouchMode(false);
        webView.setFocusable(true);
        webView.setWebViewClient(new TranslationWebViewClient());
        // Text zoom and minimum font size are applied again so the page follows the system font
        // scale.
        applyTextZoom(activity, webView);
        resetMinimumFontSize(webView);
    }

    public void resetWebViewClient() {
        webView.setWebViewClient(new TranslationWebViewClient());
    }

    /**
     * Reacts only to URLs starting with the translation prefix that loadHtml uses, so clear pages
     * and other loads reach no callback.
     */
    final class TranslationWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Also skipped when the activity is finishing, no listener is set, or there is no
            // content view.
            if (!activity.isFinishing()
                    && url.startsWith("shdd:/translation") && listener != null
                    && getContentView() != null) {
                if (currentWord != null) {
                    // Builds an accessibility description from details, word, then part of speech
                    // and transcription when present: details "d1", word "cat" and part of speech
                    // "n" give "d1,cat,wordPartOfSpeech-n".
                    StringBuilder desc = new StringBuilder();
                    desc.append(currentWord.getDetails());
                    desc.append(',');
                    desc.append(currentWord.getWord());
                    if (currentWord.getPartOfSpeech() != null
                            && !currentWord.getPartOfSpeech().equals(""))
                        desc.append(",wordPartOfSpeech-").append(
                                currentWord.getPartOfSpeech());
                    if (currentWord.getTranscription() != null
                            && !currentWord.getTranscription().equals(""))
                        desc.append(",wordSortKey-").append(
                                currentWord.getTranscription());
                    getContentView().setContentDescription(desc);
                }
                listener.onPageFinished();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!activity.isFinishing()
                    && url.startsWith("shdd:/translation")) {
                // Words from popup-article lists never enter the history.
                if (currentWord != null
                        && !host.dictionarySet
                                .getListIndexes(JNIEngine.eWordListType.POPUP_ARTICLES).contains(
                                        currentWord.getRealListId())) {
                    // A word equal to the current history item is not added again, so refresh,
                    // goBack and goForward leave the list as it is.
                    boolean isCurrent = !history.items.isEmpty()
                            && history.items.get(history.index).equals(currentWord);
                    if (!isCurrent) {
                        // drop the forward part of the history and append the word
                        int next = history.index + 1;
                        // For example, items [A,B,C] at index 0 with new word D: B and C are
                        // cleared, D is appended, and the index becomes 1, giving [A,D].
                        if (history.items.size() > next)
                            history.items.subList(next, history.items.size()).clear();
                        history.items.add(currentWord);
                        history.index = history.items.size() - 1;
                    }
                }
                if (listener != null)
                    listener.onPageStarted();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            TranslationView results = host.resultView;
            // Returning true keeps the web view from loading the URL. This happens while the
            // host's result view is busy, when the activity is not current, or when handleUrl
            // handled the scheme.
            return results != null && results.busy
                || !activity.isCurrentActivity() || handleUrl(url);
        }
    }

    public void clearView(WebView web) {
        web.stopLoading();
        web.loadDataWithBaseURL("shdd:/clear", "", "text/html", null, null);
    }

    /**
     * Asks the page script for a block's switch state, and a null block id sends nothing; the
     * reply comes back through the bridge's onSwitchBlockInfoReceived.
     */
    public void requestSwitchState(String blockId) {
        if (blockId != null)
            webView.loadUrl(
                    "javascript:OnSwitchStateInfoRequested('" + blockId + "')");
    }

    public void switchBlocks(String state) {
        // A null or empty state calls SwitchBlocks with no argument; otherwise the state is passed
        // as a double-quoted string literal.
        if (TextUtils.isEmpty(state))
            webView.loadUrl("javascript:SwitchBlocks()");
        else
            webView.loadUrl("javascript:SwitchBlocks(\"" + state + "\")");
    }

    public static void applyTextZoom(Context context, WebView webView) {
        // A font scale of 1.5 gives zoom 150; the cast drops any fraction.
        webView.getSettings().setTextZoom(
                (int) (100f * context.getResources().getConfiguration().fontScale));
    }

    public static void resetMinimumFontSize(WebView webView) {
        // A minimum of 1 keeps the web view from enlarging small text that the page sets.
        webView.getSettings().setMinimumFontSize(1);
    }

    public static void loadHtml(WebView webView, String content) {
        // The base URL becomes the translation prefix plus the content hash and "h", so hash 42
        // gives shdd:/translation42h and null content gives just the prefix. The same string is
        // stored as a view tag under a fixed key.
        String uid = "shdd:/translation";
        webView.clearHistory();
        webView.setTag(-1168244736, uid += (content != null ? content.hashCode()
                + "h" : ""));
        webView.loadDataWithBaseURL(uid, content, "text/html", null, null);
    }

    public abstract View getContentView();

    public abstract void showWordWithParts(WordItem item, String shortArticle,
                                              String fullArticle, AdditionalHtmlInfo listener);
    public abstract void showHeadword(String content, AdditionalHtmlInfo listener);
    public abstract void showArticle(int listId, String wordlist);
    public abstract void showWord(WordItem item);
    public abstract boolean isReady();

    /**
     * The base version throws IllegalAccessError, so any subclass on which this is called must
     * override it.
     */
    public void onPageReady() {
        throw new IllegalAccessError();
    }
    public abstract void onSwitchBlocks(JSONObject blockInfo);
    public abstract void onSwitchStateChanged();

    /**
     * Throws like onPageReady unless overridden.
     */
    public void onViewReady() {
        throw new IllegalAccessError();
    }

    /**
     * Throws unless a subclass overrides it.
     */
    public void onPause() {
        throw new IllegalAccessError();
    }
    /**
     * Throws unless a subclass overrides it.
     */
    public void onStop() {
        throw new IllegalAccessError();
    }

    public static void playSound(ActionBarActivity activity, DictionaryController host, int listId,
                                  int entryId, String abbr) {
        // Playback is left to the brand settings, which receive a task wrapping the host, list and
        // entry.
        IntRangeTask target = new IntRangeTask(host, listId, entryId);
        BrandSpecs.getInstance().requestSoundPlay(activity, target, abbr);
    }

    /**
     * Handles an external sound link by the state of its component. With no component for the
     * current demo flag, a demo build whose full product has it shows a purchase prompt, and
     * otherwise nothing happens. A downloaded or bundled sound base scrolls the host to the word;
     * otherwise the sound dialog opens when supported, or a missing-sound message offers the
     * dictionary manager.
     */
    public static void showExternalSound(ActionBarActivity activity,
                                          DictionaryController host, Uri link, int listId, String extDixtId) {
        Product2 product = LaunchApplication.getCurrentProduct();
        ComponentItem sound = product.findItem(extDixtId,
                LaunchApplication.isDemo());
        if (sound == null) {
            if (LaunchApplication.isDemo()
                    && LaunchApplication.getCurrentProduct().findItem(extDixtId,
                    false) != null) {
                try {
                    AppUtils.showTaggedMessage(
                            activity,
                            ResourceUtils
                                    .getStringByName("promo_buy_to_get_sound_message"),
                            new ShowLauncherTask(activity));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        String entityName = URLDecoder.decode(link.getFragment());
        BaseDownloadManager.BaseState base = BaseDownloadManager.getInstance().getBaseState(
                product, sound);
        if (EnumSet.of(BaseDownloadManager.BaseState.DOWNLOADED, BaseDownloadManager.BaseState.ASSETS).contains(base)) {
            // The component id string is converted by bytesToInt and byte-reversed to give the
            // dictionary index used to find its list.
            int dictIndex = DictionaryUtils.reverseBytes(DictionaryUtils
                    .bytesToInt(extDixtId));
            host.scrollToWord(host.dictionarySet.getListIdByDictId(dictIndex), entityName);
        } else if (BrandSpecs.getInstance().hasSoundSupport())
            SoundClient.showSoundDialog(activity, listId,
                    extDixtId, entityName);
        else {
            try {
                AppUtils.showTaggedMessage(
                        activity,
                        ResourceUtils
                                .getStringByName("missing_ext_sound"),
                        new OpenDictionaryManagerActivityTask(activity));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing here; pager subclasses override it to report slides.
     */
    public void onPageSlide(boolean next) {
    }
    public final void stopRecord(String authority) {
        if (webView != null) {
            webView.loadUrl("javascript:onStopRecordClick('" + authority + "')");
        }
    }

    public final void stopPlay(String authority) {
        if (webView != null) {
            webView.loadUrl("javascript:onStopPlayClick('" + authority + "')");
        }
    }

    /**
     * Holds a record link that had to wait for the microphone permission.
     */
    public static class RecordPermissionRequest extends PermissionHolder {
        public final TranslationView owner;
        public final String pendingUrl;

        public RecordPermissionRequest(ActionBarActivity activity,
                TranslationView owner, String pendingUrl) {
            super(activity, Manifest.permission.RECORD_AUDIO);
            this.owner = owner;
            this.pendingUrl = pendingUrl;
        }

        @Override
        public void request(RequestState status) {
            // Only a granted permission replays the stored URL; any other outcome drops it.
            if (EnumSet.of(RequestState.ALREADY_GRANTED, RequestState.GRANTED)
                    .contains(status)) {
                owner.handleUrl(pendingUrl);
            }
        }
    }

    /**
     * The owner implements this to hear about translation pages: start and finish come from the
     * web view client, and onBeforeOpen comes from openWord.
     */
    public interface TranslationCallbacks {
        void onPageStarted();

        void onPageFinished();

        void onBeforeOpen();

        boolean isActive();
    }

    /**
     * Bridge exposed to page scripts. Its methods are called on a WebView thread rather than the
     * main thread, so actions that touch the UI are posted as tasks to a main-looper handler,
     * while a few calls answer directly.
     */
    public static class TranslationJsInterface {
        public TranslationJsInterface(TranslationView translation) {
            this.translation = translation;
            // Bound to the activity's main looper, so posted tasks run on the UI thread.
            handler = new HostHandler(this, translation.activity.getMainLooper());
            int color = app.util.AppUtils.getHighlightColor(translation.activity);
            // Writes the highlight color as CSS rgba with its alpha lowered by 40 of 255, so
            // 0xFF336699 gives red 51, green 102, blue 153 and alpha 215/255, about 0.843.
            colorRgba = new StringBuilder().append("rgba(")
                    .append(Integer.toString((color >>> 16) & 0xFF))
                    .append(",").append(Integer.toString((color >>> 8) & 0xFF))
                    .append(",").append(Integer.toString(color & 0xFF))
                    .append(",").append(Float.toString(((color >>> 24) - 40f) / 255)).append(")").toString();
        }

        /**
         * Removes queued messages for every id in pendingMessages, so tasks still queued from a
         * page being replaced are dropped.
         */
        public static void clearPending(TranslationJsInterface self) {
            for (int messageId : self.pendingMessages)
                self.handler.removeMessages(messageId);
        }

        @JavascriptInterface
        public long getSoundDuration(String soundUrl) {
            // Answered synchronously, unlike most bridge calls.
            return translation.soundDurationOf(soundUrl);
        }

        @JavascriptInterface
        public void mailTo(String email, String subject) {
            handler.sendMessage(Message.obtain(handler, MessageType.MAIL_TO,
                    new SendMailTask(this, email, subject)));
        }

        @JavascriptInterface
        public void log(String message) {
            // Script messages go to the error log with a "js: " prefix.
            Log.e("shdd", "js: " + message);
        }

        @JavascriptInterface
        public void goMarket() {
            handler.sendMessage(Message.obtain(handler, MessageType.GO_MARKET, new RateAppTask(this)));
        }

        @JavascriptInterface
        public void morpho() {
            handler.sendEmptyMessage(MessageType.MORPHO);
        }

        @JavascriptInterface
        public void showPopup(int left, int top) {
            handler.sendMessage(Message.obtain(handler, MessageType.SHOW_POPUP,
                    new WordSelectionTask(this, left, top)));
        }

        @JavascriptInterface
        public void translate(String gender, String wordList) {
            handler.sendMessage(Message.obtain(handler, MessageType.TRANSLATE,
                    new DictionaryLinkTask(this, gender, wordList)));
        }

        @JavascriptInterface
        public void buyApp() {
            handler.sendEmptyMessage(MessageType.BUY);
        }

        @JavascriptInterface
        public void addToFavourites() {
            handler.sendEmptyMessage(MessageType.ADD_TO_FAVOURITES);
        }

        @JavascriptInterface
        public void deleteFromFavourites() {
            handler.sendEmptyMessage(MessageType.DELETE_FROM_FAVOURITES);
        }

        @JavascriptInterface
        public String color() {
            return colorRgba;
        }

        @JavascriptInterface
        public void pronounce() {
            handler.sendEmptyMessage(MessageType.PRONOUNCE);
        }

        @JavascriptInterface
        public void onSwitchBlockInfoReceived(String stateInfo) {
            try {
                // Invalid JSON is printed and otherwise ignored.
                translation.onSwitchBlocks(new JSONObject(stateInfo));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void onSwitchStateChanged() {
            translation.onSwitchStateChanged();
        }

        @JavascriptInterface
        public boolean isSwitchControlAffectedByAppSettings(int blockId) {
            return BrandSpecs.getInstance().isSwitchAffected(blockId);
        }

        @JavascriptInterface
        public void scrollToFirstHighLight(int count, int left) {
            handler.sendMessage(Message.obtain(handler,
                    MessageType.SCROLL_TO_FIRST_HIGHLIGHT,
                    new ScrollToHighlightTask(this, count, left)));
        }

        public final Handler handler;
        public final String colorRgba;
        /**
         * Built by Utils.getIntConstants from MessageType; clearPending removes queued messages
         * for these ids.
         */
        public final LinkedList<Integer> pendingMessages = Utils
                .getIntConstants(MessageType.class);

        @SuppressWarnings("unused")
        private interface MessageType {
            /**
             * Message ids the handler receives; each posting method uses one of them as the
             * message's what value.
             */
            int SCROLL_TO_FIRST_HIGHLIGHT = 0, TRANSLATE = 3,
                    GO_MARKET = 7, BUY = 4, MORPHO = 2, PRONOUNCE = 1,
                    SHOW_POPUP = 5, ADD_TO_FAVOURITES = 8,
                    DELETE_FROM_FAVOURITES = 9, MAIL_TO = 6;
        }

        public final TranslationView translation;
    }

}
