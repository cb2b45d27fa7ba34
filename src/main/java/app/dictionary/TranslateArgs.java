package app.dictionary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TranslateArgs implements Serializable {

    public boolean mShowRunningHeads = true;
    public boolean mSwipeAllow = true;
    public boolean mFromFavourites = false;
    public List<String> mFavouriteFolder = new ArrayList<String>();
    public SearchType mSearchType = SearchType.UNDEFINED;

    public enum SearchType {
        UNDEFINED,
        WILDCARD,
        SIMILAR,
        ANAGRAM,
        FTS
    }

    public boolean enabled = false;

    public TranslateArgs() {
    }

    public TranslateArgs(TranslateArgs prev) {
        this.mShowRunningHeads = prev.mShowRunningHeads;
        this.mFromFavourites = prev.mFromFavourites;
        this.mSwipeAllow = prev.mSwipeAllow;
        this.mFavouriteFolder = prev.mFavouriteFolder;
        this.enabled = prev.enabled;
    }

    public SearchType getSearchType() {
        return mSearchType;
    }

    public void setFavouriteFolder(List<String> favouriteFolder) {
        this.mFavouriteFolder = new ArrayList<String>(favouriteFolder);
    }

    @Override
    public String toString() {
        return "TranslateArgs{" +
                "mShowRunningHeads=" + mShowRunningHeads +
                ", mSwipeAllow=" + mSwipeAllow +
                ", mFromFavourites=" + mFromFavourites +
                ", mFavouriteFolder=" + mFavouriteFolder +
                ", mSearchType=" + mSearchType +
                '}';
    }
}
