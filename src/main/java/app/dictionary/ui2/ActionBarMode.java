package app.dictionary.ui2;

/**
 * How a screen's action bar is shown.
 */
public enum ActionBarMode {
    NORMAL,
    ACTION_BAR
}
