/*
 * Builds on each call a fresh map filled through PosMapper.addPosEntry, each call pairing a list
 * of English part-of-speech abbreviations with one display label.
 */
package app.wordlist2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public final class EnglishPosLoader implements Callable<Map<String, List<String>>> {

    @Override
    public Map<String, List<String>> call() {
        final Map<String, List<String>> map = new HashMap<String, List<String>>();
        PosMapper.addPosEntry(map, Collections.singletonList("adj"), "Adjective");
        PosMapper.addPosEntry(map, Collections.singletonList("interj"), "Interjection");
        PosMapper.addPosEntry(map, Collections.singletonList("pron"), "Pronoun");
        PosMapper.addPosEntry(map, Collections.singletonList("art"), "Article");
        PosMapper.addPosEntry(map, Collections.singletonList("aux vb"), "Modal Verb");
        // Abbreviation variants such as adv and adv (abbr) are passed together so they share the
        // label Adverb.
        PosMapper.addPosEntry(map, Arrays.asList("adv", "adv (abbr)"), "Adverb");
        PosMapper.addPosEntry(map, Arrays.asList("n", "n (abbr)"), "Noun");
        PosMapper.addPosEntry(map, Arrays.asList("prep", "prep (abbr)"), "Preposition");
        PosMapper.addPosEntry(map, Arrays.asList("conj", "conj (abbr)"), "Conjuction");
        PosMapper.addPosEntry(map, Arrays.asList("vi", "vt", "vi (pt, pp)"), "Verb");
        return map;
    }

}
