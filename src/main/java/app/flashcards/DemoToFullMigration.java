/*
 * Checks each card group against the open dictionary, then either rewrites the group's cards or
 * drops the group. migrate walks the caller's own set with its iterator, so the caller sees every
 * removal directly, and each removed group is also added to failedBoxes. For groups with many
 * cards per article, migrateBox renders the parent article with a CardCollector installed as the
 * engine's chained sink. The collected link blocks are then resolved to the flashcards of the
 * current base. Both methods change the dictionary's current word list and catalog as they go, so
 * callers cannot count on that state afterwards.
 */
package app.flashcards;

import android.content.Context;
import android.text.TextUtils;

import app.catalog.AppUtils;
import app.article.block.BaseBlock;
import app.article.block.FlashCardLinkBlock;
import app.dictionary.DictionarySearch;
import app.trainer.sync.model.ArticleRef;
import app.trainer.sync.model.CardGroup;
import app.trainer.sync.model.FlashCard;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Checks stored card boxes against the current dictionary base; boxes that cannot be
 * matched are moved from the box set to {@link #failedBoxes}.
 */
public class DemoToFullMigration {
    /**
     * The set given by the caller, kept without copying; migrate removes rejected groups from it.
     */
    public final Set<CardGroup> boxes;
    public final Dictionary dictionary;
    /**
     * Starts empty for each instance and only grows, so calling migrate again adds to the groups
     * already collected.
     */
    public final Set<CardGroup> failedBoxes;

    public DemoToFullMigration(Set<CardGroup> boxes, Dictionary dictionary) {
        this.boxes = boxes;
        this.dictionary = dictionary;
        this.failedBoxes = new HashSet<>();
    }

    public void migrate(){
        String baseInfo = hashCode() + "|\tMigrationFlashCardsDemoToFull.migrate; Dictionary word base :" + dictionary.getEngine().path;
        String sizeInfo = hashCode() + "|\tMigrationFlashCardsDemoToFull.migrate; mCardBoxes.size():" + boxes.size();

        Iterator<CardGroup> iterator = boxes.iterator();
        // Removal goes through the iterator; calling boxes.remove inside this loop would make the
        // next call to next throw ConcurrentModificationException.
        while (iterator.hasNext()){
            CardGroup cardGroup = iterator.next();
            try {
                // Selects the group's stored word list before the headword is read by its stored
                // global article id.
                dictionary.setCurrentWordlist(cardGroup.parentArticle.listId);
                dictionary.setCatalog(-1);
                String headword = dictionary.getWordTextByGlobalIndex(cardGroup.parentArticle.globalArticleId);
                // The group is dropped when the lookup gives null or an empty string, or when
                // compareIgnoreCase reports that the headword differs from the stored one.
                if (TextUtils.isEmpty(headword) || dictionary.compareIgnoreCase(headword, cardGroup.parentArticle.headword) != 0){
                    String message = hashCode() + "|\tMigrationFlashCardsDemoToFull.migrate; remove card box; Words are not equals: thisBase:" + headword +
                            " != storedCard:" + cardGroup.parentArticle.headword;
                    failedBoxes.add(cardGroup);
                    iterator.remove();
                    continue;
                }
                if (cardGroup.type == CardGroup.GroupType.ONE_CARD_FOR_ARTICLE){
                    // For a one-card group, a true result from applyWordFlags drops the whole
                    // group; a false result keeps the group unchanged.
                    if (AppUtils.applyWordFlags(cardGroup.parentArticle, dictionary)){
                        String message = hashCode() + "|\tMigrationFlashCardsDemoToFull.migrate; remove card box(ONE_CARD_FOR_ARTICLE); It is DEMO article : " +
                                cardGroup.parentArticle.headword;
                        failedBoxes.add(cardGroup);
                        iterator.remove();
                        continue;
                    }
                }else{
                    // MANY_CARDS_FOR_ARTICLE
                    CardCollector collector = migrateBox(cardGroup.parentArticle);
                    List<FlashCardLinkBlock> cardsForArticle = dictionary.resolveFlashCards(collector.cards,
                                                                        dictionary.getItemForArticleRef(cardGroup.parentArticle));
                    String articleInfo = hashCode() + "|\tMigrationFlashCardsDemoToFull.migrate; cardsForArticle: " + cardsForArticle.size() +
                            " parentArticle: " + cardGroup.parentArticle.toString();
                    // If the base resolves no cards for the article, the whole group is dropped,
                    // not just its cards.
                    if (!cardsForArticle.isEmpty()){
                        for (Iterator<FlashCard> cardIterator = cardGroup.cards.iterator(); cardIterator.hasNext(); ){
                            FlashCard card = cardIterator.next();
                            int sequenceNumber = card.sequenceNumber;
                            // A card's sequenceNumber indexes the resolved list: with 3 resolved
                            // cards, numbers 0 to 2 are rewritten and 3 or higher are removed. A
                            // negative number makes get throw, and the catch then drops the whole
                            // group.
                            if (sequenceNumber >= cardsForArticle.size()){
                                String message = hashCode() + "|\tMigrationFlashCardsDemoToFull.migrate; remove card:" + card.toString();
                                cardIterator.remove();
                            } else {
                                String messageBefore = hashCode() + "|\tMigrationFlashCardsDemoToFull.migrate; update card from:" + card.toString();
                                FlashCardLinkBlock cardForArticle = cardsForArticle.get(sequenceNumber);
                                // Both sides use the same entry recorded by the collector's
                                // searcher; only the list and index ids taken from the resolved
                                // block differ.
                                WordItem wordItem = collector.searcher.entry;
                                ArticleRef frontSide = ArticleRef.fromWordItemWithIds(wordItem, cardForArticle.frontList, cardForArticle.frontIndex);
                                ArticleRef backSide = ArticleRef.fromWordItemWithIds(wordItem, cardForArticle.backList, cardForArticle.backIndex);

                                card.frontSide = frontSide;
                                card.backSide = backSide;
                                String messageAfter = hashCode() + "|\tMigrationFlashCardsDemoToFull.migrate; update card to:" + card.toString();
                            }
                        }
                        String summary = hashCode() + "|\tMigrationFlashCardsDemoToFull.migrate; after migrate cards in box: " + cardGroup.cards.size();
                    }else{
                        String message = hashCode() + "|\tMigrationFlashCardsDemoToFull.migrate; remove card box; In current base flashcards is unavailable for article:" +
                                cardGroup.parentArticle.headword;
                        failedBoxes.add(cardGroup);
                        iterator.remove();
                    }
                }
            } catch (Exception e) {
                failedBoxes.add(cardGroup);
                iterator.remove();
            }
        }
    }

    /**
     * The order matters: the collector is installed as the chained sink just before translateWord
     * and cleared right after. While it is installed, the translation feeds it the link blocks;
     * once cleared, later translations no longer reach it.
     */
    public final CardCollector migrateBox(ArticleRef parentArticle) {
        CardCollector cardCollector = new CardCollector(LaunchApplication.instance, dictionary);
        dictionary.setCurrentWordlist(parentArticle.listId);
        dictionary.resetCatalog();
        WordItem wordItem = dictionary.getItemForArticleRef(parentArticle);
        // Primes the collector's searcher with the article's item; migrate later reads
        // searcher.entry to build the card sides.
        cardCollector.searcher.startEntry(wordItem);
        dictionary.getEngine().settings.chainedSink = cardCollector;
        dictionary.resetCatalog();
        dictionary.setCatalogPath(wordItem.getListIds());
        dictionary.translateWord(wordItem.getIndex());
        dictionary.getEngine().settings.chainedSink = null;
        return cardCollector;
    }

    /**
     * Accepts every FlashCardLinkBlock but records only those not marked selected. Any other block
     * is accepted only while nothing has been recorded yet. If every link block seen is selected,
     * cards stays empty and later blocks are still accepted.
     */
    public static class CardCollector extends DictionarySearch {
        /**
         * Holds blocks in the order matches received them; this list is the input to
         * resolveFlashCards.
         */
        public final List<FlashCardLinkBlock> cards = new ArrayList<>();

        public CardCollector(Context context, Dictionary dictionary) {
            super(context, dictionary);
        }

        @Override
        public boolean matches(BaseBlock baseBlock) {
            if (baseBlock instanceof FlashCardLinkBlock){
                if (!((FlashCardLinkBlock)baseBlock).selected) {
                    cards.add((FlashCardLinkBlock) baseBlock);
                }
                return true;
            }
            return cards.isEmpty();
        }
    }
}
