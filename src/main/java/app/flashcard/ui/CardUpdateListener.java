/*
 * Forwards a card's loaded HTML to the shared CardRenderer, together with the card's back side and
 * the index it had in the fragment's list; the fragment argument is not kept.
 */
package app.flashcard.ui;

import app.flashcard.quiz.ContentListener;
import app.flashcard.quiz.QuizCard;
import app.flashcard.card.CardRenderer;

public class CardUpdateListener implements ContentListener {
    public final CardRenderer webRenderer;
    public final int cardIndex;

    public CardUpdateListener(CardListFragment cardListFragment, CardRenderer cardRenderer, int index) {
        this.webRenderer = cardRenderer;
        this.cardIndex = index;
    }

    @Override
    public void onContent(String htmlContent, QuizCard.Side side, QuizCard card, boolean complete) {
        // The side and complete arguments are ignored; the back side always comes from the
        // underlying FlashCard.
        webRenderer.render(htmlContent, card, card.card.backSide, cardIndex, null);
    }
}
