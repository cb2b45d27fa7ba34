/*
 * Captures a deck's card list and position, clearing every card's pending listeners; the list is
 * shared with the live deck.
 */
package app.flashcard.quiz;

import java.io.Serializable;
import java.util.List;

public class DeckSnapshot implements Serializable {
    public final List<QuizCard> cards;
    public final int index;

    public DeckSnapshot(CardDeck deck) {
        cards = deck.quizCards;
        index = deck.index;
		for (QuizCard card : cards) card.clearListeners();
    }
}
