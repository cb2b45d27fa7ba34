/*
 * Menu actions that the main quiz screen passes to its listener's onMenuAction.
 */
package quiz.ui;

public enum QuizMainAction {
    START,
    QUESTTIONCOMPLETED,
    ACHIEVEMENTBADGES,
    CLEARPROGRESS
}
