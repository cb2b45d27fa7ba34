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
        Utils.startTranslationActivity(owner.fragment.getActivity(), DoasQuizFragment.getDictionary(owner.fragment).getWordItem(unitIndex, wordIndex));
        if (!DoasQuizFragment.isBusy(owner.fragment)) {
            QuizParam params = DoasQuizFragment.getQuizParamDao(owner.fragment).getParam();
            params.setQtySeeFullEntry(params.getQtySeeFullEntry() + 1);
            try {
                DoasQuizFragment.getQuizParamDao(owner.fragment).update(params);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            DoasQuizFragment.showAchievementsOf(owner.fragment, DoasQuizFragment.getQuizController(owner.fragment).unlockForEntryViews());
            DoasQuizFragment.setBusy(owner.fragment, true);
        }
    }
}
