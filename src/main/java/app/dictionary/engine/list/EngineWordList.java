package app.dictionary.engine.list;

import app.wordlist.WordListInfo;

import com.evrivo.wrappers.engine.JNIEngine;

/**
 * A word list header read from the engine.
 */
public class EngineWordList implements WordListInfo {

    /**
     * Fields of the list header given by {@code Native.getListHeaderInt}.
     */
    public static final int HEADER_LANGUAGE_FROM = 10;
    public static final int HEADER_LANGUAGE_TO = 11;
    public static final int HEADER_USAGE = 12;
    public static final int HEADER_KEY = 13;

    public final JNIEngine handle;
    public final int index;

    public EngineWordList(JNIEngine handle, int index) {
        this.handle = handle;
        this.index = index;
    }

    public int getHeaderInt(int field) {
        return JNIEngine.getNative(handle).getListHeaderInt(handle.getId(), index, field);
    }

    @Override
    public String getField(int language, int field) {
        return JNIEngine.getNative(handle).getListHeaderString(handle.getId(), index, language, field);
    }

    @Override
    public JNIEngine.eWordListType getType() {
        return JNIEngine.eWordListType.fromCode(getHeaderInt(HEADER_USAGE));
    }

    @Override
    public JNIEngine.AdditionalInfoType getAdditionalInfoType() {
        return JNIEngine.AdditionalInfoType.fromCode(getHeaderInt(HEADER_USAGE));
    }

    @Override
    public JNIEngine.FullTextSearchType getFullTextType() {
        return JNIEngine.FullTextSearchType.fromListType(getHeaderInt(HEADER_USAGE));
    }

    @Override
    public int getKey() {
        return getHeaderInt(HEADER_KEY);
    }

    @Override
    public int getLanguageFrom() {
        return getHeaderInt(HEADER_LANGUAGE_FROM);
    }

    @Override
    public int getLanguageTo() {
        return getHeaderInt(HEADER_LANGUAGE_TO);
    }
}
