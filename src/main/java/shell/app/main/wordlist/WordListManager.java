package shell.app.main.wordlist;

/**
 * The user's word lists that a word can be added to.
 */
public class WordListManager {

    public enum WordListType {
        FAVORITE,
        SPELLING
    }
}
