/*
 * Quiz database helper subclass constructed with a null context.
 */
package com.torvibex.container.daos_quiz.quiz_db;

public class QuizDbHelperDemo extends QuizDbHelper {
    protected QuizDbHelperDemo() {
        super(null);
    }
}
