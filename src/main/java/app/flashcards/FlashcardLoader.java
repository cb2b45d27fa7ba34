/*
 * Owns the flashcard loading thread. resetInstance cancels any running worker and replaces the
 * shared instance. startLoading skips completed cards and starts a low-priority CardPreloader
 * thread. Results come back through the handler, which runs them on the thread that created the
 * loader.
 */
package app.flashcards;

import android.os.Handler;

import app.flashcard.quiz.QuizCard;
import app.dictionary.ui2.BrandSpecs;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;

import java.util.ArrayList;
import java.util.List;

public class FlashcardLoader {

    public enum LoadMode {
        NO_SKIP,
        SKIP_FRONT_SIDE
    }

    public static FlashcardLoader instance;
    public final int fullBatchSize;
    public final int partialBatchSize;
    public final Handler handler;
    public Dictionary dictionary;

    public Thread loaderThread;
    public boolean cancelled;

    {
        // new Handler() binds to the creating thread's Looper, so the loader has to be created on
        // a thread that has one.
        handler = new Handler();
        fullBatchSize = BrandSpecs.getInstance().getFlashcardFontSize();
        // For example, a brand font size of 22 gives a partial size of (int)16.5 = 16;
        // loadBackSides uses this value and loadAll uses the full size.
        partialBatchSize = (int) (fullBatchSize * 0.75f);
    }

    public static FlashcardLoader resetInstance() {
        if (instance != null) {
            if (instance.loaderThread != null && instance.loaderThread.isAlive()) {
                // The old worker stops at its next check of cancelled.
                instance.cancelled = true;
                instance.loaderThread.interrupt();
            }
        }
        instance = new FlashcardLoader();
        return instance;
    }

    /**
     * Returns false without starting anything while a worker is alive or when no dictionary is
     * available; the dictionary found here is kept for the worker to use.
     */
    public final boolean startLoading(final List<QuizCard> list, final LoadMode mode, final int width, final boolean showTranslation) {
        // if thread is working do not do anything
        if (loaderThread != null && loaderThread.isAlive()) {
            return false;
        }

        if ((dictionary = LaunchApplication.instance.getDictionaryController().getTranslatorEngine().dictionary) == null) {
            return false;
        }

        // prepeare cards to be loaded / if need to be loaded
        cancelled = false;
        ArrayList<QuizCard> cards = new ArrayList<>();
        for (QuizCard card : list) {
            // Only cards not yet COMPLETE are queued; an empty queue still starts a thread, which
            // ends at once.
            if (QuizCard.LoadState.COMPLETE != card.htmlState) {
                cards.add(card);
            } else {
                String stateInfo = FlashcardLoader.this.hashCode()
                        + "|\tFlashCardLoader.loadContentForQuizAsync: LOAD NOT NEED : " + card.card;
            }
        }
        // start loading thread
        final CardPreloader loader = new CardPreloader(this, cards, mode, width, showTranslation);
        loaderThread = new Thread(loader);
        loaderThread.setPriority(Thread.MIN_PRIORITY);
        loaderThread.start();
        return true;
    }

    public static Handler getHandler(final FlashcardLoader loader) {
        return loader.handler;
    }

    public boolean loadAll(final List<QuizCard> list) {
        return startLoading(list, LoadMode.NO_SKIP, fullBatchSize, false);
    }

    public boolean loadBackSides(final List<QuizCard> list) {
        return startLoading(list, LoadMode.SKIP_FRONT_SIDE, partialBatchSize, true);
    }

}
