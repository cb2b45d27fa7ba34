package app.wordlist;

import com.evrivo.wrappers.engine.JNIEngine;

/**
 * Header of one word list of a dictionary base.
 */
public interface WordListInfo {

    /**
     * What the list is used for.
     */
    JNIEngine.eWordListType getType();

    JNIEngine.AdditionalInfoType getAdditionalInfoType();

    /**
     * What a full-text search list searches (headwords, contents, examples...).
     */
    JNIEngine.FullTextSearchType getFullTextType();

    /**
     * Key of the search direction the list belongs to.
     */
    int getKey();

    /**
     * Language of the list's words, as the engine gives it.
     */
    int getLanguageFrom();

    /**
     * Language the list's words are translated into, as the engine gives it.
     */
    int getLanguageTo();

    /**
     * A text field of the list header (name, label, languages...) in the given language.
     */
    String getField(int language, int field);
}
