/*
 * Maps one row of the ORMLite table "achievementItems" to an object holding an achievement's name,
 * its numeric type, whether it has been received, and a separate caller-supplied achievement id.
 * The nested enum pairs each achievement kind with an integer id. The shown code never converts
 * between that enum and the stored type column.
 */
package com.torvibex.container.daos_quiz.quiz_db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "achievementItems")
public class AchievementItem {

    /**
     * The typeId values run from 1 to 23 in declaration order, so each typeId equals ordinal() +
     * 1, for example COMPLETE_1_QUIZ is 1 and RIGHT_AT_LAST_FIVE is 23; inserting a constant
     * without renumbering breaks that relation.
     */
    public static enum AchievementType {

        COMPLETE_1_QUIZ(1),

        COMPLETE_3_QUIZ(2),

        COMPLETE_5_QUIZ(3),

        COMPLETE_10_QUIZ(4),

        PRACTISE_2_DAY(5),

        PRACTISE_5_DAY(6),

        PRACTISE_7_DAY(7),

        SEE_FULL_ENTRY_FIRST(8),

        SEE_FULL_ENTRY_10(9),

        ANSWER_10(10),

        ANSWER_20(11),

        ANSWER_50(12),

        ANSWER_100(13),

        ANSWER_200(14),

        ANSWER_300(15),

        ANSWER_ALL(16),

        RIGHT_FIRST_TIME(17),

        RIGHT_FIRST_TIME_10(18),

        RIGHT_FIRST_TIME_5_QUESTION (19),

        GET_QUIZ_FIRST_TIME(20),

        RIGHT_AT_LAST_ONCE(21),

        RIGHT_AT_LAST_THREE (22),

        RIGHT_AT_LAST_FIVE(23);

        public final int typeId;

        private AchievementType(int typeId) {
            this.typeId = typeId;
        }

    }

    /**
     * ORMLite needs this no-argument constructor to build objects when it reads rows.
     */
    public AchievementItem() {
    }

    public AchievementItem(int achID, String name, int type, boolean received) {
        this.name = name;
        this.achType = type;
        this.received = received;
        this.achId = achID;
    }

    /**
     * The database assigns this key on insert, so it is independent of achId, which the
     * four-argument constructor sets from its caller.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    public int Id;

    @DatabaseField(columnName = "name", dataType = DataType.STRING)
    public String name;

    /**
     * The type is kept as a plain int, not as the enum, so any integer can be stored here.
     */
    @DatabaseField(columnName = "type", dataType = DataType.INTEGER)
    public int achType;

    @DatabaseField(columnName = "received", dataType = DataType.BOOLEAN)
    public boolean received;

    @DatabaseField(columnName = "achID", dataType = DataType.INTEGER)
    public int achId;

    public int getAchId() {
        return achId;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    public int getAchType() {
        return achType;
    }

    public String getName() {
        return name;
    }

    public boolean isReceived() {
        return received;
    }



}
