/*
 * Renders delivered HTML through the panel's web renderer at the fixed index, ignoring side and
 * cached, while locking the renderer.
 */
package app.flashcard.ui;

import app.flashcard.quiz.ContentListener;
import app.flashcard.quiz.QuizCard;

public class SessionListener implements ContentListener {
    public final AddCardsPanel owner;
    public final int index;

    public SessionListener(AddCardsPanel owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onContent(String html, QuizCard.Side side, QuizCard card, boolean cached) {
        synchronized (owner.webRenderer) {
            owner.webRenderer.render(html, card, card.card.backSide, index, null);
        }
    }
}
