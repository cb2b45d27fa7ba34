/*
 * Loads the current product's dictionary into five JNI engines and wraps them, with an optional
 * search engine, in a WordListRegistry held in the dictionary field. open() first records in
 * PreferencesStore whether the product has a matching engine, since isReady() reads that flag and
 * sets the ready flag as a side effect. openEngineFor and openEngine both lead to openWordBase,
 * which opens a base either from inside the APK or from a file on a mounted volume. After a
 * successful load, history and favourites are preloaded and, once per install, Chinese spelling
 * statistics are rebuilt.
 */
package app.dictionary;

import android.content.Context;
import android.util.Log;

import app.catalog.BaseDownloadManager;
import app.catalog.PrefStore;
import app.catalog.StorageVolumes;
import app.catalog2.ComponentItem;
import app.catalog2.FeatureFlag;
import app.catalog2.Product2;
import app.dictionary.ui2.BrandSpecs;
import app.folder.FavoritesStore;
import app.folder.HistoryStore;
import app.folder.SpellStatisticsStore;
import app.util.AppUtils;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.wrappers.engine.JNIEngine;

import java.io.File;

public class DictionaryLoader {

  /**
  * Initializes <c>dictionary</c> instance.
  * 
  * @return current dictionary state.
  */
 public ErrorCode open()
 {
   // Must run before isReady(), which only marks the dictionary ready when this flag is true.
   PreferencesStore.loaded = hasMatchingEngine(LaunchApplication.getCurrentProduct());

   // The result is ignored; the call only sets PreferencesStore.ready when the product matched.
   isReady();

   // All five engines are opened on the same base and handed to WordListRegistry in this order, so
   // the array length and order must match its constructor.
   final JNIEngine[] engines = new JNIEngine[] {
       new JNIEngine(),
       new JNIEngine(),
       new JNIEngine(),
       new JNIEngine(),
       new JNIEngine()
   };
   SearchEngine searchEngine = null;
   try {
     // The first engine that fails to open aborts the whole load with ERROR_COMMON, leaving the
     // previous dictionary in place.
     for (JNIEngine engine : engines) {
       if (!openEngineFor(context, LaunchApplication.getCurrentProduct(), LaunchApplication.isDemo(),
           LaunchApplication.basePath, engine))
       {
         return ErrorCode.ERROR_COMMON;
       }
     }
     // A SearchEngine is created only for a ready product; otherwise null is passed on to the
     // registry.
     if (isReady())
       searchEngine = new SearchEngine(context, LaunchApplication.getCurrentProduct());
   }
   catch (Exception ex) {
     ex.printStackTrace();
     return ErrorCode.ERROR_COMMON;
   }

   // The old registry is closed only after every new engine opened, so a failed load never leaves
   // the field closed or empty.
   if (dictionary != null)
     dictionary.close();

   dictionary =
       new WordListRegistry(context, engines[0], engines[1], engines[2], engines[3], engines[4], searchEngine);

   // Both preloads read from the newly assigned registry, so they must follow the assignment.
   HistoryStore.preloadHistory(context, dictionary, false);
   FavoritesStore.preloadFavorites(context, dictionary, false);

   {
     Context appContext = context;
     WordListRegistry dictionary = this.dictionary;
     Product2 product = BrandSpecs.getInstance().getProduct();

     // The rebuild runs only when the brand enables Chinese, Chinese is a side of the current
     // pair, and the stats key has not yet been stored.
     if (BrandSpecs.getInstance().isChineseEnabled()
         && (product.langFrom.equals(Language.Chinese.code) || product.langTo.equals(Language.Chinese.code))
         && !PrefStore.Spelling.getPreferences().contains(SpellStatisticsStore.getStatsKey()))
     {
       SpellStatisticsStore store = new SpellStatisticsStore(appContext).open();
       store.refreshChineseEntries(dictionary.dictionary);
       store.close();
       // Storing the marker under the stats key makes the contains() check above false on later
       // loads, so the rebuild happens once.
       PrefStore.Spelling.getPreferences().edit().putString(SpellStatisticsStore.getStatsKey(), "UPDATED").apply();
     }
   }

   return ErrorCode.ERROR_NO;
 }

