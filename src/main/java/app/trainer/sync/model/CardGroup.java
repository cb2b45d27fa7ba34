package app.trainer.sync.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvibex.dictionary.LaunchApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A card box: the cards made from one dictionary article.
 */
public class CardGroup implements Serializable {
    public static final long serialVersionUID = 1L;

    public enum GroupType {
        ONE_CARD_FOR_ARTICLE, MANY_CARDS_FOR_ARTICLE
    }

    public final long localId;
    public final GroupType type;
    public final ArticleRef parentArticle;
    public final List<FlashCard> cards;
    public boolean enabled;

    public CardGroup(GroupType type, ArticleRef parentArticle, List<FlashCard> cards) {
        this.localId = nextLocalId();
        this.type = type;
        this.parentArticle = parentArticle;
        this.cards = new ArrayList<>(cards);
        refreshEnabled();
    }

    public CardGroup(long localId, JSONObject json) throws JSONException {
        this.localId = localId;
        this.type = GroupType.valueOf(json.getString("mType"));
        this.parentArticle = ArticleRef.fromJson(json.getJSONObject("mParentArticle"));
        JSONArray cardsArray = json.getJSONArray("mCards");
        this.cards = new ArrayList<>(cardsArray.length());
        for (int i = 0; i < cardsArray.length(); i++) {
            cards.add(new FlashCard(cardsArray.getJSONObject(i)));
        }
        refreshEnabled();
    }

    /**
     * Takes the next id from the counter that imported boxes share (FlashcardManager.importProduct).
     */
    public static synchronized long nextLocalId() {
        SharedPreferences preferences = LaunchApplication.instance.getSharedPreferences("flashcard_preferences",
                Context.MODE_MULTI_PROCESS);
        long id = preferences.getLong("unique_id", 42);
        preferences.edit().putLong("unique_id", id + 1).apply();
        return id;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("mLocalId", localId);
            json.put("mType", type.name());
            json.put("mParentArticle", ArticleRef.toJson(parentArticle));
            json.put("mEnabled", enabled);
            JSONArray cardsArray = new JSONArray();
            for (FlashCard card : cards) {
                cardsArray.put(card.toJson());
            }
            json.put("mCards", cardsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The box is enabled (takes part in a quiz) while one of its cards is enabled.
     */
    public boolean refreshEnabled() {
        boolean any = false;
        for (FlashCard card : cards) {
            any |= card.enabled;
        }
        enabled = any;
        return enabled;
    }

    public boolean allEnabled() {
        for (FlashCard card : cards) {
            if (!card.enabled) {
                return false;
            }
        }
        return true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        for (FlashCard card : cards) {
            card.enabled = enabled;
            if (enabled) {
                card.everEnabled = true;
            }
        }
    }

    /**
     * Called when the cards were shown for choosing: the chosen ones join the learned set.
     */
    public void markShown() {
        for (FlashCard card : cards) {
            if (card.enabled) {
                card.everEnabled = true;
            }
        }
    }

    /**
     * Lowest score of the learned cards of the box, in percent.
     */
    public int minPercent() {
        int min = -1;
        for (FlashCard card : cards) {
            if (!card.everEnabled) {
                continue;
            }
            int percent = card.correctPercent();
            if (min < 0 || percent < min) {
                min = percent;
            }
        }
        return min < 0 ? 0 : min;
    }

    public CharSequence percentText() {
        return minPercent() + "%";
    }

    public boolean matches(ArticleRef ref, GroupType type) {
        return this.type == type && parentArticle.equals(ref);
    }

    public boolean equals(CardGroup group) {
        return group != null && type == group.type && parentArticle.equals(group.parentArticle);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof CardGroup && equals((CardGroup) o));
    }

    @Override
    public int hashCode() {
        return 31 * type.hashCode() + parentArticle.hashCode();
    }

    @Override
    public String toString() {
        return "CardGroup{" + localId + ", " + type + ", " + parentArticle + ", cards " + cards.size() + "}";
    }
}
