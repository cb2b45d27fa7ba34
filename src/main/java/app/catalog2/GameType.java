/*
 * Game kinds are parsed from a comma-separated string and then pruned against runtime conditions.
 * Those conditions are whether the product's dictionary can be opened, whether dictionary
 * languages are available, and for hangman a downloaded, ready dictionary plus a script check
 * against nonLatinLanguages. BrandSpecs has the final say over the surviving list.
 */
package app.catalog2;

import android.app.Activity;
import android.util.Log;

import app.catalog.AppUtils;
import app.dictionary.Language;
import app.dictionary.search.DictionaryOpener;
import app.dictionary.ui2.BrandSpecs;

import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public enum GameType {

    PONS, SPELLING, HANGMAN, UNKNOWN;

    /**
     * Null gives an immutable empty list. Names are upper-cased with Locale.US so casing does not
     * depend on the device locale, but they are not trimmed, so "pons, hangman" keeps PONS while "
     * HANGMAN" is logged and dropped. "unknown" parses to UNKNOWN, and duplicates are kept.
     */
    public static List<GameType> parseGames(String string) {
        if (string == null)
            return Collections.emptyList();
        String[] ss = string.split(",");
        List<GameType> result = new ArrayList<GameType>();
        for (String s : ss)
            try {
                result.add(valueOf(s.toUpperCase(Locale.US)));
            } catch (IllegalStateException ignored) {
            } catch (IllegalArgumentException e) {
                Log.e("shdd_games", "Illegal argument in SupportedGames parsing");
            }
        return result;
    }


    /**
     * Keeps input order; UNKNOWN and any type without a case fall to default and are always kept
     * before the brand filter runs.
     */
    public static List<GameType> filterSupportedGames(Activity context, Product2 product2, List<GameType> games) {
        List<GameType> supported = new ArrayList<GameType>();
        for (GameType type : games)
            switch (type) {
                case PONS:
                    if (DictionaryOpener.canOpen(product2))
                        supported.add(type);
                    break;

                case SPELLING:
                    if (!AppUtils.getDictionaryLanguages(LaunchApplication.instance).isEmpty())
                        supported.add(type);
                    break;

                // Hangman needs the spelling engine and is not offered when both languages are non-Latin
                case HANGMAN:
                    if (Utils.isActiveDictionaryDownloaded()) {
                        if (LaunchApplication.instance.getDictionaryController(context).isReady()) {
                            boolean hangmanSupported = true;
                            // Only a pair where both sides are non-Latin is excluded; for example
                            // Arabic to English passes, Arabic to Japanese does not.
                            if (nonLatinLanguages.contains(product2.langFrom)
                                    && nonLatinLanguages.contains(product2.langTo)) {
                                hangmanSupported = false;
                            }
                            if (hangmanSupported)
                                supported.add(type);
                        }
                    }
                    break;

                default:
                    supported.add(type);
            }
        return BrandSpecs.getInstance().filterGameTypes(context, supported);
    }

    /**
     * Holds language codes filled by the static block below, which runs at class initialisation
     * before any static method can read the list.
     */
    public static final ArrayList<String> nonLatinLanguages = new ArrayList<String>();
    public static final ArrayList<String> latinLanguages = new ArrayList<String>();

    static {
        nonLatinLanguages.add(Language.Arabic.code);
        nonLatinLanguages.add(Language.Chinese.code);
        nonLatinLanguages.add(Language.Japanese.code);
        nonLatinLanguages.add(Language.Korean.code);
        nonLatinLanguages.add(Language.Hindi.code);
        nonLatinLanguages.add(Language.Persian.code);
        nonLatinLanguages.add(Language.Persian2.code);
        nonLatinLanguages.add(Language.Thai.code);
        nonLatinLanguages.add(Language.Vietnamese.code);
        nonLatinLanguages.add(Language.Hebrew.code);
        nonLatinLanguages.add(Language.Urdu.code);


        latinLanguages.add(Language.Russian.code);
        latinLanguages.add(Language.English.code);
        latinLanguages.add(Language.French.code);
        latinLanguages.add(Language.Italian.code);
        latinLanguages.add(Language.German.code);
        latinLanguages.add(Language.Spanish.code);
        latinLanguages.add(Language.Chinese.code);
    }
}
