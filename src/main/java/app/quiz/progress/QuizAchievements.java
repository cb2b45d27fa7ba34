/*
 * Unlocks quiz achievements during a session and tracks a daily practice streak. Both unlock
 * methods fetch the achievements not yet received from the achievement DAO, test each against
 * counters, and pass matches to unlock. unlock marks the item received, writes it back and appends
 * it to unlockedItems only when the update reports exactly one row. unlockedItems is never cleared
 * here, so each call returns everything this instance has unlocked so far, not just the latest
 * batch.
 */
package app.quiz.progress;

import android.util.Log;

import com.torvibex.container.daos_quiz.quiz_db.AchievementItem;
import com.torvibex.container.daos_quiz.quiz_db.QuizItem;
import com.torvibex.container.daos_quiz.quiz_db.QuizParam;
import com.torvibex.dictionary.LaunchApplication;

import quiz.dao.AchievementDao;
import quiz.dao.QuizParamDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class QuizAchievements {
    public final QuizParamDao paramDao;
    public final AchievementDao achievementDao;
    /**
     * Returned directly by both unlock methods, so callers get this same growing list rather than
     * a copy.
     */
    public final ArrayList<AchievementItem> unlockedItems = new ArrayList<>();
    public final int questionCount;
    public int attemptCount;
    /**
     * Counts the answers passed to unlockForAnswer that were correct on try number 1, summed
     * across calls; it drives RIGHT_FIRST_TIME_10.
     */
    public int firstTryCorrect;

    public QuizAchievements(AchievementDao achievementDao, QuizParamDao paramDao, int questionCount) {
        this.achievementDao = achievementDao;
        this.paramDao = paramDao;
        this.questionCount = questionCount;
        attemptCount = 0;
        firstTryCorrect = 0;
    }

    /**
     * Unlocks the full-entry achievements from the stored view count: the first needs at least 1,
     * the other at least 10. For example, with a count of 3 only SEE_FULL_ENTRY_FIRST is unlocked
     * and SEE_FULL_ENTRY_10 stays pending.
     */
    public List<AchievementItem> unlockForEntryViews() {
        Collection<AchievementItem> unreceivedAchievements = achievementDao.getUnreceivedAchievements();
        for (AchievementItem unlockedItem : unreceivedAchievements) {
            if ((unlockedItem.getAchId() == AchievementItem.AchievementType.SEE_FULL_ENTRY_FIRST.typeId) && paramDao.getParam().getQtySeeFullEntry() >= 1) {
                unlock(unlockedItem);
                // An item has a single type id, so skipping the second test here changes only the
                // work done, not the result.
                continue;
            }
            if ((unlockedItem.getAchId() == AchievementItem.AchievementType.SEE_FULL_ENTRY_10.typeId) && paramDao.getParam().getQtySeeFullEntry() >= 10) {
                unlock(unlockedItem);
                // no continue here
            }
        }
        return unlockedItems;
    }

    /**
     * answeredCount comes from the caller. firstTryCorrect is bumped before the loop, so the
     * answer passed in already counts toward the 10 needed for RIGHT_FIRST_TIME_10.
     */
    public List<AchievementItem> unlockForAnswer(int answeredCount, QuizItem quizItem) {

        if (quizItem.isWasAnswer() && quizItem.getNumTry() == 1) {
            firstTryCorrect++;
        }

        Collection<AchievementItem> unreceivedAchievements = achievementDao.getUnreceivedAchievements();
        for (AchievementItem unlockedItem : unreceivedAchievements) {
            // Each && pair binds before the ||, so every type id is tested only with its own
            // condition. Thresholds use >=, so a jump from 9 to 25 unlocks ANSWER_10 and ANSWER_20
            // in one call. ANSWER_ALL needs answeredCount to equal questionCount exactly and is
            // never granted in demo mode. Attempted once, three times and five times before map to
            // tries 2, 4 and 6.
            if ((unlockedItem.getAchId() == AchievementItem.AchievementType.RIGHT_FIRST_TIME.typeId) && matchesAttempt(1, quizItem)
                    || (unlockedItem.getAchId() == AchievementItem.AchievementType.ANSWER_10.typeId) && answeredCount >= 10
                    || (unlockedItem.getAchId() == AchievementItem.AchievementType.ANSWER_20.typeId) && answeredCount >= 20
                    || (unlockedItem.getAchId() == AchievementItem.AchievementType.ANSWER_50.typeId) && answeredCount >= 50
                    || (unlockedItem.getAchId() == AchievementItem.AchievementType.ANSWER_100.typeId) && answeredCount >= 100
                    || (unlockedItem.getAchId() == AchievementItem.AchievementType.ANSWER_200.typeId) && answeredCount >= 200
                    || (unlockedItem.getAchId() == AchievementItem.AchievementType.ANSWER_300.typeId) && answeredCount >= 300
                    || (unlockedItem.getAchId() == AchievementItem.AchievementType.ANSWER_ALL.typeId) && !LaunchApplication.isDemo() && answeredCount == questionCount
                    || (unlockedItem.getAchId() == AchievementItem.AchievementType.RIGHT_AT_LAST_ONCE.typeId) && matchesAttempt(2, quizItem)
                    || (unlockedItem.getAchId() == AchievementItem.AchievementType.RIGHT_AT_LAST_THREE.typeId) && matchesAttempt(4, quizItem)
                    || (unlockedItem.getAchId() == AchievementItem.AchievementType.RIGHT_AT_LAST_FIVE.typeId) && matchesAttempt(6, quizItem)
                    || (unlockedItem.getAchId() == AchievementItem.AchievementType.RIGHT_FIRST_TIME_10.typeId) && firstTryCorrect >= 10
               ) {
                unlock(unlockedItem);
            }
        }
        return unlockedItems;
    }

    /**
     * True only when the item is marked answered and its try count equals n exactly.
     */
    public final boolean matchesAttempt(int n, QuizItem quizItem) {
        return (quizItem.isWasAnswer() && quizItem.getNumTry() == n);
    }

    /**
     * The received flag is set on the passed object before the write. If the update result is not
     * 1, the in-memory item stays flagged received but is left out of unlockedItems.
     */
    public final void unlock(AchievementItem achievementItem) {
        achievementItem.setReceived(true);
        int res = achievementDao.updateAchievement(achievementItem);
        if (res != 1) {
            Log.e("quiz", "updateAchievement: ");
            return;
        }
        unlockedItems.add(achievementItem);
    }

    /**
     * Compares only the day-of-month numbers of the last start, today and yesterday. If the last
     * start was neither today nor yesterday, the streak resets to 1 and is saved. If it was
     * yesterday, the streak grows by one and the start moves to now. If it was today, nothing is
     * written and the stored count is returned.
     */
    public final int updateDailyStreak() {
        QuizParam param = paramDao.getParam();
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(param.getLastDayStart());
        int lastDayStartNum = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.setTime(new Date());
        int currentDayNum = calendar.get(Calendar.DAY_OF_MONTH);

        // Stepping back a day lets the calendar roll across a month end, so on the 1st the
        // previous day number becomes the prior month's last day, for example 31.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        int preCurrentDayNum = calendar.get(Calendar.DAY_OF_MONTH);

        if (lastDayStartNum != currentDayNum && lastDayStartNum != preCurrentDayNum) {
            param.setLastDayStart(new Date());
            param.setQuizDayPractise(1);
            paramDao.updateParam(param);
            return 1;
        } else if (lastDayStartNum == preCurrentDayNum) {
            param.setLastDayStart(new Date());
            param.setQuizDayPractise(param.getQuizDayPractise() + 1);
            paramDao.updateParam(param);
            return param.getQuizDayPractise();
        }
        return param.getQuizDayPractise();
    }
}
