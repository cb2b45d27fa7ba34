/*
 * Runs when a quiz finishes. It marks the fragment COMPLETE, counts the attempt and unlocks the
 * unreceived achievements whose thresholds are now met, then replaces the quiz card with the
 * well-done panel and the score. The checks read the shared QuizAchievements controller and the
 * fragment's selected items, and the controller's unlockedItems list is what gets shown.
 */
package quiz.ui;

import android.view.View;

import app.quiz.progress.QuizAchievements;

import com.torvibex.container.daos_quiz.quiz_db.AchievementItem;
import com.torvibex.container.daos_quiz.quiz_db.AchievementItem.AchievementType;
import com.torvibex.container.daos_quiz.quiz_db.QuizItem;
import com.torvibex.container.daos_quiz.ui.DoasQuizFragment;

import java.util.List;

public class QuizCompleteRunnable implements Runnable {

    private final DoasQuizFragment.WebQuizBridge owner;

    public QuizCompleteRunnable(DoasQuizFragment.WebQuizBridge owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.state = DoasQuizFragment.QuizState.COMPLETE;
        QuizAchievements quizController = owner.fragment.quizController;
        List<QuizItem> quizItems = owner.fragment.selectedItems;
        // The count rises before the checks, so the first finished quiz is checked with
        // attemptCount 1.
        quizController.attemptCount++;
        for(AchievementItem item : quizController.achievementDao.getUnreceivedAchievements()){
            // && binds tighter than ||, so each line pairs one id with an exact threshold;
            // attemptCount 4 unlocks no quiz-count badge, and 5 items that are all answered unlock
            // GET_QUIZ_FIRST_TIME.
            if(item.getAchId() == AchievementType.COMPLETE_1_QUIZ.typeId && quizController.attemptCount == 1 ||
                    item.getAchId() == AchievementType.COMPLETE_3_QUIZ.typeId && quizController.attemptCount == 3 ||
                    item.getAchId() == AchievementType.COMPLETE_5_QUIZ.typeId && quizController.attemptCount == 5 ||
                    item.getAchId() == AchievementType.COMPLETE_10_QUIZ.typeId && quizController.attemptCount == 10||
                    item.getAchId() == AchievementType.PRACTISE_2_DAY.typeId && quizController.updateDailyStreak() == 2 ||
                    item.getAchId() == AchievementType.PRACTISE_5_DAY.typeId && quizController.updateDailyStreak() == 5 ||
                    item.getAchId() == AchievementType.PRACTISE_7_DAY.typeId && quizController.updateDailyStreak() == 7 ||
                    item.getAchId() == AchievementType.RIGHT_FIRST_TIME_5_QUESTION.typeId && countTotalCorrectFirstTry(quizItems) == 5 ||
                    item.getAchId() == AchievementType.GET_QUIZ_FIRST_TIME.typeId && countTotalAnswered(quizItems) == 5){
                quizController.unlock(item);
            }
        }

        owner.fragment.showAchievements(quizController.unlockedItems);

        // Loading about:blank clears the quiz page from the WebView before the well-done panel
        // appears.
        owner.webView.loadUrl("about:blank");
        owner.fragment.wellDoneLayout.setVisibility(View.VISIBLE);
        owner.fragment.cardFrame.setVisibility(View.GONE);
        owner.fragment.progressImage.setVisibility(View.GONE);

        // For example, 7 correct answers out of 10 selected items shows "7 out of 10".
        owner.fragment.scoreTextView.setText(String.format("%d out of %d", owner.fragment.countCorrect(), owner.fragment.selectedItems.size()));
    }

    // Counts items answered on the first attempt
    private static int countTotalCorrectFirstTry(List<QuizItem> quizItems) {
        int count = 0;
        for (QuizItem quizItem : quizItems) {
            // Both conditions must hold, so an answered item with numTry 2 is skipped.
            if (quizItem.isWasAnswer() && quizItem.getNumTry() == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts every item whose wasAnswer flag is set, however many tries it took.
     */
    private static int countTotalAnswered(List<QuizItem> quizItems) {
        int count = 0;
        for (QuizItem quizItem : quizItems) {
            if (quizItem.isWasAnswer()) {
                count++;
            }
        }
        return count;
    }
}
