/*
 * Wraps one opened dictionary engine for one language and turns search text into an entry index,
 * where -1 means not found. lookupWord uses a search that also matches part-of-speech abbreviation
 * and pronunciation when the engine has flags 11 and 3, and plain text search otherwise. Outside
 * Chinese, both kinds of search retry with accents folded when the first try fails and the text
 * holds a character in U+00C0..U+00FF. lookupWord, getFlag and getDictionary lock this object
 * around engine calls.
 */
package app.lookup;

import androidx.annotation.Nullable;

import app.dictionary.Language;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.core.ContentSource;
import app.dictionary.core.IndexException;
import app.engine.DictionaryEngine;
import app.util.DictionaryUtils;
import app.util.TextFormat;

import com.evrivo.core.WordItem;

import java.io.IOException;
import java.util.regex.Pattern;

public class DictionaryLookup
{
    public final Pattern tabPattern = Pattern.compile("\t");
    public final AccentFolder accentFolder;
    public final Language language;
    public final int dictId;

    public final DictionaryEngine dictionary;

    public int getFlag(int flag)
    {
        synchronized (this)
        {
            return dictionary.getFlag(flag, 0);
        }
    }

    public void release()
    {
        if (dictionary != null)
        {
            // Locks the engine itself rather than this object, so closing does not wait on the
            // lookup lock; close failures are printed and swallowed.
            synchronized (dictionary)
            {
                try
                {
                    dictionary.close();
                }
                catch (IndexException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public ContentSource getDictionary()
    {
        synchronized (this)
        {
            return dictionary.getContentSource();
        }
    }

    public int lookupWord(@Nullable WordItem wordItem, String pressedWord)
    {
        int result;

        synchronized (this)
        {
            // Without a word item the plain text result is returned directly and nothing is marked
            // as favorite.
            if (wordItem == null) {
                return lookupText(pressedWord);
            }
            else if (dictionary.hasFlag(11) &&
                     dictionary.hasFlag(3))
            {
                result = lookupComplex(wordItem, pressedWord);
            }
            else {
                result = lookupText(pressedWord);
            }

            if (result != -1) {
                wordItem.setFavorite(true);
            }
        }

        return result;
    }

    /***
     * Looks the text up together with the word's abbreviation and pronunciation.
     */
    private int lookupComplex(WordItem word, String text)
    {
        int result = -1;

        // The abbreviation comes from BrandSpecs for the word's part of speech and, together with
        // the pronunciation, narrows the engine's search.
        String abbr = BrandSpecs.getInstance().getAbbreviation(word.getPartOfSpeech());
        String pronunciation = word.getPronunciation();

        if (dictionary != null && text != null)
        {
            String fixedText = TextFormat.addSpecialSpans(text, false);

            result = dictionary.find(fixedText, abbr, pronunciation);
            // Example: "Café" not found as written is retried as "Cafe". Text with no character in
            // U+00C0..U+00FF is searched only once.
            if (result == -1 && accentFolder.findAccentIndex(fixedText) != -1) {
                String stripped = accentFolder.removeAccents(fixedText);
                result = dictionary.find(stripped, abbr, pronunciation);
            }
        }

        return result;
    }


    public final int lookupText(String text)
    {
        int result = -1;
        if (dictionary != null && text != null)
        {
            String fixedText = TextFormat.addSpecialSpans(text, false);

            try
            {
                // Chinese text is split on tabs and each piece is tried in order, stopping at the
                // first hit; no accent folding is tried for it.
                if (language == Language.Chinese)
                {
                    String [] array = tabPattern.split(fixedText);
                    int i, len;
                    for (i = 0, len = array.length; i < len; i++)
                    {
                        String token = array[i];
                        result = dictionary.find(token);
                        if (result != -1) {
                            break;
                        }
                    }
                }
                else
                {
                    result = dictionary.find(fixedText);
                    if (result == -1 && accentFolder.findAccentIndex(fixedText) != -1) {
                        String stripped = accentFolder.removeAccents(fixedText);
                        result = dictionary.find(stripped);
                    }
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    public DictionaryLookup(Language language, String dictId, DictionaryEngine dictionary)
    {
        this.language = language;
        this.dictId = DictionaryUtils.bytesToInt(dictId);

        this.dictionary = dictionary;
        this.accentFolder = new AccentFolder();
    }

}
