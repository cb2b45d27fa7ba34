/*
 * Manages the quiz parameter table through ORMLite as a single settings row: clearAll empties the
 * table, insert adds a row, getParam reads the first row and updateParam writes it back. Errors
 * are caught and printed, and getParam returns null when the table is empty or the query fails.
 */
package quiz.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.torvibex.container.daos_quiz.quiz_db.QuizParam;

import java.sql.SQLException;

public class QuizParamDao extends BaseDaoImpl<QuizParam, Integer> {

    public QuizParamDao(ConnectionSource connectionSource, Class<QuizParam> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public void clearAll(){
        DeleteBuilder<QuizParam, Integer> deleteBuilder = deleteBuilder();
        try {
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insert(QuizParam quizParam) {
        try {
            create(quizParam);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public QuizParam getParam() {
        try {
            // An empty table gives null; otherwise a second full query supplies its first row.
            if (queryForAll().size() == 0) { return null; }
            else { return queryForAll().get(0); }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void updateParam(QuizParam param) {
        try {
            // ORMLite matches the row by id, so a param with no stored row changes nothing.
            update(param);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
