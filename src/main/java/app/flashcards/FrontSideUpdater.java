/*
 * Main-thread step posted by CardPreloader that passes the rendered back-side HTML to the card's
 * onBackHtmlLoaded.
 */
package app.flashcards;

import app.flashcard.quiz.QuizCard;

// runnable that delivers the rendered back side
public class FrontSideUpdater implements Runnable {
    public final QuizCard card;
    public final String html;

    public FrontSideUpdater(final CardPreloader preloader, final QuizCard card, final String html) {
        this.card = card;
        this.html = html;
    }

    @Override
    public void run() {
        card.onBackHtmlLoaded(html);
    }
}
