/*
 * Configures a favourites-import flavour of the dictionary app, choosing its fragment, search
 * types, list helpers, row binding, sound icons and script/style strings. getDictionary and
 * loadFavourites build a Dictionary the same way, over a freshly opened JNIEngine plus an optional
 * disabled SearchEngine cache. loadFavourites then asks BrandSpecs for a host session, prepares
 * it, and hands it to a background FavouritesLoader2 thread held in importThread.
 * isFavouritesRunning and the guard in loadFavourites both read that thread's liveness, so only
 * one import runs at a time.
 */
package app.dictionary.ui2;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import app.catalog2.Product2;
import app.dictionary.DictionaryController;
import app.dictionary.DictionaryLoader;
import app.dictionary.SearchEngine;
import app.dictionary.ui.BreadcrumbSearchFragment;
import app.dictionary.ui.ContentListener;
import app.dictionary.ui.WordsBaseFragment;
import app.dictionary.view.CursorWordAdapter;
import app.dictionary.view.ItemViewHolder;
import app.favourites.FavouritesInitializer;
import app.favourites.PhraseFavouritesParser;
import app.folder.WordListStore;
import app.html.WordPairHolder.StringPair;
import app.dictionary.search.SearchType;
import app.dictionary.search.helpers.DictionaryResultsHelper;
import app.dictionary.search.helper.ListHelper;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.xml.sax.helpers.DefaultHandler;

public class FavouritesImporter extends DemoDictionaryConfig {

    /**
     * Set only by loadFavourites; null until the first import starts, and kept after the thread
     * ends so its liveness can still be checked.
     */
    public Thread importThread;

    /**
     * Builds a dictionary for the current product; the engine must open or an
     * IllegalStateException wrapping the cause is thrown, naming LaunchApplication.basePath.
     */
    @Override
    public Dictionary getDictionary() {
        if (getProduct() == null){
            throw new IllegalStateException("Cant init dictionary for favourites import if ProductForEveryAutoStart unavailable ");
        }
        Product2 product = LaunchApplication.getCurrentProduct();
        LaunchApplication app = LaunchApplication.instance;
        JNIEngine engine = new JNIEngine();
        try{
            // The bare exception thrown on a false return is caught just below and rewrapped, so
            // both failure kinds surface as the same message.
            if(!DictionaryLoader.openEngineFor(app, LaunchApplication.getCurrentProduct(), true, null, engine)){
                throw new IllegalStateException();
            }
        }catch (Exception ex){
            throw new IllegalStateException("Cant open word base : "+LaunchApplication.basePath,ex);
        }
        SearchEngine searchEngine;
        // Without a matching engine the dictionary gets a null cache root; with one, the
        // SearchEngine is created disabled and lends only its cacheRoot.
        if(DictionaryLoader.hasMatchingEngine(product)){
            searchEngine = new SearchEngine(app,product);
            searchEngine.enabled = false;
        } else {
            searchEngine = null;
        }
        Dictionary dictionary = new Dictionary(app, engine
                , searchEngine == null ? null : searchEngine.cacheRoot
                , null, "olt fav");
        return dictionary;
    }

