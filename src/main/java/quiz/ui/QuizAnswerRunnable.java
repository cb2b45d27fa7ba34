/*
 * Runnable that opens the translation screen for the word at unitIndex and wordIndex in the
 * fragment's dictionary. While the fragment's busy flag is false, it also raises the stored
 * full-entry view count by one, saves it, shows any achievements unlocked for entry views and then
 * sets busy.
 */
package quiz.ui;

import com.torvibex.container.Utils;
import com.torvibex.container.daos_quiz.quiz_db.QuizParam;
import com.torvibex.container.daos_quiz.ui.DoasQuizFragment;

import java.sql.SQLException;

public class QuizAnswerRunnable implements Runnable {

    private final int                       unitIndex;
    private final int                       wordIndex;
    private final DoasQuizFragment.WebQuizBridge owner;

    public QuizAnswerRunnable(DoasQuizFragment.WebQuizBridge owner, int unitIndex, int wordIndex) {
        this.owner = owner;
        this.unitIndex = unitIndex;
        this.wordIndex = wordIndex;
    }

    @Override
    public void run() {
        Utils.startTranslationActivity(owner.fragment.getActivity(), owner.fragment.dictionary.getItemByIndex(unitIndex, wordIndex));
        // Because busy is set below, the count rises at most once until busy is cleared.
        if (!owner.fragment.busy) {
            QuizParam params = owner.fragment.quizParamDao.getParam();
            // A stored count of 2 becomes 3 before it is saved.
            params.setQtySeeFullEntry(params.getQtySeeFullEntry() + 1);
            try {
                owner.fragment.quizParamDao.update(params);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            owner.fragment.showAchievements(owner.fragment.quizController.unlockForEntryViews());
            owner.fragment.busy = true;
        }
    }
}
