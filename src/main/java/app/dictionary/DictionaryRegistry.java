/*
 * Builds a map from language code to a wordform Dictionary, one for each WORDFORM component of the
 * current product whose base can be opened. Bases that are in the wrong state, fail to open or
 * throw are skipped, so the map may be empty.
 */
package app.dictionary;

import android.content.Context;

import app.catalog.BaseDownloadManager;
import app.catalog2.ComponentItem;
import app.catalog2.Product2;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.HashMap;
import java.util.Map;

public class DictionaryRegistry {

  /**
   * Keyed by the component's language; a later component with the same language replaces the
   * earlier one.
   */
  public final Map<String, Dictionary> dictionaries = new HashMap<String, Dictionary>();

  public DictionaryRegistry(Context context, WordListRegistry dictionary) {

    Product2 product = LaunchApplication.getCurrentProduct();
    for (ComponentItem type : product.getItemsOfType(ComponentItem.ComponentType.WORDFORM))
    {
      JNIEngine engine = null;
      // only bases in these states are opened
      switch (BaseDownloadManager.getInstance().getBaseState(product, type).ordinal()) {
        case 1:
        case 2:

          try {
            engine = null;
            Product2 p = LaunchApplication.getCurrentProduct();
            // Same path choice as DictionaryLoader.openEngine: the file name for APK assets,
            // otherwise the download manager's file id.
            String base = BaseDownloadManager.getInstance().getBaseState(p, type) == BaseDownloadManager.BaseState.ASSETS ?
                    type.fileName() :
                    BaseDownloadManager.getInstance().getFileInfo(type).id;
            JNIEngine _engine = new JNIEngine();
            if (DictionaryLoader.openWordBase(context, base, _engine, type)) {
              engine = _engine;
            }
            else;
          }
          catch (Exception ex) {
            ex.printStackTrace();
            engine = null;
          }
          break;

        default:
      }

      // Reached with null for skipped states, failed opens and exceptions alike.
      if (engine == null)
        continue;
      else;

      // Selects word list 0 before the engine is wrapped.
      engine.setCurrentWordlist(0);
      Dictionary d = new Dictionary(context, engine, null, dictionary, "wordform");
      dictionaries.put(type.getLang(), d);

    }
  }

}