    /**
     * Hides the path view and shows the second text line only when the item has secondary text,
     * filling it from BrandSpecs' word label.
     */
    @Override
    public void bindItemView(ItemViewHolder itemViewHolder, WordItem wordItem, CursorWordAdapter cursorWordAdapter){
        super.bindItemView(itemViewHolder, wordItem, cursorWordAdapter);
        itemViewHolder.pathView.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(wordItem.getSecondaryText())){
            itemViewHolder.text2View.setVisibility(View.VISIBLE);
            itemViewHolder.text2View.setText(BrandSpecs.getInstance().getWordLabel(wordItem, LaunchApplication.instance.getApplicationContext(), null));
        }else {
            itemViewHolder.text2View.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadFavourites(Context context){
        // Skips all work when favourites are already initialized or a previous import thread is
        // still alive, so repeated calls do not start parallel imports.
        if(!isFavouritesInitialized() && !(importThread!=null && importThread.isAlive())){
            if (getProduct() == null){
                throw new IllegalStateException("Cant init dictionary for favourites import if ProductForEveryAutoStart unavailable ");
            }
            Product2 product = LaunchApplication.getCurrentProduct();
            LaunchApplication app = LaunchApplication.instance;
            JNIEngine engine = new JNIEngine();
            try{
                if(!DictionaryLoader.openEngineFor(app, LaunchApplication.getCurrentProduct(), true, null, engine)){
                    throw new IllegalStateException();
                }
            }catch (Exception ex){
                throw new IllegalStateException("Cant open word base : "+LaunchApplication.basePath,ex);
            }
            SearchEngine searchEngine;
            if(DictionaryLoader.hasMatchingEngine(product)){
                searchEngine = new SearchEngine(app,product);
                searchEngine.enabled = false;
            } else {
                searchEngine = null;
            }
            Dictionary dictionary = new Dictionary(app, engine
                    , searchEngine != null ? searchEngine.cacheRoot : null
                    , null, "olt fav");

            // prepare() runs on the calling thread before the loader thread starts, so the host is
            // ready before any background work touches it.
            BrandSpecs.DictionaryHost host = BrandSpecs.getInstance().createSession(context, dictionary);
            host.prepare();
            importThread = new Thread(new FavouritesLoader2(this, host));
            importThread.start();
        }
    }

    /**
     * Example: phrase "run", word "run", POS "verb" gives ("run","verb"); if the word's secondary
     * text is "US" the second field becomes "US". For phrase "run up" the POS is hidden, giving
     * ("run","").
     */
    @Override
    public StringPair buildStringPair(WordItem phraseItem, WordItem wordItem, Boolean aBoolean) {
        String pos = wordItem.getPartOfSpeech();
        boolean posVisible = phraseItem.getWord().equals(wordItem.getWord()) && !TextUtils.isEmpty(pos);
        StringPair pair = new StringPair(wordItem.getWord(), posVisible ? pos : "");
        if(!TextUtils.isEmpty(wordItem.getSecondaryText())){
            pair = new StringPair(pair.first, wordItem.getSecondaryText());
        }
        return pair;
    }

    @Override
    public boolean isFavouritesEnabled() {
        return true;
    }

    @Override
    public boolean isPreviewEnabled() {
        return true;
    }

    @Override
    public boolean isPremium() {
        return false;
    }

    /**
     * True only while the thread started by loadFavourites is alive.
     */
    @Override
    public boolean isFavouritesRunning() {
        return importThread!=null && importThread.isAlive();
    }

    @Override
    public WordsBaseFragment createFragment(WordsActivity activity, Dictionary dictionary) {
        return new BreadcrumbSearchFragment();
    }

    /**
     * Each call wraps the given dictionary in a new FavouritesInitializer.
     */
    @Override
    public BrandSpecs.DictionaryHost createSession(Context activity, Dictionary dictionary) {
        return new FavouritesInitializer(activity, dictionary);
    }

    /**
     * Only "enUS" and "enUK" get fixed asset icons; empty or any other code falls back to the
     * superclass choice.
     */
    @Override
    public String getSoundIconUrl(String soundCode, int listMode, Context c){
        if(TextUtils.isEmpty(soundCode)){
            return super.getSoundIconUrl(soundCode, listMode, c);
        }else if(soundCode.equals("enUS")){
            return "file:///android_asset/sound/sound_red.png";
        }else if(soundCode.equals("enUK")){
            return "file:///android_asset/sound/sound_blue.png";
        }else {
            return super.getSoundIconUrl(soundCode, listMode, c);
        }
    }

    /**
     * Returns a single DictionaryResultsHelper; the listener argument is not used.
     */
    @Override
    public Collection<? extends ListHelper> getListHelpers(WordsActivity activity, DictionaryController controller, final ContentListener listener) {
        ArrayList<ListHelper> result = new ArrayList<ListHelper>(4);
        result.add(new DictionaryResultsHelper(activity, controller));
        return result;
    }

    /**
     * Headword search is the only search type offered.
     */
    @Override
    public List<SearchType> getSearchTypes(WordsActivity wordsActivity) {
        return Collections.singletonList(SearchType.HEADWORD);
    }


    @Override
    public DefaultHandler createFavouritesHandler(BrandSpecs.DictionaryHost host, Dictionary dictionary ){
        return new PhraseFavouritesParser(host, dictionary);
    }

    @Override
    public boolean usesHandheldBars(Configuration configuration) {
        return true;
    }

    /**
     * Accepts any non-empty text; word and item are not consulted.
     */
    @Override
    public boolean isValidHeading(String text, String word, WordItem item) {
        return !TextUtils.isEmpty(text);
    }

    @Override
    public boolean isPhraseSupported(WordItem itemToCheck) {
        return true;
    }

    /**
     * Declares a JavaScript array with the same two from/to pairs as getReplacements.
     */
    @Override
    public String getHideScript() {
        return "var hideblockHardcodedReplace = [ {from:\"\\u25B6\", to:\"\\u25BC\"} , {from:\"SEE\", to:\"HIDE\"} ];";
    }

    @Override
    public String getVerticalAlignStyle() {
        return "\tvertical-align: 50%;\n";
    }

    /**
     * A new map on each call, turning "SEE" into "HIDE" and the right-pointing triangle into the
     * down-pointing one.
     */
    @Override
    public Map<String, String> getReplacements() {
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("SEE", "HIDE");
        result.put("\u25b6", "\u25bc");
        return result;
    }

    /**
     * Nulls become "", then POS and secondary text are joined with no separator: word "lead", POS
     * "noun", option "UK" encode as fields ["lead", "nounUK"].
     */
    @Override
    public String buildSearchKey(WordItem wordItem){
        String pos = wordItem.getPartOfSpeech(),
                option = wordItem.getSecondaryText();
        if(pos == null) pos = "";
        if(option == null) option = "";
        return WordListStore.encodeFields(new String[]{wordItem.getWord(), TextUtils.concat(pos, option).toString()});
    }

    @Override
    public Map<String, Integer> getPenHelpIcons(Context context){
        // A TreeMap, so the placeholder tokens come back in alphabetical key order.
        Map<String, Integer> result = new TreeMap<String, Integer>();
        result.put("[icon_simple_search]", R.drawable.icn_search_headword);
        result.put("[icon_full_text_search]", R.drawable.icn_search_fts);
        result.put("[icon_history]", R.drawable.icn_history_dark);
        result.put("[icon_favourites]", R.drawable.drawer_favourites);
        result.put("[icon_settings]", R.drawable.drawer_settings);
        result.put("[icon_info]", R.drawable.drawer_info);
        return result;
    }

    @Override
    public String getListItemStyle() {
        return " style='vertical-align: -30%;' ";
    }

    /**
     * Every item gets the same label colour regardless of the WordItem.
     */
    @Override
    public int getTextColor(WordItem item, Context c) {
        return c.getResources().getColor(R.color.words_list_label_color);
    }


}
