/*
 * Folds a fixed set of accented vowels (grave and acute A, E, I, O, U in both cases) into plain
 * ASCII letters. removeAccents first asks findAccentIndex for the first character in
 * U+00C0..U+00FF. If there is none it returns the input untouched. Otherwise it walks on from that
 * index and swaps each character that appears in the map.
 */
package app.lookup;

import java.util.HashMap;
import java.util.Map;

public class AccentFolder
{
    public final Map<Character, String> accentMap = new HashMap<Character, String>();

    public AccentFolder() {
        accentMap.put('À', "A");
        accentMap.put('à', "a");
        accentMap.put('È', "E");
        accentMap.put('É', "E");
        accentMap.put('è', "e");
        accentMap.put('é', "e");
        accentMap.put('Ì', "I");
        accentMap.put('ì', "i");
        accentMap.put('Ò', "O");
        accentMap.put('Ó', "O");
        accentMap.put('ò', "o");
        accentMap.put('ó', "o");
        accentMap.put('Ù', "U");
        accentMap.put('ù', "u");
    }

    /***
     * Replaces the known accented letters with their plain forms.
     * @see #findAccentIndex
     */
    public String removeAccents(String input) {

        int index = findAccentIndex(input);
        if (index == -1) {
            return input;
        }

        StringBuilder text = new StringBuilder(input);
        // len stays valid because every mapped value is a single character, so replacements never
        // change the builder's length.
        int len = text.length();

        // Example: "Café" gives index 3, and é becomes e, yielding "Cafe". In-range letters
        // missing from the map, such as ñ, are left as they are.
        do {
            int c = text.codePointAt(index);
            if (isAccentChar(c)) {
                char ch = text.charAt(index);
                String n = accentMap.get(ch);
                if (n != null) {
                    text.replace(index, index + 1, n);
                }
            }
        } while (++index < len);

        return text.toString();
    }

    /***
     *
     * @param input поисковое слово
     * @return индекс первого символа из диапазона U+00C0..U+00FF или -1
     */
    public int findAccentIndex(String input)
    {
        for (int i = 0, end = input.length(); i < end; i++)
        {
            int c = input.codePointAt(i);
            if (isAccentChar(c)) {
                return i;
            }
        }
        return -1;
    }

    public final boolean isAccentChar(int c) {
        return (c >= 0x00C0 && c <= 0x00FF);
    }
}
