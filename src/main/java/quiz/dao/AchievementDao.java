/*
 * Wraps ORMLite data access for achievement rows: each public method runs one insert, update, bulk
 * delete or query, catches SQLException and prints its stack trace instead of passing it on.
 * Failed reads return an immutable empty list, so an empty result can mean either an error or no
 * matching rows, and a failed update returns -1. The filter queries match on the "type",
 * "received" and "achID" columns, with type 0 used for quiz achievements and type 1 for practise
 * achievements.
 */
package quiz.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.torvibex.container.daos_quiz.quiz_db.AchievementItem;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AchievementDao extends BaseDaoImpl<AchievementItem, Integer> {

    public AchievementDao(ConnectionSource connectionSource, Class<AchievementItem> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public void clearAll(){
        // A delete builder with no where clause removes every row in the table.
        DeleteBuilder<AchievementItem, Integer> deleteBuilder = deleteBuilder();
        try {
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insert(AchievementItem achievement) {
        try {
            create(achievement);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int updateAchievement(AchievementItem item) {
        try {
            // Returns ORMLite's count of rows changed, matched by the item's id; the -1 below
            // marks a caught SQLException.
            return update(item);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public List<AchievementItem> getAll() {
        // Starts as an immutable empty list so that a throwing query yields an empty list rather
        // than null.
        List<AchievementItem> result = Collections.emptyList();
        try {
            result = queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    public List<AchievementItem> getQuizAchievements() {
        try {
            Map<String, Object> fieldValues = new HashMap<>();
            // Keys are column names, and all entries in the map must match together.
            fieldValues.put("type", 0);
            return queryForFieldValues(fieldValues);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    public List<AchievementItem> getPractiseAchievements() {
        try {
            Map<String, Object> fieldValues = new HashMap<>();
            fieldValues.put("type", 1);
            return queryForFieldValues(fieldValues);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    public List<AchievementItem> getUnreceivedAchievements() {
        try {
            Map<String, Object> fieldValues = new HashMap<>();
            // Filters only on the received flag, so both quiz and practise achievements are
            // returned.
            fieldValues.put("received", false);
            return queryForFieldValues(fieldValues);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    public List<AchievementItem> getReceivedFirstQuizAchievements() {
        try {
            Map<String, Object> fieldValues = new HashMap<String, Object>();
            // All three values must match, so the list is non-empty only once the type-0
            // COMPLETE_1_QUIZ achievement has been received.
            fieldValues.put("type", 0);
            fieldValues.put("achID", AchievementItem.AchievementType.COMPLETE_1_QUIZ.typeId);
            fieldValues.put("received", true);
            return queryForFieldValues(fieldValues);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }
}
