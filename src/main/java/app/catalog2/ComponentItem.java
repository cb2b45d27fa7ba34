/*
 * Models one downloadable catalog component built from a JSON object, with a subclass per
 * ComponentType that adds language fields and picks its own asset folder and file name. The base
 * constructor reads the shared fields. versionedFileName and remainingBytes locate and size a
 * download on a storage volume. The static asset helpers resolve the bundled copy through
 * AssetUtils.findAssetPath using assetName and fileName. Language getters throw unless a subclass
 * overrides them, so callers must use the getter that fits the component's type.
 */
package app.catalog2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import app.catalog.StorageVolumes;

import app.text.StringUtils;

import app.dictionary.ui2.BrandSpecs;

import app.util.AssetUtils;

import com.oup.elt.peu4e.R;
import com.torvibex.dictionary.LaunchApplication;

import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Locale;

import org.json.JSONObject;

public abstract class ComponentItem implements Serializable {

    public final String productId;

    public final ComponentType type;

    public final boolean demo;

    public final long size;

    public final String version;

    public final long timestamp;

    public final String url;

    public ComponentItem(JSONObject json, ComponentType type, boolean demo, ItemLoader loader) {
        // Tries prc_id and then sdc_id; if neither key is present, productId is null.
        productId = json.optString("prc_id", json.optString("sdc_id", null));
        // Prefers url over short_url; if both are missing optString yields an empty string, which
        // serverUrl returns unchanged.
        url = serverUrl(json.optString("url", json.optString("short_url")));
        // A missing size or timestamp reads as 0, and a missing version reads as an empty string.
        size = json.optLong("size");
        version = json.optString("version");
        timestamp = json.optLong("timestamp");
        this.type = type;
        this.demo = demo;
    }

    /** A short address (a path, no scheme) is one on the download server the string download_server names. */
    public static String serverUrl(String url) {
        // For example, a bare path gets the download_server prefix put in front of it, while an
        // empty string or any value containing :// is returned as is.
        return url.isEmpty() || url.contains("://") ? url : LaunchApplication.instance.getString(R.string.download_server) + url;
    }

    /**
     * Bytes still to fetch are the declared size minus the length of the file already on the
     * volume. File.length is 0 when the file does not exist, so a fresh download returns the full
     * size. The result is negative if the file on disk is larger than size.
     */
    public long remainingBytes(StorageVolumes.StorageVolume rootDir) {
        return size - new File(rootDir.path, versionedFileName()).length();
    }

    /**
     * Unversioned name used to find the bundled asset; productId abc gives abc.sdc.
     */
    public String fileName() {
        return StringUtils.concat(new StringBuilder(), productId, ".sdc");
    }