 public enum ErrorCode {
   /** A common error. */
   ERROR_COMMON,
   /** JNI-related error. */
   ERROR_JNI,
   /** No error. */
   ERROR_NO
 }

  /**
   * Marks the dictionary as ready if it has been loaded.
   * 
   * @return <b>true</b> if the dictionary has been loaded, <b>false</b> otherwise.
   */
  public final boolean isReady() {
    if (PreferencesStore.loaded)
    {
      return (PreferencesStore.ready = true );
    }

    return false;
  }
  
  
  
  /**
   * Opens an engine on the base of the product's component found for <c>from</c>.
   * 
   * @return the opened engine, or <b>null</b> if it could not be opened.
   */
  public static JNIEngine openEngine(Context context, String from) throws Exception {

    Product2 product = LaunchApplication.getCurrentProduct();
    // Returns null when the product has no component for the given source.
    ComponentItem type = Product2.findGame(product, from);
    if (type != null) {
      // Bases shipped in the APK are addressed by component file name; downloaded ones use the id
      // recorded by the download manager.
      String basePath = BaseDownloadManager.getInstance().getBaseState(product, type) == BaseDownloadManager.BaseState.ASSETS ?
              type.fileName() : BaseDownloadManager.getInstance().getFileInfo(type).id;
      JNIEngine engine = new JNIEngine();
      if (openWordBase(context, basePath, engine, type)) {
        return engine;
      }
    }

    return null;
  }

  public static boolean openEngineFor(Context context, Product2 product, boolean demo, String base, JNIEngine engine)
      throws Exception {
    // Uses the dictionary component chosen for demo or full mode, with the caller's base path.
    return openWordBase(context, base, engine, product.getDictionaryItem(demo));
  }

  /**
   * Opens word base.
   */
  public static boolean openWordBase(Context context, String basePath, JNIEngine engine, ComponentItem type)
      throws Exception {

    // An asset base is read straight from the APK at the component's offset and length, and
    // basePath is not used.
    if (ComponentItem.assetExists(context, type))
      engine.open( AppUtils.getApkPath(context),
          ComponentItem.assetStartOffset(context, type), ComponentItem.assetLength(context, type));
    else
    {
      if ( basePath == null )
        return (false );
  
      final File baseFile = new File( basePath);
  
      // The file must exist and have exactly the component's expected size in bytes; any other
      // size rejects it.
      if (!baseFile.isFile() || baseFile.length() != type.size) {
        StringBuilder err = new StringBuilder(64);
        err.append("|\tStartThread.openWordBase; ")
           .append("file.isFile():").append(String.valueOf( baseFile.isFile())).append("; ")
           .append("file.length():").append(baseFile.length()).append("; ")
           .append("type.getBaseSize(product):").append(type.size).append("; ")
           .append("base:").append(basePath);
        err.toString();
        return (false );
      }
      
       // A file outside every volume known to StorageVolumes is refused and logged.
       if ( !StorageVolumes.isInVolume( baseFile.getAbsolutePath() ) )
       {
         Log.e("shdd", new StringBuilder().append("|\tStartThread.openWordBase file:").append(baseFile.getCanonicalPath()).append(" in UNMONTED storage").toString() );
         return ( false );
       }
      
      // Offset and length of 0 are passed for a standalone file, as opposed to the APK slice
      // above.
      engine.open( baseFile.getAbsolutePath(), 0, 0);
    }
    
    return (true);
  }
  
  public final Context context;
  public WordListRegistry dictionary;

  public DictionaryLoader(Context context) {
    this.context = context;
  }

  /*
   * Checks whether the product has a component of one of the brand's component types
   * while the feature check for the product passes.
   */
  public static boolean hasMatchingEngine(Product2 item) {

    // Computed once, so when it is false no component type can match and the method returns false.
    boolean allHidden = FeatureFlag.isAllHidden(item);

    // Returns true on the first brand component type the product contains; an empty type list
    // gives false.
    for (ComponentItem.ComponentType type : BrandSpecs.getInstance().getComponentTypes()) {
      if (item.hasItemOfType(type) && allHidden)
        return true;
    }

    return false;
  }

}
