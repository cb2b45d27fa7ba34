/*
 * Builds and keeps the ordered list of quiz cards for one session from a set of card groups. The
 * random constructor draws enabled cards from enabled groups into a capped deck. The snapshot
 * constructor rebuilds wrappers from the current groups and reapplies saved per-card state. The
 * copy constructor reuses the same list with states reset. index is the current position: it
 * starts at zero or is taken from the snapshot, and removeCard decrements it.
 */
package app.flashcard.quiz;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import app.trainer.sync.model.CardGroup;
import app.trainer.sync.model.FlashCard;

public class CardDeck {
    /**
     * Held by reference, not copied; removeCard edits a group's own card collection.
     */
    public final Set<CardGroup> cards;
	public List<QuizCard> quizCards;
    public int index;

    /**
     * Randomly picks cards from the enabled groups of the provided {@link java.util.Set},
     * avoiding two picks in a row from the same group while more than one group is left.
     */
    public CardDeck(Set<CardGroup> groups) {
        this.cards = groups;
        List<QuizCard> resultDeck = new ArrayList<QuizCard>();
        List<List<QuizCard>> groupedCard = new ArrayList<List<QuizCard>>();
        for (CardGroup group : this.cards) {
            if (!group.refreshEnabled()) continue;
            groupedCard.add(cardsOf(group));
        }
        if (!groupedCard.isEmpty()) {
            Random random = new Random();
            int lastIndex = random.nextInt(groupedCard.size());
            // Each pass takes one random card from one group. An exhausted group is removed, and
            // drawing stops when no group remains or the deck has grown past 20 cards.
            while (!groupedCard.isEmpty() && resultDeck.size() <= 20) {
                int index = lastIndex;
                // Draws again until the group differs from the last one. With a single group left
                // the loop is skipped and that group is reused.
                while (index == lastIndex && groupedCard.size() > 1) {
                    index = random.nextInt(groupedCard.size());
                }
                List<QuizCard> cards = groupedCard.get(index);
                // An exhausted group is dropped without adding a card, and lastIndex is set to 0
                // so it stays inside the shrunken list.
                if (cards.isEmpty()) {
                    groupedCard.remove(index);
                    lastIndex = 0;
                    continue;
                }
                lastIndex = index;
                resultDeck.add(cards.remove(random.nextInt(cards.size())));
            }
        }
        this.quizCards = resultDeck;
        this.index = 0;
    }

    /**
     * Wraps each enabled card in a new QuizCard paired with this group. An all-disabled group
     * gives an empty list, which the random constructor later drops.
     */
    public final List<QuizCard> cardsOf(CardGroup group) {
        List<QuizCard> cards = new ArrayList<QuizCard>();
        for (FlashCard card : group.cards) {
            if (!card.enabled) continue;
            cards.add(new QuizCard(card, group));
        }
        return cards;
    }

    /**
     * Restores a deck from a snapshot, keeping only the snapshot cards that are still enabled.
     */
    public CardDeck(DeckSnapshot snapshot, Set<CardGroup> cards) {
        this.cards = cards;
        List<QuizCard> allCards = new ArrayList<QuizCard>();
        for (CardGroup group : this.cards) {
            if (!group.refreshEnabled()) continue;
            allCards.addAll(cardsOf(group));
        }
        this.quizCards = allCards;
        this.index = snapshot.index;

		List<QuizCard> resultCards = new ArrayList<QuizCard>();
		for (QuizCard card : snapshot.cards) {
			// indexOf relies on QuizCard.equals (group plus card), so a saved card finds its fresh
			// wrapper. Saved cards that are now disabled, or whose group fails refreshEnabled,
			// find no match and are dropped. The result follows snapshot order, while index keeps
			// the snapshot value unchanged.
			int index = this.quizCards.indexOf(card);
			if (index < 0) continue;
			QuizCard previousCard = this.quizCards.get(index);
			previousCard.copyStateFrom(card);
			resultCards.add(previousCard);
		}
		this.quizCards = resultCards;
	}

    /**
     * Shares the source's list object, so resetting each card here also resets the cards of the
     * source deck.
     */
    public CardDeck(CardDeck copyFrom) {
        this.cards = copyFrom.cards;
		this.quizCards = copyFrom.quizCards;
		for (QuizCard card : this.quizCards) card.resetState();
        this.index = 0;
    }

    public DeckSnapshot copy() {
        return new DeckSnapshot(this);
    }

    /**
     * Disables the flash card, removes its wrapper from this deck and the card from its group's
     * collection, and steps index back by one.
     */
    public void removeCard(QuizCard card) {
		FlashCard flashCard = card.card;
		flashCard.enabled = false;
		--index;
		quizCards.remove(card);
		card.deck.cards.remove(flashCard);
	}
}