    /**
     * Opens the asset only to read its length and closes the descriptor at once; an unknown length
     * of -1 is reported as 0. Any failure is rethrown as IllegalStateException, so check
     * assetExists first when the asset may be absent. AssetManager.openFd also fails for
     * compressed assets.
     */
    public static long assetLength(Context context, ComponentItem item) {
        try {
            AssetManager assets = context.getAssets();
            String assetName = item.assetName();
            String assetPath = AssetUtils.findAssetPath(context, assetName, item.fileName());
            AssetFileDescriptor fd = assets.openFd(assetPath);
            long length = fd.getLength();
            fd.close();
            return length != -1 ? length : 0;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Uses the same lookup as assetLength and returns where the asset's bytes begin inside the
     * file the descriptor refers to, so the data can be read in place.
     */
    public static long assetStartOffset(Context context, ComponentItem item) {
        try {
            AssetManager assets = context.getAssets();
            String assetName = item.assetName();
            String assetPath = AssetUtils.findAssetPath(context, assetName, item.fileName());
            AssetFileDescriptor fd = assets.openFd(assetPath);
            long offset = fd.getStartOffset();
            fd.close();

            return offset;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Tests presence by path resolution alone; no file is opened.
     */
    public static boolean assetExists(Context context, ComponentItem item) {
        return AssetUtils.findAssetPath(context, item.assetName(), item.fileName()) != null;
    }

    /**
     * Name of the downloaded file: productId abc with version 2 gives abc_2.sdc, or abc_2_demo.sdc
     * for a demo. Locale.US keeps the formatting independent of the device locale.
     */
    public String versionedFileName() {
        return demo
                ? String.format(Locale.US, "%s_%s_demo.sdc" , productId, version)
                : String.format(Locale.US, "%s_%s.sdc", productId, version);

    }

    /**
     * True when type equals any of the given types; with no arguments it returns false.
     */
    public boolean isOfType(ComponentType... types) {
        for (ComponentType componentType : types) {
            if (type == componentType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asset folder key passed to AssetUtils.findAssetPath; the base returns an empty key for full
     * items, and several subclasses override it.
     */
    public String assetName() {
        return demo ? "demo" : "";
    }

    /**
     * The base language getters throw. Each subclass overrides only the getters that apply to it,
     * so DictComponent answers getFromLang and getToLang but not getLang.
     */
    public String getLang() {
        throw new IllegalArgumentException();
    }

    public String getFromLang() {
        throw new IllegalArgumentException();
    }

    public String getToLang() {
        throw new IllegalArgumentException();
    }

    public enum ComponentType {DICT, PICT, SOUND, WORDFORM, GAME, MORPHO, PENREADER}


    static class SoundComponent extends ComponentItem {
        /**
         * Transient raw code, consumed by the first getLang call and then cleared, so after
         * deserialization only label carries the language.
         */
        public transient String langCode;

        public String label;

        public SoundComponent(JSONObject json, boolean demo, ItemLoader loader) {
            super(json, ComponentType.SOUND, demo, null);
            langCode = json.optString("lang");
        }

        @Override
        public String getLang() {
            // Resolves the display label once; after that langCode is null and the stored label is
            // reused.
            if (label == null) {
                label = BrandSpecs.getInstance().getSoundLabel(langCode, productId);
                langCode = null;
            }
            return label;
        }

        /**
         * Forces label resolution before default serialization, because langCode is transient and
         * would be lost, leaving a deserialized copy with nothing to build its label from.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            getLang();
            out.defaultWriteObject();
        }
    }

    static class PictComponent extends ComponentItem {
        public PictComponent(JSONObject json, boolean demo, ItemLoader loader) {
            super(json, ComponentType.PICT, demo, null);
        }
    }

    static class DictComponent extends ComponentItem {

        public final String toLang;

        public final String fromLang;

        public DictComponent(Product2 product, JSONObject json, boolean demo, ItemLoader loader) {
            super(json, ComponentType.DICT, demo, null);
            toLang = json.optString("to_lang");
            fromLang = json.optString("from_lang");
        }

        @Override
        public String assetName() {
            // Full dictionaries look in the full asset folder rather than under the base's empty
            // key.
            return demo ? "demo" : "full";
        }

        @Override
        public String getFromLang() {
            return fromLang;
        }

        @Override
        public String getToLang() {
            return toLang;
        }
    }

    static class WordformComponent extends ComponentItem {

        public final String toLang;

        /**
         * Wordform items are never demos, so their versioned name has no _demo suffix.
         */
        public WordformComponent(Product2 product, JSONObject json, ItemLoader loader) {
            super(json, ComponentType.WORDFORM, false, null);
            toLang = json.optString("to_lang");
        }

        @Override
        public String assetName() {
            return "full";
        }

        @Override
        public String getLang() {
            return toLang;
        }
    }

    static class GameComponent extends ComponentItem {

        public final String toLang;

        public GameComponent(JSONObject json, ItemLoader loader) {
            super(json, ComponentType.GAME, false, null);
            toLang = json.optString("to_lang");
        }

        @Override
        public String getLang() {
            return toLang;
        }
    }

    static class MorphoComponent extends ComponentItem {

        public final String lang;

        public MorphoComponent(JSONObject json, ItemLoader loader) {
            super(json, ComponentType.MORPHO, false, null);
            lang = json.optString("lang");
        }

        @Override
        public String assetName() {
            // Morphology data uses its own asset folder.
            return "morpho";
        }

        @Override
        public String getLang() {
            return lang;
        }
    }

    static class FileComponent extends ComponentItem {

        public final String lang;

        public final String fileName;

        public final boolean inAssets;

        /**
         * The language comes from key, not from the JSON, and the type is always PENREADER.
         */
        public FileComponent(final String key, JSONObject json, ItemLoader loader) {
            super(json, ComponentType.PENREADER, false, null);
            lang = key;
            fileName= json.optString("file_name");
            inAssets = json.optBoolean("in_assets", false);
        }

        /**
         * Uses file_name verbatim, with no product id or version added, so remainingBytes measures
         * that file.
         */
        @Override
        public String versionedFileName() {
            return fileName;
        }

        @Override
        public String assetName() {
            // Only files flagged in_assets get an asset folder key; the others get null.
            return inAssets ? "" : null;
        }

        @Override
        public String getLang() {
            return lang;
        }
    }
}
