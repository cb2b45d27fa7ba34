/*
 * Receives a card side's HTML; cached is true when delivered at request time.
 */
package app.flashcard.quiz;

public interface ContentListener {
    public void onContent(String html, QuizCard.Side side, QuizCard card, boolean cached);

}
