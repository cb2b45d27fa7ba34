/*
 * Stores and reads quiz question rows through ORMLite. createQuizItems turns dictionary words into
 * new QuizItem rows one at a time, getAll and getAnswered read them back, and createAll inserts
 * items that are already built. The read methods and createQuizItems catch SQLException and print
 * it, while createAll lets it propagate to the caller.
 */
package quiz.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.torvibex.container.daos_quiz.quiz_db.QuizItem;
import com.evrivo.core.WordItem;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuizItemDao extends BaseDaoImpl<QuizItem, Integer> {

    public void createQuizItems(List<WordItem> selectedItems){
        for(WordItem word : selectedItems){
            try {
                // Each new item starts with 0L, false and 0 for its last three fields; a failed
                // insert is printed and the loop goes on, so only some of the words may end up
                // stored.
                QuizItem quizItem = new QuizItem(word.getGlobalId(), word.getRealListId(),
                                                 word.getAltListId(), word.getData(), word.getWord(), 0L, false, 0);
                create(quizItem);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public QuizItemDao(ConnectionSource connectionSource, Class<QuizItem> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<QuizItem> getAll() {
        List<QuizItem> result = Collections.emptyList();
        try {
            result = queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    public List<QuizItem> getAnswered() {
        try {
            Map<String, Object> fieldValues = new HashMap<String, Object>();
            // Keeps only rows whose answered column is true.
            fieldValues.put("answered", true);
            return queryForFieldValues(fieldValues);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    public void createAll(List<QuizItem> quizItems) throws SQLException {
        for(QuizItem item : quizItems){
            // The first failing create throws and ends the loop, and items inserted before it stay
            // in the table.
            create(item);
        }
    }
}
