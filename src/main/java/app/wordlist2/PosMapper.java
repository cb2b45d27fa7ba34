package app.wordlist2;

import java.util.List;
import java.util.Map;

/**
 * The parts of speech of a language: each full name the base uses ("Adjektiv|Unflektierbares Adjektiv": several,
 * divided by '|') mapped to its short forms ("adj").
 */
public final class PosMapper {

    public static void addPosEntry(Map<String, List<String>> map, List<String> abbreviations, String names) {
        for (String name : names.split("\\|")) {
            map.put(name, abbreviations);
        }
    }
}
