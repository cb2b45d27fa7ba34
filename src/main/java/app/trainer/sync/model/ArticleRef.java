package app.trainer.sync.model;

import android.util.Base64;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.torvibex.dictionary.LaunchApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Reference to a dictionary article: the list and the global index of the article in the base, with the
 * data needed to find it again when the base changes (the engine's raw history element, the base version).
 */
public class ArticleRef implements Serializable {
    public static final long serialVersionUID = 1L;

    public String headword;
    public String secondTitle;
    public int listId;
    public int globalArticleId;
    public byte[] engine;
    public String sdcVersion;
    public int dictId;

    public ArticleRef(String headword, String secondTitle, int listId, int globalArticleId, byte[] engine,
                      String sdcVersion, Integer dictId) {
        this.headword = headword;
        this.secondTitle = secondTitle;
        this.listId = listId;
        this.globalArticleId = globalArticleId;
        this.engine = engine;
        this.sdcVersion = sdcVersion;
        this.dictId = dictId == null ? 0 : dictId;
    }

    public ArticleRef(JSONObject json) throws JSONException {
        this(json.optString("mHeadword", ""), json.optString("mSecondTitle", ""), json.getInt("mListId"),
                json.getInt("mGlobalArticleId"),
                json.has("mEngine") ? Base64.decode(json.getString("mEngine"), Base64.NO_WRAP) : null,
                json.optString("mSdcVersion", ""), json.optInt("mDictId", 0));
    }

    public static ArticleRef fromWordItem(WordItem item) {
        return fromWordItemWithIds(item, item.getRealListId(), item.getGlobalId());
    }

    /**
     * Reference to the article {@code globalArticleId} of the list {@code listId}, titled by the given word.
     */
    public static ArticleRef fromWordItemWithIds(WordItem item, int listId, int globalArticleId) {
        return new ArticleRef(item.getWord(), item.getSecondaryText(), listId, globalArticleId, item.getData(),
                currentVersion(), null);
    }

    public static boolean isNullArticle(ArticleRef ref) {
        return ref == null || ref instanceof NullArticle;
    }

    public static JSONObject toJson(ArticleRef ref) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("mNull", isNullArticle(ref));
        if (ref == null) {
            return json;
        }
        json.put("mHeadword", ref.headword);
        json.put("mSecondTitle", ref.secondTitle);
        json.put("mListId", ref.listId);
        json.put("mGlobalArticleId", ref.globalArticleId);
        if (ref.engine != null) {
            json.put("mEngine", Base64.encodeToString(ref.engine, Base64.NO_WRAP));
        }
        json.put("mSdcVersion", ref.sdcVersion);
        json.put("mDictId", ref.dictId);
        return json;
    }

    public static ArticleRef fromJson(JSONObject json) throws JSONException {
        if (json == null || json.optBoolean("mNull", false) || !json.has("mListId")) {
            return new NullArticle("", "", 0, 0, null, null, null);
        }
        return new ArticleRef(json);
    }

    /**
     * Version of the base the flashcards are kept for: stored with each reference to notice a changed base.
     */
    public static String currentVersion() {
        Dictionary dictionary = LaunchApplication.instance
                .getDictionaryController().getMainDictionary();
        return dictionary == null || dictionary.version == null ? "" : dictionary.version;
    }

    /**
     * Key of the article, unique in the dictionary; names rendered card images.
     */
    public String hashId() {
        return dictId + "_" + listId + "_" + globalArticleId;
    }

    public boolean equals(ArticleRef ref) {
        return ref != null && ref.getClass() == getClass() && dictId == ref.dictId && listId == ref.listId
                && globalArticleId == ref.globalArticleId;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof ArticleRef && equals((ArticleRef) o));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{dictId, listId, globalArticleId});
    }

    @Override
    public String toString() {
        return "ArticleRef{" + headword + ", list " + listId + ", article " + globalArticleId + ", dict " + dictId
                + ", version " + sdcVersion + "}";
    }

    /**
     * The empty side of a card whose face is not an article (the front of a one-card-for-article box).
     */
    public static class NullArticle extends ArticleRef {
        public NullArticle(String headword, String secondTitle, int listId, int globalArticleId, byte[] engine,
                           String sdcVersion, Integer dictId) {
            super(headword, secondTitle, listId, globalArticleId, engine, sdcVersion, dictId);
        }
    }
}
