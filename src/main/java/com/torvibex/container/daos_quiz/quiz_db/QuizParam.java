/*
 * Maps one row of the ORMLite table "quizParam", which holds quiz progress counters: quizzes
 * completed, a row count, practice days, full-entry views, and the start of the last practice day.
 * The constructor sets all five values. quiz_row has no accessor and can be read or changed only
 * through its public field.
 */
package com.torvibex.container.daos_quiz.quiz_db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "quizParam")
public class QuizParam {

    public QuizParam() {
    }

    /**
     * qtyDayPractise is stored in the field quiz_day_practise, whose column is named
     * qty_day_practise, so the field and column names differ.
     */
    public QuizParam(final int quizQty, final int quizRow, final int qtyDayPractise, final int qtySeeFullEntry, final Date lastDayStart) {
        this.quiz_qty = quizQty;
        this.quiz_row = quizRow;
        this.quiz_day_practise = qtyDayPractise;
        this.qty_see_full_entry = qtySeeFullEntry;
        this.last_day_start = lastDayStart;
    }

    @DatabaseField(generatedId = true, columnName = "_id")
    public int Id;

    @DatabaseField(columnName = "quiz_qty", dataType = DataType.INTEGER)
    public int quiz_qty;

    @DatabaseField(columnName = "quiz_row", dataType = DataType.INTEGER)
    public int quiz_row;

    @DatabaseField(columnName = "qty_day_practise", dataType = DataType.INTEGER)
    public int quiz_day_practise;

    @DatabaseField(columnName = "qty_see_full_entry", dataType = DataType.INTEGER)
    public int qty_see_full_entry;

    /**
     * Persisted with ORMLite's DATE type; it can be null when the row was made with the
     * no-argument constructor.
     */
    @DatabaseField(columnName = "last_day_start", dataType = DataType.DATE)
    public Date last_day_start;

    public Date getLastDayStart() {
        return last_day_start;
    }

    public void setQtySeeFullEntry(int qtySeeFullEntry) {
        this.qty_see_full_entry = qtySeeFullEntry;
    }

    public void setLastDayStart(Date lastDayStart) {
        this.last_day_start = lastDayStart;
    }

    public int getQtySeeFullEntry() {
        return qty_see_full_entry;
    }

    public void setQuizDayPractise(int quizDayPractise) {
        this.quiz_day_practise = quizDayPractise;
    }

    public int getQuizDayPractise() {
        return quiz_day_practise;
    }

    public void setQuizQty(int quizQty) {
        this.quiz_qty = quizQty;
    }

    public int getQuizQty() {
        return quiz_qty;
    }
}
