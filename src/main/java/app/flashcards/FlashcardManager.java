/*
 * Keeps one product's flashcard groups in memory and stores them as JSON through FlashcardStorage.
 * The constructor loads the regular file and checks three things against what preferences last
 * recorded: the product's access state, the app version, and the dictionary version stored in each
 * group. If any has changed, it merges in the unavailable file, re-resolves each group's article
 * in the current dictionary, runs DemoToFullMigration, and writes both files. Lookup and edit
 * methods touch only the in-memory set, so callers must call save to persist a change.
 * importProduct merges an export of the same product; for another known product it returns that
 * product's key and imports nothing.
 */
package app.flashcards;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.catalog.PrefStore;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.dictionary.ui2.BrandSpecs;
import app.trainer.sync.model.ArticleRef;
import app.trainer.sync.model.CardGroup;
import app.trainer.sync.model.FlashCard;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlashcardManager {
    public Dictionary dictionary;
    /**
     * A HashSet from loadBoxes, which the constructor may replace with a remapped set; the
     * no-argument constructor uses Collections.emptySet, which throws
     * UnsupportedOperationException on add.
     */
    public Set<CardGroup> cardBoxes;
    public Product2 product;
    public CardGroup tmpBoxForAdding;

    public FlashcardManager(Product2 product, Dictionary dict) {
        this.product = product;
        dictionary = dict;
        cardBoxes = loadBoxes(product, FlashcardStorage.Availability.REGULAR);
        // The default equals the current accessibility, so isActiveBase stays false until a stored
        // value exists that differs from it.
        boolean keyValue = PrefStore.Flashcards.getPreferences()
                .getBoolean("pbop_" + this.product.key, this.product.isAccessible());
        boolean isActiveBase = this.product.isAccessible() != keyValue;

        String versionFromBase = dictionary.version;
        // A single group whose stored version differs from the dictionary's version is enough to
        // trigger the full re-resolve below.
        boolean allWordsEqualsVersionFromBase = true;
        for (CardGroup group : cardBoxes) {
            if (!group.parentArticle.sdcVersion.equals(versionFromBase)) {
                allWordsEqualsVersionFromBase = false;
                break;
            }
        }

        // getString yields null when no app version has been stored yet, so the first run always
        // counts as changed.
        boolean versionLastSeenAppChanged = !LaunchApplication.getAppVersion().equals(PrefStore.Flashcards.getPreferences()
                .getString("pav_" + this.product.key, null));

        if (isActiveBase || !allWordsEqualsVersionFromBase || versionLastSeenAppChanged) {
            // Groups previously moved to the unavailable file are merged back so they can match
            // the current base again.
            cardBoxes.addAll(loadBoxes(product, FlashcardStorage.Availability.UNAVAILABLE));
            Set<CardGroup> unmatched = new HashSet<>();
            if (!cardBoxes.isEmpty()) {
                Set<CardGroup> newList = new HashSet<>(cardBoxes.size() * 2);
                // Loops over an array copy while the results go into a fresh set.
                CardGroup[] cardGroups = cardBoxes.toArray(new CardGroup[cardBoxes.size()]);
                for (CardGroup group : cardGroups) {
                    ArticleRef articleRef = group.parentArticle;
                    // A non-negative result means the stored engine reference was found. The reads
                    // of the current index and word list that follow use the position this call
                    // leaves in the dictionary.
                    int newId = dict.checkHistoryElementRaw(articleRef.engine);
                    if (newId >= 0) {
                        articleRef.headword = dict.getWordText(dict.getCurrentIndex());
                        articleRef.secondTitle = BrandSpecs.getInstance().getSecondTitle(dict);
                        articleRef.listId = dict.getCurrentWordlist();
                        articleRef.globalArticleId = newId;
                        articleRef.sdcVersion = dict.version;
                        articleRef.engine = dict.getHistoryElementRaw(newId);

                        // For one-card groups, each card's back side is pointed at the group's
                        // freshly updated parent article; the front side keeps its existing
                        // reference.
                        if (group.type == CardGroup.GroupType.ONE_CARD_FOR_ARTICLE) {
                            if (group.type != CardGroup.GroupType.ONE_CARD_FOR_ARTICLE) {
                                throw new UnsupportedOperationException("This operation only for card boxes with type : ONE_CARD_FOR_ARTICLE");
                            }
                            for (FlashCard card : group.cards) {
                                ArticleRef frontSide = card.frontSide;
                                ArticleRef backSide = group.parentArticle;
                                card.frontSide = frontSide;
                                card.backSide = backSide;
                            }
                        }
                        newList.add(group);
                    } else {
                        // An unmatched group is left out of newList, so it leaves cardBoxes and is
                        // written to the unavailable file further down.
                        unmatched.add(group);
                    }
                }
                // When cardBoxes was empty, the set is kept as it is instead of being replaced.
                cardBoxes = newList;
            }
            // Both saves and the later unavailable write go through one single-thread executor, so
            // they land in the order submitted and the post-migration file is the one that
            // remains.
            save();
            DemoToFullMigration demoToFullMigration = new DemoToFullMigration(cardBoxes, dict);
            demoToFullMigration.migrate();
            save();
            unmatched.addAll(demoToFullMigration.failedBoxes);
            // The unavailable file is overwritten with only this run's unmatched and failed
            // groups, so groups that match again no longer appear in it.
            JSONObject json = toJson(unmatched);
            FlashcardStorage.saveJson(json, product, FlashcardStorage.Availability.UNAVAILABLE);
        }

        // Runs whether or not the re-check happened, recording the current access state and app
        // version so the next construction sees no change unless one occurs.
        keyValue = this.product.isAccessible();
        PrefStore.Flashcards.getPreferences().edit().putBoolean("pbop_" + this.product.key, keyValue)
                .apply();

        PrefStore.Flashcards.getPreferences().edit().putString("pav_" + this.product.key,
                LaunchApplication.getAppVersion()).apply();
    }

    /**
     * Used only for the shared EMPTY placeholder; product and dictionary stay null here, which is
     * why save returns early for EMPTY.
     */
    public FlashcardManager() {
        cardBoxes = Collections.emptySet();
    }

    /**
     * Always writes the key of this manager's product, whichever set is passed in. If a
     * JSONException occurs, the partly built object is returned.
     */
    public final JSONObject toJson(Set<CardGroup> cardBoxes) {
        JSONObject json = new JSONObject();
        try {
            json.put("product", product.key);

            JSONArray boxesArray = new JSONArray();
            for(CardGroup box: cardBoxes) {
                JSONObject jsonBox = box.toJson();
                boxesArray.put(jsonBox);
            }
            json.put("mCardBoxes", boxesArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * A missing or unreadable file gives an empty set. A JSONException partway through returns the
     * groups parsed before it, each given its stored mLocalId.
     */
    public final Set<CardGroup> loadBoxes(Product2 product, FlashcardStorage.Availability what) {
        JSONObject json = FlashcardStorage.loadJson(product, what);
        Set<CardGroup> boxes = new HashSet<CardGroup>();
        if (json.has("mCardBoxes")) {
            try {
                JSONArray boxesArray = json.getJSONArray("mCardBoxes");
                boxes = new HashSet<CardGroup>(boxesArray.length());

                for (int i = 0; i < boxesArray.length(); i++) {
                    JSONObject jsonBox = boxesArray.getJSONObject(i);
                    boxes.add(new CardGroup(jsonBox.getLong("mLocalId"), jsonBox));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return boxes;
    }

    public void save() {
        // Compares by identity with the shared placeholder, which has no product to build a path
        // from.
        if (FlashcardManager.EMPTY == this) {
            return;
        }
        FlashcardStorage.saveJson(toJson(cardBoxes), product, FlashcardStorage.Availability.REGULAR);
    }

    /**
     * Requires an exact type match and ArticleRef equality; findBoxFor instead leaves the test to
     * CardGroup.matches.
     */
    public boolean contains(WordItem wordItem, CardGroup.GroupType type) {
        ArticleRef ref = ArticleRef.fromWordItem(wordItem);
        for (CardGroup box : cardBoxes) {
            if (box.type.equals(type) && box.parentArticle.equals(ref))
                return true;
        }
        return false;
    }

    public CardGroup findBoxFor(WordItem wordItem, CardGroup.GroupType type) {
        ArticleRef ref = ArticleRef.fromWordItem(wordItem);
        for (CardGroup box : cardBoxes) {
            if (box.matches(ref, type))
                return box;
        }
        return null;
    }

    public CardGroup findBox(long localId) {
        for (CardGroup box : cardBoxes)
            if (box.localId == localId)
                return box;
        return null;
    }

    /**
     * Ids with no group are skipped, and duplicate ids collapse into one entry.
     */
    public Set<CardGroup> findBoxes(long[] ids) {
        Set<CardGroup> boxes = new HashSet<CardGroup>();
        for (long id : ids) {
            final CardGroup box = findBox(id);
            if (box != null) {
                boxes.add(box);
            }
        }

        return boxes;
    }

    public boolean hasBox(CardGroup box) {
        return cardBoxes.contains(box);
    }

    /**
     * Returns a copy, so later edits to the set do not affect the caller's list; the order is the
     * hash set's iteration order.
     */
    public List<CardGroup> getCardGroups() {
        return new ArrayList<>(cardBoxes);
    }

    /**
     * Fills and returns the caller's set so the call can be chained; ids already in it stay.
     */
    public <T extends Set<? super Long>> T collectBoxIds(T ids) {
        for (CardGroup box : cardBoxes) {
            ids.add(box.localId);
        }
        return ids;
    }

    /**
     * Tells the screens showing the cards of the product that the given boxes became available or unavailable.
     */
    public static void notifyAvailability(Set<?> boxIds, Product2 product, FlashcardStorage.Availability what) {
        // Every element must be a Long: another type throws ClassCastException, and a null throws
        // NullPointerException on unboxing.
        long[] ids = new long[boxIds.size()];
        int i = 0;
        for (Object id : boxIds) {
            ids[i++] = (Long) id;
        }
        Application application = LaunchApplication.instance;
        // Limited to this app's package; the product extra is null when no product is given.
        Intent intent = new Intent(FlashcardStorage.invalidateAction)
                .setPackage(application.getPackageName())
                .putExtra("PROCESS_ID", LaunchApplication.instance.getProcessId())
                .putExtra("PRODUCT", product == null ? null : product.key)
                .putExtra("AVAILABILITY", what.name())
                .putExtra("BOX_IDS", ids);
        application.sendOrderedBroadcast(intent, null);
    }

    /**
     * Returns false for null, or when an equal group is already in the set.
     */
    public boolean addBox(CardGroup box) {
        return box != null && cardBoxes.add(box);
    }

    public boolean replaceBox(CardGroup oldBox) {
        // Removes the equal element and inserts the given instance in its place; returns false and
        // adds nothing when no equal group is present.
        return (oldBox != null && cardBoxes.remove(oldBox)) && addBox(oldBox);
    }

    /**
     * Removes every group with this id, not just the first one.
     */
    public void removeBox(long localId) {
        for (Iterator<CardGroup> iterator = cardBoxes.iterator(); iterator.hasNext(); ) {
            CardGroup cardGroup = iterator.next();
            if (cardGroup.localId == localId)
                iterator.remove();
        }
    }

    public static final FlashcardManager EMPTY = new FlashcardManager();

    public int countActive() {
        int count = 0;
        for (CardGroup box : cardBoxes) {
            if (box.refreshEnabled()) count++;
        }
        return count;
    }

    /**
     * True when any enabled card sits in a refresh-enabled group; the loop keeps running after the
     * first hit.
     */
    public boolean hasFlaggedCards() {
        boolean has = false;
        for (CardGroup box : cardBoxes) {
            if (box.refreshEnabled()) {
                for (FlashCard card : box.cards) {
                    has |= card.enabled;
                }
            }
        }
        return has;
    }

    /**
     * Returns null after importing into this product, or the key of a different catalog product,
     * in which case nothing is imported.
     */
    public String importProduct(JSONObject json) throws JSONException {
        String prod = json.optString("product", null);
        String result = null;
        if (prod == null) {
            // A missing product key is treated as malformed input.
            throw new JSONException("");
        }
        if (prod.equals(product.key)) {

            JSONArray boxesArray = json.getJSONArray("mCardBoxes");
            int boxCount = boxesArray.length();

            Context context = LaunchApplication.instance.getApplicationContext();
            // Reserves one id per incoming group from a shared counter that defaults to 42. For
            // example, a stored value of 100 and 3 groups give ids 100, 101 and 102, and 103 is
            // stored back. Ids are used up even for groups that get merged.
            SharedPreferences preferences = context.getSharedPreferences("flashcard_preferences", Context.MODE_MULTI_PROCESS);
            long id = preferences.getLong("unique_id", 42);
            List<Long> ids = new ArrayList<Long>(boxCount);
            for (int i = 0; i < boxCount; i++) {
                ids.add(id);
                id++;
            }
            preferences.edit().putLong("unique_id", id).apply();

            for (int i = 0; i < boxesArray.length(); i++) {
                JSONObject jsonBox = boxesArray.getJSONObject(i);
                CardGroup newCardGroup = new CardGroup(ids.get(i), jsonBox);
                boolean newBox = true;
                // Only a many-card group is merged into an existing equal group by adding the
                // cards it lacks. Any other group goes to addBox, which ignores it when an equal
                // group is already present.
                if (newCardGroup.type == CardGroup.GroupType.MANY_CARDS_FOR_ARTICLE) {
                    for (CardGroup oldCardGroup : cardBoxes) {
                        if (oldCardGroup.equals(newCardGroup)) {
                            newBox = false;
                            Set<FlashCard> setCardOfNewBox = new HashSet<>(newCardGroup.cards);
                            setCardOfNewBox.removeAll(oldCardGroup.cards);
                            oldCardGroup.cards.addAll(setCardOfNewBox);
                            break;
                        }
                    }
                }
                if (newBox) {
                    addBox(newCardGroup);
                }
            }
            // Migration runs over the whole set, including groups that were there before the
            // import, and is followed by a save.
            DemoToFullMigration migrationFlashCardsDemoToFull = new DemoToFullMigration(cardBoxes, dictionary);
            migrationFlashCardsDemoToFull.migrate();
            save();
        } else {

            // A product missing from the catalog is rejected with error_another_container.
            if (Catalog.getInstance().findProductById(prod) == null) {
                throw new JSONException("error_another_container");
            }
            result = prod;
            String debugInfo = "jsonProd: " + json.get("product") + ", getProduct: " + product;

            Catalog.getInstance().findProductById(prod).getSummaryWithSeparator(" ", false);
        }
        return result;
    }
}
