/*
 * Wraps one flash card with its group and tracks two states: how far the card has been shown, and
 * how far its front and back HTML have loaded. Callers ask for a side through requestFront or
 * requestBack. If the load state shows that side is ready, the listener is called at once with
 * cached set; otherwise it is parked in a field. onBackHtmlLoaded fills the back side, marks
 * loading complete and notifies a parked back listener once. Identity is the pair of group and
 * flash card, which CardDeck uses to match restored cards.
 */
package app.flashcard.quiz;

import java.io.Serializable;
import java.util.EnumSet;

import app.trainer.sync.model.CardGroup;
import app.trainer.sync.model.FlashCard;

/*
 Class to maintain card states (answered correct, wrong answered, not answered).
*/
public class QuizCard implements Serializable {
    public static enum ShowState {
        WAIT_FOR_SHOW, SHOWING_FRONT_SIDE, SHOWING_BACK_SIDE, COMPLETE
    }
    public static enum LoadState {
        WAIT_FOR_LOADING_HTML, LOADING_FRONT_SIDE_HTML, LOADING_BACK_SIDE_HTML, COMPLETE
    }
    public static enum Side {FRONT, BACK}

    public ShowState state;
    public LoadState htmlState;
    public final FlashCard card;
    public final CardGroup deck;
    /**
     * Null until answered, then true or false; BulletsView reads it for completed cards.
     */
    public Boolean answer;
	public ContentListener frontListener;
	public ContentListener backListener;
    public String frontHtml;
    public String backHtml;
    public volatile String cachedText;

    /**
     * The front counts as ready once loading has moved on to the back side or finished. Otherwise
     * only the latest listener is kept, replacing any earlier one.
     */
    public boolean requestFront(ContentListener contentListener) {
        if (EnumSet.of(LoadState.LOADING_BACK_SIDE_HTML, LoadState.COMPLETE).contains(htmlState)) {
            contentListener.onContent(frontHtml, Side.FRONT, this, true);
            return true;
        } else {
            frontListener = contentListener;
            return false;
        }
    }

    /**
     * The check and the registration run under the card's lock, the same lock onBackHtmlLoaded
     * takes, so a load finishing in between is delivered exactly once.
     */
    public boolean requestBack(ContentListener contentListener) {
        synchronized (this) {
            if (!htmlState.equals(LoadState.COMPLETE)) {
                backListener = contentListener;
                return false;
            } else {
                contentListener.onContent(backHtml, Side.BACK, this, true);
                return true;
            }
        }
    }

    public QuizCard(FlashCard card, CardGroup deck) {
        this.card = card;
        this.deck = deck;
        this.state = ShowState.WAIT_FOR_SHOW;
        this.htmlState = LoadState.WAIT_FOR_LOADING_HTML;
    }

    /**
     * Copies show state, load state, both HTML strings and the answer, but not the listeners.
     */
    public void copyStateFrom(QuizCard card) {
        this.state = card.state;
        this.htmlState = card.htmlState;
        this.frontHtml = card.frontHtml;
        this.backHtml = card.backHtml;
        this.answer = card.answer;
    }

    /**
     * Leaves load state and HTML untouched, so content that is already loaded is reused.
     */
    public void resetState() {
        this.answer = null;
        this.state = ShowState.WAIT_FOR_SHOW;
    }

    /**
     * The listener is cleared after the call, so it fires at most once per registration.
     */
    public void onBackHtmlLoaded(String content) {
        synchronized (this) {
            this.backHtml = content;
            this.htmlState = LoadState.COMPLETE;
            if (backListener != null) {
                backListener.onContent(backHtml, Side.BACK, this, false);
                backListener = null;
            }
        }
    }

	public void clearListeners() {
		frontListener = null;
		backListener = null;
	}

	/**
	 * Compares by identity. When the same listener is parked for both sides, only the front slot
	 * is cleared.
	 */
	public void releaseListener(ContentListener contentListener) {
		synchronized (this) {
			if (frontListener == contentListener) frontListener = null;
			else if (backListener == contentListener) backListener = null;
		}
	}

	@Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof QuizCard)) return false;
        QuizCard quizCard = (QuizCard) o;
        return deck.equals(quizCard.deck) && card.equals(quizCard.card);
    }

    @Override
    public int hashCode() {
        int result = card.hashCode();
        result = 31 * result + deck.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return new StringBuilder(QuizCard.class.getCanonicalName()).append("[").append(this.hashCode()).append("]").
                append("{").append(
                ", mAnswer : ").append(answer).append(
                ", mState : ").append(state).append(
                ", mStateHtmlLoading : ").append(htmlState).append(
                ", mFrontSideHtmlListener : ").append(frontListener).append(
                ", mBackSideHtmlListener : "). append(backListener).append("}").toString();
    }

}
