/*
 * Builds on each call a fresh map through PosMapper.addPosEntry, pairing German part-of-speech
 * abbreviations with label strings. A label string may hold several variants separated by '|',
 * such as Adjektiv|Unflektierbares Adjektiv, and the abbreviations differ from the English set,
 * for example konj and präp, with modal vb kept apart from aux vb.
 */
package app.wordlist2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public final class GermanPosLoader implements Callable<Map<String, List<String>>> {

    @Override
    public Map<String, List<String>> call() {

        final Map<String, List<String>> map = new HashMap<String, List<String>>();
        PosMapper.addPosEntry(map, Collections.singletonList("adj"), "Adjektiv|Unflektierbares Adjektiv");
        PosMapper.addPosEntry(map, Collections.singletonList("adv"), "Adverb|Pronominaladverb");
        PosMapper.addPosEntry(map, Collections.singletonList("art"), "Artikel, Bestimmter|Artikel, Unbestimmter");
        PosMapper.addPosEntry(map, Collections.singletonList("aux vb"), "Auxiliar Verb");
        PosMapper.addPosEntry(map, Collections.singletonList("interj"), "Interjektion");
        PosMapper.addPosEntry(map, Collections.singletonList("konj"), "Konjunktion|Unterordnende Konjunktion|Nebenordnende Konjunktion");
        PosMapper.addPosEntry(map, Collections.singletonList("modal vb"), "Modal Verb");
        // The präp label string lists eight preposition variants by grammatical case, separated by
        // '|'.
        PosMapper.addPosEntry(map, Collections.singletonList("präp"),
                "Präposition Dativ, Akkusativ|Präposition Genitiv, Dativ|Präposition mit Akkusativ|Präposition mit Dativ|Präposition mit Genitiv|Präposition mit Nominativ|Präposition Nominativ, Akkusativ|Präposition Nominativ, Dativ, Akkusativ");
        // The pron label string holds nineteen pronoun variants separated by '|', differing by
        // pronoun type, gender, number and person.
        PosMapper.addPosEntry(map, Collections.singletonList("pron"),
                "Pronomen, Demonstrativpronomen|Pronomen, Demonstrativpronomen, Relativpronomen|Pronomen, Indefinitpronomen|Pronomen, Interrogativpronomen, Relativpronomen|Pronomen, Interrogativpronomen, Relativpronomen, Singular, 3. Person|Pronomen, Negativpronomen|Pronomen, Personalpronomen, Femininum, Singular, 3. Person|Pronomen, Personalpronomen, Höflichkeitsform|Pronomen, Personalpronomen, Maskulinum, Singular, 3. Person|Pronomen, Personalpronomen, Neutrum, Singular, 3. Person|Pronomen, Personalpronomen, Plural, 1. Person|Pronomen, Personalpronomen, Plural, 2. Person|Pronomen, Personalpronomen, Plural, 3. Person|Pronomen, Personalpronomen, Singular, 1. Person|Pronomen, Personalpronomen, Singular, 2. Person|Pronomen, Possessivpronomen|Pronomen, Possessivpronomen, Höflichkeitsform|Pronomen, Reflexivpronomen|Pronomen, Unpersönliche Pronomen");
        // The three verb abbreviations vi, vr and vt share one label string naming three verb
        // classes.
        PosMapper.addPosEntry(map, Arrays.asList("vi", "vr", "vt"),
                "Unregelmäßiges Verb|Starkes Verb|Schwaches Verb");

        return map;
    }
}
