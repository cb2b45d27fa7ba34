/*
 * Builds a dict: URL for a tapped word and passes it to the translation's handleUrl. The
 * constructor stores the JS interface, the word and a style reference, and run reads them later.
 * The language comes from the alphabet of the word, and the irregular-verbs screen overrides it.
 */
package app.html;

import java.util.List;

import app.catalog.AppUtils;
import app.dictionary.Language;
import app.util.DictionaryUtils;

import com.torvibex.container.irr_verbs.IrregularVerbsHtmlActivity;
import com.evrivo.translation.SldStyleInfo;

public class DictionaryLinkTask implements Runnable {

    public final String word;
    public final String itemRef;
    public final TranslationView.TranslationJsInterface holder;

    @Override
    public void run() {

        final TranslationView.TranslationJsInterface jsInterface = holder;
        final String selectedWord = word;
        final String ref = itemRef;

        // The reference starts with a one-character prefix followed by the style index.
        int start = Integer.parseInt(ref.substring(1));
        List<SldStyleInfo> styles = jsInterface.translation.host.getCurrentDictionary().getStyleInfos();
        SldStyleInfo style = styles.get(start);
        // The ordinal of the word's alphabet type goes to DictionaryUtils, which maps it to a
        // language code, and Language.fromCode turns that code into the id sent as lang.
        int alphabetId = jsInterface.translation.host.getCurrentDictionary().getAlphabetTypeByText(selectedWord).ordinal();

        String language = String.valueOf(Language.fromCode(DictionaryUtils.getLanguageCode(alphabetId)).id);

        // On the irregular verbs screen the language is always English, whatever alphabet the word
        // uses.
        if (jsInterface.translation.activity instanceof IrregularVerbsHtmlActivity) {
            language = String.valueOf(Language.English.id);
        }

        // Punctuation is dropped and the other characters keep their order, so "run," is sent as
        // "run".
        StringBuffer correctedWord = new StringBuffer();
        for (int i = 0; i < selectedWord.length(); i++) {
            if (!AppUtils.isPunctuation(selectedWord.charAt(i))) {
                correctedWord.append(selectedWord.charAt(i));
            }
        }

        // With wordlist 3, language id 1 and the word run, the URL is dict:/3?lang=1#run.
        jsInterface.translation.handleUrl(
                new StringBuilder("dict:/")
                        .append(jsInterface.translation.host.getCurrentDictionary().getCurrentWordlist())
                        .append("?lang=")
                        .append(language)
                        .append('#')
                        .append(correctedWord).toString());
    }

    public DictionaryLinkTask(TranslationView.TranslationJsInterface translationJsInterface, String word, String itemRef) {
        this.holder = translationJsInterface;
        this.word = word;
        this.itemRef = itemRef;
    }
}
