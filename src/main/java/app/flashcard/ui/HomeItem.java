/*
 * Six constants: one description entry followed by five button entries.
 */
package app.flashcard.ui;

public enum HomeItem {
    DESCRIPTION,
    BUTTON_START_TEST,
    BUTTON_DELETE_ALL,
    BUTTON_OPEN_SETTINGS,
    BUTTON_HOW_TO_MAKE_CARD,
    BUTTON_ICONS_HELP
}
