/*
 * Runs on the thread started by QuizManager.startLoading to prepare quiz storage and then signal
 * the UI. It seeds the achievement table when it is empty and the parameter record when none
 * exists. It then compares a per-product version kept in preferences with the current dictionary
 * to choose between a full build, a rebuild that keeps progress, or clearing progress when a reset
 * is pending. Loaded items end up in manager.quizItems, and an empty message to manager.uiHandler
 * lets the handler refresh the screen on its own thread.
 */
package app.quiz.progress;

import android.os.Message;

import app.catalog.PrefStore;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.torvibex.container.daos_quiz.quiz_db.AchievementItem;
import com.torvibex.container.daos_quiz.quiz_db.QuizItem;
import com.torvibex.container.daos_quiz.quiz_db.QuizParam;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class QuizDataLoader implements Runnable {
    public final QuizManager manager;

    public QuizDataLoader(QuizManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Seeding happens only when no achievement rows exist. A failed delete is only printed,
        // and the inserts still run.
        if ( manager.achievementDao.getAll().size() == 0) {

            DeleteBuilder<AchievementItem, Integer> deleteBuilder = manager.achievementDao.deleteBuilder();
            try {
                deleteBuilder.delete();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            // Every row starts unreceived. The third argument is 0 for the quiz, streak and
            // full-entry achievements and 1 for the answer-based ones. QuizAchievements matches
            // rows by typeId, so these ids must stay in step with its checks.
            manager.achievementDao.insert(new AchievementItem(AchievementItem.AchievementType.COMPLETE_1_QUIZ.typeId, "Complete your first quiz", 0, false));
            manager.achievementDao.insert(new AchievementItem(AchievementItem.AchievementType.COMPLETE_3_QUIZ.typeId, "Complete 3 quizzes in a row", 0, false));
            manager.achievementDao.insert(new AchievementItem(AchievementItem.AchievementType.COMPLETE_5_QUIZ.typeId, "Complete 5 quizzes in a row", 0, false));
            manager.achievementDao.insert(new AchievementItem(AchievementItem.AchievementType.COMPLETE_10_QUIZ.typeId, "Complete 10 quizzes in a row", 0, false));

            manager.achievementDao.insert(new AchievementItem(AchievementItem.AchievementType.PRACTISE_2_DAY.typeId, "Practise every day for 2 days", 0, false));
            manager.achievementDao.insert(new AchievementItem(AchievementItem.AchievementType.PRACTISE_5_DAY.typeId, "Practise every day for 5 days", 0, false));
            manager.achievementDao.insert(new AchievementItem(AchievementItem.AchievementType.PRACTISE_7_DAY.typeId, "Practise every day for 7 days", 0, false));

            manager.achievementDao.insert(new AchievementItem(AchievementItem.AchievementType.SEE_FULL_ENTRY_FIRST.typeId, "Follow the ‘See full entry’ link for the first time", 0, false));
            manager.achievementDao.insert(new AchievementItem(AchievementItem.AchievementType.SEE_FULL_ENTRY_10.typeId, "Follow the ‘See full entry’ link 10 times", 0, false));

            manager.achievementDao.insert(new AchievementItem(AchievementItem.AchievementType.ANSWER_10.typeId, "Answer 10 questions correctly", 1, false));
            manager.achievementDao.insert(new AchievementItem(AchievementItem.AchievementType.ANSWER_20.typeId, "Answer 20 questions correctly", 1, false));
            manager.achievementDao.insert(new AchievementItem(AchievementItem.AchievementType.ANSWER_50.typeId, "Answer 50 questions correctly", 1, false));
            manager.achievementDao.insert(new AchievementItem(AchievementItem.AchievementType.ANSWER_100.typeId, "Answer 100 questions correctly", 1, false));
            manager.achievementDao.insert(new AchievementItem(AchievementItem.AchievementType.ANSWER_200.typeId, "Answer 200 questions correctly", 1, false));
            manager.achievementDao.insert(new AchievementItem(AchievementItem.AchievementType.ANSWER_300.typeId, "Answer 300 questions correctly", 1, false));
            manager.achievementDao.insert(new AchievementItem(AchievementItem.AchievementType.ANSWER_ALL.typeId, "Answer all questions correctly", 1, false));

            manager.achievementDao.insert(new AchievementItem(AchievementItem.AchievementType.RIGHT_FIRST_TIME.typeId, "Right first time! Get a question right at the first attempt", 1, false));
            manager.achievementDao.insert(new AchievementItem(AchievementItem.AchievementType.RIGHT_FIRST_TIME_10.typeId, "Right first time! Get 10 questions right at the first attempt", 1, false));
            manager.achievementDao.insert(new AchievementItem(AchievementItem.AchievementType.RIGHT_FIRST_TIME_5_QUESTION.typeId, "Right first time! Get all the questions in a quiz right at the first attempt", 1, false));
            manager.achievementDao.insert(new AchievementItem(AchievementItem.AchievementType.GET_QUIZ_FIRST_TIME.typeId, "Get full marks in a quiz", 1, false));

            manager.achievementDao.insert(new AchievementItem(AchievementItem.AchievementType.RIGHT_AT_LAST_ONCE.typeId, "Right this time! Answer a question correctly that you’ve attempted once before", 1, false));
            manager.achievementDao.insert(new AchievementItem(AchievementItem.AchievementType.RIGHT_AT_LAST_THREE.typeId, "Right at last! Answer a question correctly that you’ve attempted 3 times before", 1, false));
            manager.achievementDao.insert(new AchievementItem(AchievementItem.AchievementType.RIGHT_AT_LAST_FIVE.typeId, "Right at last! Answer a question correctly that you’ve attempted 5 times before", 1, false));
        }
        // A default parameter record carrying the current date is inserted only when getParam
        // returns null. Any leftover rows are deleted first, and a delete failure is only printed.
        if (manager.paramDao.getParam() == null) {
            DeleteBuilder<QuizParam, Integer> deleteBuilder = manager.paramDao.deleteBuilder();
            try {
                deleteBuilder.delete();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            manager.paramDao.insert(new QuizParam(0, 0, 1, 0, new Date()));
        }

        // The key includes the product key, so each product keeps its own stored value. The value
        // written is the dictionary version string followed by the open mode's string form, so a
        // change in either one triggers a rebuild.
        final String key = "quiz_base_version_" + LaunchApplication.getCurrentProduct().key;
        String dbQuizBaseVersion = PrefStore.getPreferences(LaunchApplication.instance, PrefStore.QuizBaseVersion).getString(key, null);

        final Dictionary dictionary = LaunchApplication.instance.getDictionaryController().getCurrentDictionary();
        // Loaded before the branches because rebuildQuizItems reads manager.quizItems to carry
        // existing progress over.
        manager.quizItems = manager.quizItemDao.getAll();

        // No stored version means no build has been recorded for this product. Every quiz item is
        // recreated from the collected words, so all progress starts empty.
        if (dbQuizBaseVersion == null) {
            List<WordItem> dictWords = manager.collectWords(dictionary);
            DeleteBuilder<QuizItem, Integer> deleteBuilder = manager.quizItemDao.deleteBuilder();
            try {
                deleteBuilder.delete();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            manager.quizItemDao.createQuizItems(dictWords);
            manager.quizItems = manager.quizItemDao.getAll();
            // The version is stored only after the items are created, so a run that stops before
            // this point rebuilds again next time.
            PrefStore.getPreferences(LaunchApplication.instance, PrefStore.QuizBaseVersion).edit().putString(key, dictionary.getVersionString() + LaunchApplication.openMode).apply();
        } else if (!dbQuizBaseVersion.equals(dictionary.getVersionString() + LaunchApplication.openMode)) {
            manager.rebuildQuizItems(dictionary);
            manager.quizItems = manager.quizItemDao.getAll();
            PrefStore.getPreferences(LaunchApplication.instance, PrefStore.QuizBaseVersion).edit().putString(key, dictionary.getVersionString() + LaunchApplication.openMode).apply();
        } else if (manager.resetPending) {
            for (QuizItem item : manager.quizItems) {
                item.setNumTry(0);
                item.setWasAnswer(false);
                item.setLastTimeShow(0L);
                try {
                    manager.quizItemDao.update(item);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            manager.resetPending = false;
        }
        // Sent whichever branch ran. The handler ignores the message contents.
        manager.uiHandler.sendMessage(new Message());
    }
}
