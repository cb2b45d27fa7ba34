/*
 * Holds application-wide state in static fields and moves it to and from SharedPreferences.
 * loadState and saveState read and write the active list index, localisation code, block
 * visibility and the search state, the last through a SearchState chosen lazily by the brand in
 * store(). Two SearchState implementations are given: one keeping single values under
 * caller-supplied keys, one keeping a value per dictionary or phrasebook tab in a map. Block open
 * or closed states are stored as a JSON array and read back with brand defaults filling any gaps.
 */
package app.dictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import app.article.block.HblockBlock;
import app.catalog.AppUtils;
import app.catalog.PrefStore;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.search.SearchType;
import app.text.StringUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.container.SettingsFontFragment;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Application preferences store and manager.
 */
public final class PreferencesStore {

  /** Pending list index, cleared when consumed. */
  public static Integer pendingIndex;

  /** True if the current product has a matching engine. */
  public static boolean loaded = false;

  /** True once the loaded dictionary has been marked ready. */
  public static boolean ready = false;

  /** Default font size. */
  public static int fontSize;
  /**
   * Filled from the main preferences by loadFontScale.
   */
  public static float fontScale;

  /** Current active word list index. */
  public static int activeListIndex;
  /**
   * Stored language id; 0 means unset and is never written by saveState.
   */
  public static int localizationCode;
  /**
   * Mirrors the "hide_blocks" default preference; setHideBlocks keeps both in step.
   */
  public static boolean hideBlocks;

  public static boolean isLoaded()
  {
    return ( PreferencesStore.loaded );
  }

  /**
   * Name of the package-named preference file read by mainPrefs.
   */
  public static final String prefsName = LaunchApplication.instance.getPackageName() + "_preferences";

  /**
   * Switches prefs() to a separate "Settings_ODAPI" file and forces multi-process mode in
   * prefsFor.
   */
  public static boolean odapiMode = false;
  
  public static String clampInput( final String str )
  {
    // Limit comes from an integer resource; null and short strings are returned unchanged, longer
    // ones are truncated, e.g. a limit of 3 turns "hello" into "hel".
    final int allowedLength = LaunchApplication.getAppResources().getInteger( R.integer.dict_max_length_input );
    return (( str == null || str.length() <= allowedLength ) ? str : str.substring( 0, allowedLength ));
  }

  /**
   * Gets default font size from preferences.
   * 
   * @param context Context to read the preferences with.
   */
  public static void loadFontSize(Context context) {
    PreferencesStore.fontSize = SettingsFontFragment.readFontSize( mainPrefs( context ) );
  }

  public static void loadFontScale(Context context) {
    PreferencesStore.fontScale = SettingsFontFragment.readFontScale( mainPrefs( context ) );
  }

  /**
   * Load application state.
   * @param context Context to read the preferences with.
   *
   */
  public static void loadState(Context context) {
    final SharedPreferences prefs = prefs(context);

    // Premium catalogues take the product from the brand's current dictionary version, others from
    // the launched product.
    final Product2 product;
    if( Catalog.getInstance().isPremium() )
      product = BrandSpecs.getInstance().getCurrentDictionaryVersion();
    else
      product = LaunchApplication.getCurrentProduct();
    // A missing product gives the key "", so its values are read under suffix-only keys.
    final String key = (product == null) ? "" : product.key;

    // Search state is loaded only for brands that use it.
    if ( BrandSpecs.getInstance().usesSearchState() )
      PreferencesStore.store().load( prefs, key );

    // The list index is stored per product key and defaults to -1 when absent.
    activeListIndex = prefs.getInt("activeListIndex_" + key, -1);
    localizationCode = prefs.getInt("activeListLocalizationLanguageCode", 0);
    // Read from the default preferences, not from the prefs(context) file used above.
    hideBlocks = AppUtils.getDefaultPreferences().getBoolean("hide_blocks", false);
  }

