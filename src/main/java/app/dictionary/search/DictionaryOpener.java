/*
 * Opens dictionary engines stored as asset files under games inside the APK and finds the one for
 * a language pair. openLanguagePair tries the pair in both directions through the inherited
 * selectEngine. selectEngine calls createEngine for each candidate file and records results in the
 * two static maps, which all instances share.
 */
package app.dictionary.search;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import app.catalog2.Product2;
import app.util.AppUtils;
import app.dictionary.Language;

import com.evrivo.wrappers.engine.JNIEngine;

import java.util.Map;
import java.util.TreeMap;

public class DictionaryOpener extends DictionaryEngine {

    /**
     * Asset file name for each (folder, from, to) key, filled in as files are scanned.
     */
    public static final Map<CacheKey, String> enginePathsByKey = new TreeMap<>();
    /**
     * For each folder, the asset position where the next scan starts.
     */
    public static final Map<String, Integer> nextEngineIndexes = new TreeMap<>();
    public String currentEngineName;

    static class CacheKey implements Comparable<CacheKey> {
        public final String dictionaryName;
        public final Language sourceLanguage;
        public final Language targetLanguage;

        /**
         * TreeMap finds keys only through compareTo, which orders by folder name, then source id,
         * then target id.
         */
        @Override
        public int compareTo(CacheKey other) {
            int result = this.dictionaryName.compareTo(other.dictionaryName);
            if (result == 0) {
                result = this.sourceLanguage.id - other.sourceLanguage.id;
                if (result == 0) {
                    result = this.targetLanguage.id - other.targetLanguage.id;
                }
            }
            return result;
        }

        public CacheKey(String dictionaryName, Language sourceLanguage, Language targetLanguage) {
            this.dictionaryName = dictionaryName;
            this.sourceLanguage = sourceLanguage;
            this.targetLanguage = targetLanguage;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof CacheKey && compareTo((CacheKey) obj) == 0;
        }
    }

    /**
     * If the pair is not found as given, it is tried reversed, e.g. a German and English request
     * may open a file that declares English to German. Any exception counts as failure, and a
     * failed opener is closed before null is returned.
     */
    public static DictionaryOpener openLanguagePair(String langFrom, String langTo) {
        DictionaryOpener engine = new DictionaryOpener();

        boolean opened;
        try {
            Language fromLang = Language.fromCode(langFrom);
            Language toLang = Language.fromCode(langTo);

            if (engine.selectEngine(fromLang, toLang)) {
                opened = true;
            } else {
                opened = engine.selectEngine(toLang, fromLang);
            }
        } catch (Exception e) {
            e.printStackTrace();
            opened = false;
        }

        if (!opened) {
            engine.close();
            return null;
        }
        return engine;
    }

    /**
     * Probes by opening and immediately closing an engine; the scan still fills the static caches.
     */
    public static boolean canOpen(Product2 product) {
        if (product == null) {
            return false;
        }
        DictionaryEngine engine = openLanguagePair(product.langFrom, product.langTo);
        if (engine != null) {
            engine.close();
            return true;
        }
        return false;
    }

    /**
     * The engine is opened on the APK file itself at the asset's start offset, and openFd only
     * succeeds for an asset stored uncompressed; any failure returns null.
     */
    public final JNIEngine createEngine(Context context, String engineName) {
        try {
            AssetFileDescriptor afd = context.getAssets().openFd("games/" + engineName);
            JNIEngine nativeEngine = new JNIEngine();
            nativeEngine.open(AppUtils.getApkPath(context), afd.getStartOffset(), 0L);
            afd.close();
            return nativeEngine;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
