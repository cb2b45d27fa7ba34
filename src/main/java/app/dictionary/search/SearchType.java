package app.dictionary.search;

import app.util.ResourceUtils;

/**
 * Kinds of dictionary search. The ordinals are the cases of {@code AsyncTaskQueue.executeTask()};
 * {@link #key} is the name the choice is saved under.
 */
public enum SearchType {
    HEADWORD("headword"),
    FULLTEXT("fulltext"),
    WILDCARD("wildcard"),
    FUZZY("fuzzy"),
    ANAGRAM("anagram"),
    VOICE("voice"),
    PICTURE_DICTIONARY_FROM("picture_from"),
    PICTURE_DICTIONARY_TO("picture_to"),
    BY_DICTIONARY_FOR_SEARCH_LIST("dictionary_for_search"),
    OXFORD_GRAMMAR("grammar"),
    COLLOCATIONS_FTS("collocations"),
    CONTENTS("contents"),
    PEU_CONTENTS("peu_contents");

    public final String key;

    SearchType(String key) {
        this.key = key;
    }

    /** The name of the method as the app shows it (string {@code search_type_KEY}). */
    public String getTitle() {
        return ResourceUtils.getStringByName("search_type_" + key);
    }

    /** The icon of the method's search button (drawable {@code icn_search_KEY}), 0 where the brand has none. */
    public int getIconRes() {
        return ResourceUtils.getDrawableId("icn_search_" + key);
    }

    public static SearchType fromKey(String key, SearchType defaultType) {
        for (SearchType type : values()) {
            if (type.key.equals(key)) {
                return type;
            }
        }
        return defaultType;
    }

    /**
     * @return the text shown in place of the results while the query is empty
     */
    public CharSequence getEmptyText() {
        return ResourceUtils.getStringByName("search_hint");
    }
}