  /**
   * Save application state.
   *
   * @param context Context to write the preferences with.
   */
  public static void saveState(Context context) {
    // In test mode nothing is persisted.
    if (PrefStore.testMode)
      return;

    final SharedPreferences.Editor prefs = prefs(context).edit();

    // The product key always comes from the launched product here.
    final String key = LaunchApplication.getCurrentProduct().key;

    // Search state is written whatever the brand's usesSearchState setting, creating the store if
    // needed.
    PreferencesStore.store().save( prefs, key );

    prefs.putInt("activeListIndex_" + key, activeListIndex);
    // A zero code is skipped, so the previously saved code stays in place.
    if (PreferencesStore.localizationCode != 0)
      prefs.putInt("activeListLocalizationLanguageCode", PreferencesStore.localizationCode);

    // apply() writes asynchronously, so a read straight afterwards from another process may still
    // see old values.
    prefs.apply();
  }
  
  public static SharedPreferences mainPrefs( Context context )
  {
    return ( prefsFor( context, prefsName ) );
  }
  
  public static SharedPreferences prefs( Context context )
  {
    // Keeps ODAPI settings apart from normal settings.
    final String appPreferences = odapiMode ? "Settings_ODAPI" : "Settings";
    
    return prefsFor( context, appPreferences );
  }
  
  public static SharedPreferences prefsFor( Context context, String name )
  {
    // Debug and ODAPI modes open the file with MODE_MULTI_PROCESS; otherwise MODE_PRIVATE is used.
    final int mode = ( PrefStore.debugMode || odapiMode ) ?
        Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
    return ( context.getSharedPreferences( name, mode ) );
  }

  public static void applyLanguage(Context context, Product2 product) {
    Language targetLanguage = Language.fromCode(product.langTo);
    // A code that maps to English without being "en" itself leaves the localisation unchanged.
    if (targetLanguage == Language.English && !TextUtils.equals(product.langTo, "en"))
      return;
    PreferencesStore.localizationCode = targetLanguage.id;
    // Persists at once, so the language survives a restart.
    PreferencesStore.saveState( context );
  }


  /**
   * Consume pending state.
   * 
   * @return Pending word list index.
   */
  public static Integer consumePending() {

    // The finally block clears the field after the value is read, so a second call returns null
    // until a new index is set.
    try {
      return (PreferencesStore.pendingIndex);
    }
    finally {
      PreferencesStore.pendingIndex = null;
    }
  }

  /**
   * Current search state store.
   */
  public static SearchState current;

  /**
   * Search input, search type and full-text tab, kept per activity and saved under a product key.
   */
  public interface SearchState {

    public void save(final Editor editor, final String key);

    public void load(final SharedPreferences preferences, final String key);

    public SearchType getSearchType( final WordsActivity activity );

    public void setSearchType( final WordsActivity activity, SearchType type);


    public void setFtsTab( final WordsActivity activity, String ftsTab );
    public String getFtsTab( final WordsActivity activity );

    public void setUserInput( final WordsActivity activity, String userInput );
    public String getUserInput( final WordsActivity activity );
  }

  /**
   * Simple {@link SearchState} implementation for product based search state.
   */
  public static class SimpleSearchState implements SearchState {

    /**
     * The three strings are base preference keys; the type and tab keys get "_" plus the product
     * key on save and load.
     */
    public SimpleSearchState(final String inputKey, final String typeKey, final String ftsKey) {
      this.key = inputKey;
      this.typeKey = typeKey;
      this.ftsKey = ftsKey;
    }


    /**
     * The user input key is used as given, so the input is shared by every product.
     */
    public final String key;
    public final String typeKey;
    public final String ftsKey;

    public String userInput;
    public SearchType searchType;
    public String ftsTab;

    @Override
    public SearchType getSearchType( final WordsActivity activity )
    {
      return searchType;
    }

