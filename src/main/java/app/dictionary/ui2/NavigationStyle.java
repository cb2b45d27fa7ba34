package app.dictionary.ui2;

/**
 * Where the navigation of the word list screen sits.
 */
public enum NavigationStyle {
    LEFT_DRAWER,
    RIGHT_DRAWER,
    ACTION_BAR
}
