package app.dictionary.engine.info;

import app.dictionary.Language;
import app.util.DictionaryUtils;

import com.evrivo.jni.engine.Native;
import com.evrivo.wrappers.engine.JNIEngine;

/**
 * Dictionary names read from the engine's header strings: {@code getHeaderString(handle, field, localization)}.
 */
public class DictionaryInfoImpl implements DictionaryInfo {

    public final JNIEngine engine;

    public DictionaryInfoImpl(JNIEngine engine) {
        this.engine = engine;
    }

    public int findLocalization(String languageCode) {
        Language language = Language.fromCode(languageCode);
        if (language == null) {
            return 0;
        }
        Native natives = JNIEngine.getNative(engine);
        int count = natives.getNumberOfLocalization(engine.getId());
        for (int i = 0; i < count; i++) {
            if (DictionaryUtils.reverseBytes(natives.getLocalizationCodeByIndex(engine.getId(), i)) == language.id) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public String formatTitle(String languageCode, int field) {
        return JNIEngine.getNative(engine).getHeaderString(engine.getId(), field, findLocalization(languageCode));
    }
}
