package app.catalog;

/**
 * States the engine gives for the subwords of a list entry ({@code checkSubwordsState}):
 * 0 none, 1 and 2 the entry has subwords (a level to open), others an error.
 */
public class SubwordStates {

    public static boolean isOneOrTwo(int state) {
        return state == 1 || state == 2;
    }
}
