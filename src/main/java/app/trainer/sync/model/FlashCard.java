package app.trainer.sync.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One card of a card box: its two sides and the learner's record on it.
 */
public class FlashCard implements Serializable {
    public static final long serialVersionUID = 1L;

    public ArticleRef frontSide;
    public ArticleRef backSide;
    public int sequenceNumber;
    public boolean enabled = true;
    public boolean everEnabled = true;
    public long lastShowTime;
    public int tryCount;
    public int rightAnsCount;

    public FlashCard(ArticleRef frontSide, ArticleRef backSide, int sequenceNumber) {
        this.frontSide = frontSide;
        this.backSide = backSide;
        this.sequenceNumber = sequenceNumber;
    }

    public FlashCard(JSONObject json) throws JSONException {
        this(ArticleRef.fromJson(json.optJSONObject("mFrontSide")), ArticleRef.fromJson(json.optJSONObject("mBackSide")),
                json.optInt("mSequenceNumber", -1));
        enabled = json.optBoolean("mEnabled", true);
        everEnabled = json.optBoolean("mEverEnabled", enabled);
        lastShowTime = json.optLong("mLastShowTime", 0);
        tryCount = json.optInt("mTryCount", 0);
        rightAnsCount = json.optInt("mRightAnsCount", 0);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("mFrontSide", ArticleRef.toJson(frontSide));
        json.put("mBackSide", ArticleRef.toJson(backSide));
        json.put("mSequenceNumber", sequenceNumber);
        json.put("mEnabled", enabled);
        json.put("mEverEnabled", everEnabled);
        json.put("mLastShowTime", lastShowTime);
        json.put("mTryCount", tryCount);
        json.put("mRightAnsCount", rightAnsCount);
        return json;
    }

    /**
     * Share of right answers, in percent; 0 for a card never asked.
     */
    public int correctPercent() {
        return tryCount == 0 ? 0 : rightAnsCount * 100 / tryCount;
    }

    public boolean equals(FlashCard card) {
        return card != null && equalSides(frontSide, card.frontSide) && equalSides(backSide, card.backSide);
    }

    public static boolean equalSides(ArticleRef a, ArticleRef b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof FlashCard && equals((FlashCard) o));
    }

    @Override
    public int hashCode() {
        int result = frontSide == null ? 0 : frontSide.hashCode();
        return 31 * result + (backSide == null ? 0 : backSide.hashCode());
    }

    @Override
    public String toString() {
        return "FlashCard{#" + sequenceNumber + ", front " + frontSide + ", back " + backSide + ", enabled " + enabled
                + ", tries " + tryCount + ", right " + rightAnsCount + "}";
    }
}
