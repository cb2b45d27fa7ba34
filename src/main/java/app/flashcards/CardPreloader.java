/*
 * Background worker started by FlashcardLoader that renders quiz card HTML with the dictionary
 * engine and posts each result to the loader's handler. It writes no card fields itself;
 * BackSideLoader and FrontSideUpdater do that on the handler's thread. Each card's load state
 * decides whether both sides are rendered or only the back, and the loop stops at its next check
 * once the loader's cancelled flag is set. Rendering goes through renderCards, which drives the
 * shared dictionary article by article into one DictionarySearch sink.
 */
package app.flashcards;

import app.trainer.sync.model.ArticleRef;
import app.trainer.sync.model.CardGroup;
import app.trainer.sync.model.FlashCard;
import app.flashcard.quiz.QuizCard;
import app.dictionary.DictionarySearch;
import app.dictionary.PreferencesStore;
import app.dictionary.ui2.BrandSpecs;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.WordItem;

import java.util.ArrayList;
import java.util.List;

public class CardPreloader implements Runnable {
    public final FlashcardLoader loader;
    public final ArrayList cards;
    public final FlashcardLoader.LoadMode mode;
    public final int width;
    public final boolean showTranslation;

    /**
     * render given cards
     *
     * @param cards to render
     * @return rendered string
     */
    public final String renderCards(ArticleRef... cards) {
        // Null articles are dropped before rendering, so they contribute nothing to the result.
        List<ArticleRef> refs = new ArrayList<>();
        for (ArticleRef ref : cards) {
            if (ArticleRef.isNullArticle(ref)) {
                continue;
            }
            refs.add(ref);
        }

        // The global font size is swapped for width during rendering and restored on both the
        // normal and the exception path.
        int fs = PreferencesStore.fontSize;
        PreferencesStore.fontSize = width;
        DictionarySearch searcher = new DictionarySearch(LaunchApplication.instance, loader.dictionary);
        try {
            for (int i = 0; i < refs.size(); i++) {
                ArticleRef ref = refs.get(i);
                // The word list is switched and the catalog reset before each lookup by global
                // index.
                loader.dictionary.setCurrentWordlist(ref.listId);
                loader.dictionary.resetCatalog();
                WordItem wordItem = loader.dictionary.getItemByGlobalIndex(ref.listId, ref.globalArticleId, true);
                wordItem.setStyled(true);
                wordItem.setReversed(false);
                wordItem.setMarked(true);
                wordItem.withLoaded(false);
                wordItem.setExpanded(showTranslation);
                wordItem.setVisible(false);
                wordItem.setEnabled(false);
                wordItem.getFormatting().highlighted = false;
                wordItem.exact = true;

                searcher.searcher.startEntry(wordItem);
                // ready is false for the first article and true for later ones. The searcher is
                // attached as chained sink only around translateWord, and its collected text is
                // read once after every article is done.
                searcher.ready = i > 0;
                loader.dictionary.getEngine().settings.chainedSink = searcher;
                loader.dictionary.setCatalogPath(wordItem.getListIds());
                loader.dictionary.translateWord(wordItem.getIndex());
                loader.dictionary.getEngine().settings.chainedSink = null;
            }
        } catch (final Exception e) {
            PreferencesStore.fontSize = fs;
            loader.dictionary.getEngine().settings.chainedSink = null;
            return "";
        }
        String result = searcher.currentText();
        PreferencesStore.fontSize = fs;
        return result;
    }

    @Override
    public void run() {
        cardLoop:
        for (QuizCard card : ((ArrayList<QuizCard>) cards)) {
            if (loader.cancelled) {
                break;
            }
            final CardGroup.GroupType type = card.deck.type;
            final QuizCard.LoadState state = card.htmlState;
            FlashCard flashCard = card.card;
            if (loader.cancelled) {
                break;
            }
            // Ordinals 0 and 1 render the front (unless mode is SKIP_FRONT_SIDE) and then fall
            // through into case 2, which renders the back; any other state renders nothing. For
            // example, a card in state 2 under NO_SKIP gets only a back render.
            switch (state.ordinal()) {
                case 0:
                case 1:
                    if (mode != FlashcardLoader.LoadMode.SKIP_FRONT_SIDE) {
                        String html;
                        // Decks of type MANY_CARDS_FOR_ARTICLE render their front-side articles;
                        // other decks show a single card word that BrandSpecs wraps in HTML.
                        if (type == CardGroup.GroupType.MANY_CARDS_FOR_ARTICLE) {
                            // render cards
                            html = renderCards(flashCard.frontSide);
                        } else {
                            final String word = BrandSpecs.getInstance().getCardWord(card, loader.dictionary);
                            html = BrandSpecs.getInstance().wrapHtml(word);
                        }
                        FlashcardLoader.getHandler(loader).post(new BackSideLoader(this, card, html));
                    }
                case 2:
                    // need to render back side
                    if (loader.cancelled) {
                        break cardLoop;
                    }
                    String html;
                    // Grouped decks render front and back articles together as the back content;
                    // others render only the back-side articles.
                    if (type == CardGroup.GroupType.MANY_CARDS_FOR_ARTICLE) {
                        html = renderCards(flashCard.frontSide, flashCard.backSide);
                    } else {
                        html = renderCards(flashCard.backSide);
                    }
                    FlashcardLoader.getHandler(loader).post(new FrontSideUpdater(this, card, html));
                default:
            }
        }
    }

    public CardPreloader(final FlashcardLoader loader, final ArrayList cards, final FlashcardLoader.LoadMode mode, final int width, final boolean showTranslation) {
        this.loader = loader;
        this.cards = cards;
        this.mode = mode;
        this.width = width;
        this.showTranslation = showTranslation;
    }
}