    @Override
    public void save(Editor editor, String key) {
      // Null values are not written, so an earlier stored value remains.
      if( userInput != null )
        editor.putString(this.key, userInput);
      if( searchType != null )
        editor.putString(new StringBuilder().append(typeKey).append("_").append(key).toString(),
            searchType.key);
      if( ftsTab != null )
        editor.putString(new StringBuilder().append(ftsKey).append("_").append(key).toString(), ftsTab);
    }

    @Override
    public void load(SharedPreferences preferences, String key) {
      // A missing value becomes "" and is clamped to the allowed input length.
      userInput = clampInput( preferences.getString(this.key, "") );
      // Falls back to the brand's default type when nothing is stored, and to HEADWORD when the
      // stored key is unknown.
      searchType = SearchType.fromKey(preferences.getString( new StringBuilder().append(typeKey).append("_").append(key).toString(),
          BrandSpecs.getInstance().defaultSearchType().key), SearchType.HEADWORD);
      ftsTab = preferences.getString( new StringBuilder().append(ftsKey).append("_").append(key).toString(), null);
    }

    @Override
    public void setSearchType( final WordsActivity activity, SearchType type)
    {
      searchType = type;
    }

    @Override
    public void setFtsTab(final WordsActivity activity, String ftsTab)
    {
      this.ftsTab = ftsTab;
    }

    @Override
    public String getFtsTab(final WordsActivity activity)
    {
      return ftsTab;
    }

    @Override
    public void setUserInput( final WordsActivity activity, String userInput )
    {
      this.userInput = userInput;
    }

    @Override
    public String getUserInput( final WordsActivity activity )
    {
      return userInput;
    }

  }

  /**
   * Subclasses choose the tab through isDictionaryMode; values live in a map keyed "tab:field".
   */
  public static abstract class SearchStateBase implements SearchState {

    @Override
    public SearchType getSearchType( final WordsActivity activity )
    {
      // An unset or unknown value yields HEADWORD.
      return SearchType.fromKey(values.get( keyFor(activity, "search_type")), SearchType.HEADWORD);
    }

    @Override
    public void save(Editor editor, String key) {
      // User input is saved without the product key, whereas search type and full-text tab are
      // saved per product.
      for (String tab : tabs) {
        editor.putString(StringUtils.concat(tab, ":user_input"), values.get(tab + ":user_input"));
      }
      for (String tab : tabs) {
        editor.putString(StringUtils.concat(tab, ":search_type_", key),
            values.get(tab + ":search_type"));
      }
      for (String tab : tabs) {
        editor.putString(StringUtils.concat(tab, ":fts_tab_", key),
            values.get(tab + ":fts_tab"));
      }
    }

    /**
     * Mirror of save: map keys drop the product suffix, so the map holds only the current
     * product's values.
     */
    @Override
    public void load(SharedPreferences preferences, String key) {
      for (String tab : tabs) {
        values.put(StringUtils.concat(tab, ":user_input"),
            clampInput( preferences.getString(tab + ":user_input", "")) );
      }
      for (String tab : tabs) {
        values.put(StringUtils.concat(tab, ":search_type"),
            preferences.getString(StringUtils.concat(tab, ":search_type_", key),
                BrandSpecs.getInstance().defaultSearchType().key));
      }
      for (String tab : tabs) {
        values.put(StringUtils.concat(tab, ":fts_tab"),
            preferences.getString(tab + ":fts_tab_" + key, null));
      }
    }

    @Override
    public void setSearchType( final WordsActivity activity, SearchType type)
    {
      values.put(keyFor(activity, "search_type"), type.key);
    }

    @Override
    public void setFtsTab(final WordsActivity activity, String ftsTab)
    {
      values.put(keyFor(activity, "fts_tab"), ftsTab);
    }

    @Override
    public String getFtsTab(final WordsActivity activity)
    {
      return values.get(keyFor(activity, "fts_tab"));
    }

    @Override
    public void setUserInput( final WordsActivity activity, String userInput )
    {
      values.put(keyFor(activity, "user_input"), userInput);
    }

    @Override
    public String getUserInput( final WordsActivity activity )
    {
      return values.get(keyFor(activity, "user_input"));
    }

