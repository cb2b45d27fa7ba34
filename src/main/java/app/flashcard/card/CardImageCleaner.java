/*
 * Runs on the renderer's executor. For each card that has a cached image path, it deletes the file
 * and clears the path once the file is gone.
 */
package app.flashcard.card;

import android.text.TextUtils;

import app.flashcard.quiz.QuizCard;

import java.io.File;
import java.util.List;

public class CardImageCleaner implements Runnable {
    public final List cards;

    public CardImageCleaner(CardRenderer renderer, List cards) {
        this.cards = cards;
    }

    @Override
    public void run() {
        for (final Object obj : cards) {
            final QuizCard card = (QuizCard) obj;
            if (TextUtils.isEmpty(card.cachedText)) {
                continue;
            }
            final File file = new File(card.cachedText);
            // The path is cleared when the file is already missing or the delete succeeds. If the
            // delete fails, the path is kept.
            if (!file.exists() || file.delete()) {
                card.cachedText = null;
            }
        }
    }
}
