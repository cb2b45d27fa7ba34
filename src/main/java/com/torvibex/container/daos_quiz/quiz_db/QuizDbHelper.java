/*
 * Opens an ORMLite-managed SQLite database at schema version 1 for the current product. It creates
 * the quiz item, achievement and quiz parameter tables the first time the file is made. Each DAO
 * getter builds its DAO on first use and caches it in a field. close() clears those caches, so the
 * next getter call builds a fresh DAO on the new connection source.
 */
package com.torvibex.container.daos_quiz.quiz_db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import quiz.dao.AchievementDao;
import quiz.dao.QuizItemDao;
import quiz.dao.QuizParamDao;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.torvibex.dictionary.LaunchApplication;

import java.sql.SQLException;

public class QuizDbHelper extends OrmLiteSqliteOpenHelper {

    public static QuizDbHelper instance;

    /**
     * The file name is "quiz" followed by the current product key, so each product key gets its
     * own database file.
     */
    public QuizDbHelper(final Context context) {
        super(context, "quiz" + LaunchApplication.getCurrentProduct().key, null, 1);
    }

    public QuizItemDao quizItemDao = null;

    public AchievementDao achievementItemDao = null;

    public QuizParamDao quizParamDao = null;


    /**
     * If building the DAO throws SQLException, the stack trace is printed and null is returned;
     * the field stays null, so the next call tries again. The other two getters follow the same
     * pattern.
     */
    public AchievementDao getAchievementItemDao() {
        if (null == achievementItemDao) {
            try {
                achievementItemDao = new AchievementDao(this.getConnectionSource(), AchievementItem.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return achievementItemDao;
    }


    public QuizItemDao getQuizItemDao() {
        if (null == quizItemDao) {
            try {
                quizItemDao = new QuizItemDao(this.getConnectionSource(), QuizItem.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return quizItemDao;
    }


    public QuizParamDao getQuizParamDao() {
        if (null == quizParamDao) {
            try {
                quizParamDao = new QuizParamDao(this.getConnectionSource(), QuizParam.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return quizParamDao;
    }



    /**
     * The helper is closed first and the cached DAOs are dropped afterwards, so none of them
     * outlives the connection it was built on.
     */
    @Override
    public void close() {
        super.close();
        quizItemDao = null;
        achievementItemDao = null;
        quizParamDao = null;
    }

    /**
     * The Android helper calls this only when the database file does not exist yet; a failure is
     * rethrown as RuntimeException, so opening fails instead of leaving some tables missing.
     */
    @Override
    public void onCreate(final SQLiteDatabase database, final ConnectionSource conn) {
        try {
            TableUtils.createTable(conn, QuizItem.class);
            TableUtils.createTable(conn, AchievementItem.class);
            TableUtils.createTable(conn, QuizParam.class);
            Log.e("quiz", "creating DB " + getDatabaseName());
        } catch (SQLException e) {
            Log.e("quiz", "error creating DB " + getDatabaseName());
            throw new RuntimeException(e);
        }
    }

    /**
     * The version is fixed at 1 in the constructor, so no schema migration runs here.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase database, final ConnectionSource conn, final int oldVersion, final int newVersion) {
    }

}
