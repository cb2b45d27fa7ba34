/*
 * Main-thread step posted by CardPreloader once a card's front HTML is rendered: it stores the
 * HTML, moves the card to LOADING_BACK_SIDE_HTML and hands the content to a waiting front listener
 * a single time.
 */
package app.flashcards;

import app.flashcard.quiz.QuizCard;

// runnable for update front side
public class BackSideLoader implements Runnable {
    public final QuizCard card;
    public final String html;

    public BackSideLoader(final CardPreloader preloader, final QuizCard card, final String html) {
        this.card = card;
        this.html = html;
    }

    @Override
    public void run() {
        card.frontHtml = html;
        card.htmlState = QuizCard.LoadState.LOADING_BACK_SIDE_HTML;
        if (card.frontListener != null) {
            card.frontListener.onContent(card.frontHtml, QuizCard.Side.FRONT, card, false);
            card.frontListener = null;
        }
    }
}
