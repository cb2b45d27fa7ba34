/*
 * Maps one row of the ORMLite table "quizItems": a quiz entry tied to a global quiz id, a list id
 * and a word id, with a try count, a name, the time it was last shown, an answered flag and an
 * opaque byte blob. Accessors read and write the public fields directly. The last-shown time is
 * passed as a boxed Long but stored as a primitive long.
 */
package com.torvibex.container.daos_quiz.quiz_db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "quizItems")
public class QuizItem {

    public QuizItem() {
    }

    /**
     * lastTimeShow is unboxed into a primitive field, so it must not be null, or the assignment
     * throws NullPointerException.
     */
    public QuizItem(int globalId, int listId, int wordId, byte[] blob, String name,
                    Long lastTimeShow, boolean wasAnswer, int numTry) {
        this.globalId = globalId;
        this.listId = listId;
        this.wordId = wordId;
        this.name = name;
        this.last_time_show = lastTimeShow;
        this.was_answer = wasAnswer;
        this.blob = blob;
        this.num_try = numTry;
    }

    /**
     * The database assigns this key on insert; the constructor never sets it.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    public int Id;

    //Global id of quiz
    @DatabaseField(columnName = "global_id", dataType = DataType.INTEGER)
    public int globalId;

    //Id of list
    @DatabaseField(columnName = "list_id", dataType = DataType.INTEGER)
    public int listId;

    //Id of word
    @DatabaseField(columnName = "word_id", dataType = DataType.INTEGER)
    public int wordId;

    //Number of try
    @DatabaseField(columnName = "try", dataType = DataType.INTEGER)
    public int num_try;

    //Name of quiz
    @DatabaseField(columnName = "name", dataType = DataType.STRING)
    public String name;

    //Last time when this word was shown
    @DatabaseField(columnName = "last_show_time", dataType = DataType.LONG)
    public long last_time_show;

    //Flag whether word was answered
    @DatabaseField(columnName = "answered", dataType = DataType.BOOLEAN)
    public boolean was_answer;

    //Quiz data
    @DatabaseField(columnName = "blob", dataType = DataType.BYTE_ARRAY)
    public byte[] blob;

    public void setGlobalId(int globalId) {
        this.globalId = globalId;
    }

    /**
     * The same unboxing applies here, so the argument must not be null.
     */
    public void setLastTimeShow(Long last_time_show) {
        this.last_time_show = last_time_show;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWasAnswer(boolean was_answer) {
        this.was_answer = was_answer;
    }

    /**
     * Stores the caller's array reference as is, so later changes to that array show up in this
     * entity.
     */
    public void setBlob(byte[] blob) {
        this.blob = blob;
    }

    /**
     * Returns the stored array itself, so callers that change it change the entity.
     */
    public byte[] getBlob() {
        return blob;
    }

    public int getGlobalId() {
        return globalId;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    /**
     * Boxes the primitive field, so the result is never null; a row that was never shown reads
     * back as 0.
     */
    public Long getLastTimeShow() {
        return last_time_show;
    }

    public void setNumTry(int num_try) {
        this.num_try = num_try;
    }

    public int getListId() {
        return listId;
    }

    public void setWordId(int wordId) {
        this.wordId = wordId;
    }

    public int getNumTry() {
        return num_try;
    }

    public boolean isWasAnswer() {
        return was_answer;
    }

}
