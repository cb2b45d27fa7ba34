/*
 * Serializable options for displaying a translation: running heads, swiping, favourites context,
 * text styling and a search type. The copy constructor copies every field except mSearchType,
 * which goes back to UNDEFINED, and it shares the favouriteFolder list with the source, whereas
 * setFavouriteFolder stores a copy.
 */
package app.dictionary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TranslateArgs implements Serializable {

    public boolean showRunningHeads = true;
    public boolean swipeAllow = true;
    public boolean fromFavourites = false;
    public List<String> favouriteFolder = new ArrayList<String>();
    /**
     * Stays UNDEFINED unless the field is set directly, since no setter or copy assigns it.
     */
    public SearchType mSearchType = SearchType.UNDEFINED;

    public enum SearchType {
        UNDEFINED,
        WILDCARD,
        SIMILAR,
        ANAGRAM,
        FTS
    }

    public boolean enabled = false;
    public boolean highlighted = false;
    public boolean italic = false;
    public boolean bold = false;
    public boolean suppressSecondary = false;

    public TranslateArgs() {
    }

    public TranslateArgs(TranslateArgs prev) {
        this.showRunningHeads = prev.showRunningHeads;
        this.fromFavourites = prev.fromFavourites;
        this.swipeAllow = prev.swipeAllow;
        // Shares the list object, so changes through either instance show in both.
        this.favouriteFolder = prev.favouriteFolder;
        this.enabled = prev.enabled;
        this.highlighted = prev.highlighted;
        this.italic = prev.italic;
        this.bold = prev.bold;
        this.suppressSecondary = prev.suppressSecondary;
    }

    public SearchType getSearchType() {
        return mSearchType;
    }

    public void setFavouriteFolder(List<String> favouriteFolder) {
        // Copies the caller's list; a null argument throws NullPointerException.
        this.favouriteFolder = new ArrayList<String>(favouriteFolder);
    }

    @Override
    public String toString() {
        // Only the first five options are printed; the styling flags are left out.
        return "TranslateArgs{" +
                "showRunningHeads=" + showRunningHeads +
                ", swipeAllow=" + swipeAllow +
                ", fromFavourites=" + fromFavourites +
                ", favouriteFolder=" + favouriteFolder +
                ", mSearchType=" + mSearchType +
                '}';
    }
}
