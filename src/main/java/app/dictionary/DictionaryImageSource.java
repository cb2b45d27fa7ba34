/*
 * Serves dictionary pictures as input streams. A string id is parsed into a metadata key, the
 * key's word is looked up in the native engine, and the picture bytes stored for that word are
 * returned, with SVG data rendered to PNG first. Both lookup methods run their engine calls while
 * holding the engine's monitor.
 */
package app.dictionary;

import android.text.TextUtils;

import com.torvibex.container.Utils;
import com.evrivo.core.Dictionary;
import com.evrivo.jni.engine.TMetadataExtKey;
import com.evrivo.wrappers.engine.JNIEngine;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

public class DictionaryImageSource implements ImageSource {
    public final JNIEngine engine;

    /**
     * Opens the engine on the byte range of the file given by offset and size. Any failure is
     * printed and yields null instead of a source.
     */
    public static DictionaryImageSource open(String id, File file, long offset, long size) {
        JNIEngine engine = new JNIEngine();
        try {
            engine.open(file.getAbsolutePath(), offset, size);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return new DictionaryImageSource(engine, id);
    }

    public DictionaryImageSource(JNIEngine engine, String id) {
        this.engine = engine;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public String getMimeType() {
        return "image/jpg";
    }

    @Override
    public InputStream openStream(String id) {
        TMetadataExtKey key = TMetadataExtKey.parse(id);
        byte[] data = loadPicture(key);
        if (data != null) {
            return new ByteArrayInputStream(data);
        }
        return null;
    }

    public byte[] loadPicture(TMetadataExtKey key) {
        int pictureIndex;
        // The calls set the engine's current wordlist and catalog, and the calls after them rely
        // on that state. So the steps up to the picture index must not interleave with another
        // thread's lookup.
        synchronized (engine) {
            engine.setCurrentWordlist(key.listIndex);
            engine.setCatalog(-1);
            int index = engine.getMostSimilarWordIndex(key.key);
            if (index < 0) {
                return null;
            }
            int variant = engine.getRealVariantIndex(0);
            if (variant == -1) {
                return null;
            }

            // The most similar word may differ from the key. Only an exact text match, compared
            // null-safely by TextUtils.equals, counts as found.
            String actualKey = engine.getWordByIndex(index, variant);
            if (!TextUtils.equals(key.key, actualKey)) {
                return null;
            }
            pictureIndex = engine.nativeEngine.getCurrentWordPictureIndex(engine.getId());
            if (pictureIndex < 0) {
                return null;
            }
        }
        // The lock is released here and taken again inside loadWordPicture; only the captured
        // picture index carries over.
        byte[] data = loadWordPicture(pictureIndex);
        if (Utils.hasXmlOrSvgHeader(data)) {
            String name = key.serialize() + ".svg";
            data = Dictionary.renderSvgToPng(data, 0, 0);
        }
        return data;
    }

    public final byte[] loadWordPicture(int index) {
        synchronized (engine) {
            return engine.nativeEngine.getWordPicture(engine.getId(), index, -1);
        }
    }
}