    /**
     * For example, in dictionary mode the field "fts_tab" becomes "dictionary:fts_tab".
     */
    public final String keyFor( final WordsActivity activity, final String type )
    {
      return (new StringBuilder().append( isDictionaryMode( activity ) ? "dictionary" : "phrasebook" ).append(":").append(type).toString());
    }

    public final String[] tabs = new String[] { "phrasebook", "dictionary" };
    public abstract boolean isDictionaryMode( final WordsActivity activity );

    public final HashMap<String,String> values = new HashMap<String,String>();
  }


  /**
   * Helper to determine search state for preferences.
   */
  public static SearchState store() {
    if (current == null)
      current = BrandSpecs.getInstance().createSearchState();
    return current;
  }

  public static SearchType getSearchType( final WordsActivity activity )
  {
    return store().getSearchType( activity );
  }

  public static void setSearchType( final WordsActivity activity, SearchType type)
  {
    store().setSearchType( activity, type );
  }

  public static void setUserInput( final WordsActivity activity, String userInput )
  {
    store().setUserInput( activity, userInput );
  }

  /**
   * Options of the headword search chosen by the user (passed to the engine's headword search).
   */
  public static int getSearchFlags()
  {
    // Returns 0 when nothing is stored.
    return AppUtils.getDefaultPreferences().getInt( "search_flags", 0 );
  }

  public static String getFtsTab( final WordsActivity activity )
  {
    return store().getFtsTab( activity );
  }

  public static HblockBlock.OpenCloseState getBlockViewState(){

    if( hideBlocks ){
      return HblockBlock.OpenCloseState.Close;
    }

    return HblockBlock.OpenCloseState.Open;
  }

  private static final String BLOCK_STATES_KEY = "switch_blocks_states";

  /**
   * Updates the field and the stored preference together and returns the value given.
   */
  public static boolean setHideBlocks(boolean hideBlocks) {
    PreferencesStore.hideBlocks = hideBlocks;
    AppUtils.getDefaultPreferences().edit().putBoolean("hide_blocks", PreferencesStore.hideBlocks).apply();
    return hideBlocks;
  }

  public static void saveBlockStates( final String jsonStrArrayState ){
    AppUtils.getDefaultPreferences().edit().putString(BLOCK_STATES_KEY, jsonStrArrayState).apply();
  }

  /**
   * Loads the saved states of all blocks, falling back to the brand defaults.
   */
  public static int[] loadBlockStates(){

    final SharedPreferences preferences = AppUtils.getDefaultPreferences();
    final String saved = preferences.getString( BLOCK_STATES_KEY, null );

    JSONArray array = null;
    if(saved != null) {
      try {
        // Malformed JSON is logged and array stays null, so every state falls back to its default.
        array = new JSONArray(saved);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    // Seventeen block types are covered, indexed 0 to 16.
    int[] states = new int[17];

    for( int i = 0; i < states.length;i++ ){

      int defaultBlockState = BrandSpecs.getInstance().getDefaultBlockState( i );

      if(array != null && i <= array.length()){
        // optInt returns the default for indexes past the end, so a saved "[2,0]" gives states 2
        // and 0 for the first two blocks and brand defaults for the rest.
        defaultBlockState = array.optInt(i, defaultBlockState);
      }

      states[i] = defaultBlockState;
    }

    return states;
  }

  public static int getBlockState( final int blockType ){

    final SharedPreferences preferences = AppUtils.getDefaultPreferences();
    final String saved = preferences.getString( BLOCK_STATES_KEY, null );

    JSONArray array = null;
    if(saved != null) {
      try {
        array = new JSONArray(saved);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    int defaultBlockState = BrandSpecs.getInstance().getDefaultBlockState( blockType );

    // Same fallback as loadBlockStates, for a single block type.
    if( array != null && blockType <= array.length() ){
      defaultBlockState = array.optInt( blockType, defaultBlockState );
    }

    return defaultBlockState;
  }


}
