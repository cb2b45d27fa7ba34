/*
 * Extracts one sound reference from article markup, returning the single digit after sound:/ and
 * the id as an Integer pair, or null.
 */
package app.dictionary.ui;

import android.util.Pair;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SoundIdParser implements Callable<Pair<Integer, Integer>> {
    public final String article;

    public SoundIdParser(TranslationViewController translationViewController, String article) {
        this.article = article;
    }

    @Override
    public Pair<Integer, Integer> call() {
        try {
            final Matcher matcher = Pattern.compile("sound:/(\\d)\\?id=(\\d+)").matcher(article);
            if (!matcher.find())
                return null;
            final Pair<Integer, Integer> result = new Pair<Integer, Integer>(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)));
            // Only a unique match counts: text containing sound:/2?id=517 once yields (2, 517),
            // while a second sound link of that form makes the result null.
            if (!matcher.find()) // return null if multiple
                return result;
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
