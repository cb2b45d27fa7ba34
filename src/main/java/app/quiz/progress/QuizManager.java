/*
 * Owns the three quiz DAOs, the in-memory quiz item list and the UI refresh handler, and builds
 * quiz items from the current dictionary. startLoading runs QuizDataLoader on a new thread. The
 * loader calls collectWords for a first build or rebuildQuizItems when the stored version differs,
 * then signals uiHandler. Both word walks enter each hierarchy entry of the first grammar test
 * list as a catalog and take the words inside, skipping locked words in demo mode. quizItems and
 * resetPending are read and written by the loader thread.
 */
package app.quiz.progress;

import android.content.Context;
import android.os.Handler;

import app.catalog.AppUtils;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.torvibex.container.daos_quiz.quiz_db.QuizItem;
import com.torvibex.container.daos_quiz.ui.DoasQuizMainFragment;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import quiz.dao.AchievementDao;
import quiz.dao.QuizItemDao;
import quiz.dao.QuizParamDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QuizManager {
    public final QuizItemDao quizItemDao;
    public final AchievementDao achievementDao;
    public final QuizParamDao paramDao;

    public List<QuizItem> quizItems = Collections.emptyList();
    /**
     * When set, the next load with an unchanged dictionary version clears progress on every item
     * and then sets this back to false.
     */
    public boolean resetPending = false;
    public final Handler uiHandler;

    public QuizManager(Context context, DoasQuizMainFragment.QuizMenuMarker callback) {
        LaunchApplication.openMode.name();

        quizItemDao = AppUtils.getQuizDbHelper(context).getQuizItemDao();
        achievementDao = AppUtils.getQuizDbHelper(context).getAchievementItemDao();
        paramDao = AppUtils.getQuizDbHelper(context).getQuizParamDao();

        // QuizRefreshHandler uses Handler's no-argument constructor, so it binds to the looper of
        // the thread building this manager, and messages from the loader thread are handled there.
        uiHandler = new QuizRefreshHandler(this, callback);
    }

    /**
     * For each top-level index of the first grammar test list that is a hierarchy, switches into
     * that catalog, takes every word there and resets before the next index, so getWordCount again
     * counts the top level. allLists.get(0) throws if getGrammarTestIndexes returns an empty list.
     */
    public final List<WordItem> collectWords(Dictionary dictionary) {
        List<Integer> allLists = dictionary.getManager().getGrammarTestIndexes();
        List<WordItem> dictWords = new ArrayList<>();

        dictionary.resetCatalog();
        dictionary.setCurrentWordlist(allLists.get(0));
        for (int i = 0; i < dictionary.getWordCount(); i++) {
            WordItem w = dictionary.getWordItem(null, i, false);
            if ( w.isHierarchy() ) {
                dictionary.setCatalog(i);
                for (int j = 0; j < dictionary.getWordCount(); j++) {
                    w = dictionary.getWordItem(null, j, false);
                    if (LaunchApplication.isDemo() && w.isLocked()) {
                        continue;
                    }
                    dictWords.add(w);
                }
            }
            dictionary.resetCatalog();
        }
        return dictWords;
    }

    /**
     * Keeps items whose stored blob still resolves in the dictionary and refreshes their ids, name
     * and blob from the matching word. It then appends new items for words not yet covered and
     * replaces the whole table with the result.
     */
    public final void rebuildQuizItems(Dictionary dictionary) {
        List<QuizItem> quizItems = new ArrayList<>();
        final Set<Integer> addedItems = new HashSet<>();

        dictionary.resetCatalog();

        // re-initialize them with actual current values of their word entries, drop ones that no longer exist
        for (QuizItem it : this.quizItems) {
            // A negative position means the stored entry is no longer found, so that item is
            // dropped.
            int pos = dictionary.checkHistoryElementRaw(it.getBlob());
            if (pos < 0) continue;
            WordItem w = dictionary.getItemByIndex(dictionary.getCurrentWordlist(), pos);

            it.setGlobalId(pos);
            it.setListId(w.getRealListId());
            it.setWordId(w.getGlobalId());
            it.setName(w.getWord());
            it.setBlob(w.getData());

            addedItems.add(w.getGlobalId());
            quizItems.add(it);
        }

        // a quiz of five items that were not all found is kept as it was
        if ( this.quizItems.size() == 5 && quizItems.size() != 5 ) {
            quizItems.clear();
            for (QuizItem it : this.quizItems) {
                addedItems.add(it.getGlobalId());
                quizItems.add(it);
            }
        }

        dictionary.resetCatalog();

        List<Integer> allLists = dictionary.getManager().getGrammarTestIndexes();
        dictionary.setCurrentWordlist(allLists.get(0));

        // add the remaining available words that are not in the list yet
        for (int i = 0; i < dictionary.getWordCount(); i++) {
            WordItem w = dictionary.getWordItem(null, i, false);
            if ( w.isHierarchy() ) {
                dictionary.setCatalog(i);
                for (int j = 0; j < dictionary.getWordCount(); j++) {
                    w = dictionary.getWordItem(null, j, false);
                    if (addedItems.contains(w.getGlobalId()) || (w.isLocked() && LaunchApplication.isDemo())) {
                        continue; // already exists or not available
                    }
                    // New items start unanswered with zero counters, and the word's global id is
                    // passed twice.
                    QuizItem it = new QuizItem(w.getGlobalId(), w.getRealListId(),
                            w.getGlobalId(), w.getData(), w.getWord(), (long) 0, false, 0);
                    quizItems.add(it);
                }
            }
            dictionary.resetCatalog();
        }

        // The delete and createAll are not wrapped in one transaction here. If createAll fails
        // after the delete, the error is only printed.
        DeleteBuilder<QuizItem, Integer> db = quizItemDao.deleteBuilder();
        try {
            db.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            quizItemDao.createAll(quizItems);
        } catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Returns at once; completion is signalled through uiHandler.
     */
    public void startLoading() {
        QuizDataLoader lodaer = new QuizDataLoader( this);
        Thread t = new Thread(lodaer);
        t.start();
    }
}
