/*
 * Holds an ordered pair of languages, which keys and text identify by their codes.
 */
package app.dictionary;

import java.io.Serializable;

public final class WordPair implements Serializable {
    public static final long serialVersionUID = 1L;

    public Language first;
    public Language second;

    public WordPair(int from, int to) {
        first = Language.fromId(from);
        second = Language.fromId(to);
    }

    public WordPair(Language first, Language second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Codes x and y give "x-y"; toString returns the same string.
     */
    public final String getLookupKey() {
        return first.code + "-" + second.code;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WordPair)) {
            return false;
        }

        WordPair other = (WordPair) o;
        // Languages are compared by reference, while hashCode uses the code string. Equal pairs
        // hold the same instances and therefore get the same hash.
        return (other.first == first) && (other.second == second);
    }

    @Override
    public int hashCode() {
        return (first.code + "-" + second.code).hashCode();
    }

    @Override
    public String toString() {
        return first.code + "-" + second.code;
    }

    public final String getDisplayName() {
        return first.getName() + "-" + second.getName();
    }
}
