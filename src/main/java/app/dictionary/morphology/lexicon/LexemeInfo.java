package app.dictionary.morphology.lexicon;

import app.dictionary.core.ContentSource;
import app.wordlist2.WordRecord;

import com.evrivo.jni.engine.Native;

/**
 * A morphology base: finds the base forms (with their grammar tags) of inflected words.
 */
public class LexemeInfo {

    public Native engine;

    public void release() {
        if (engine != null) {
            engine.close(engine.getId());
            engine = null;
        }
    }

    public ContentSource getContentSource() {
        final Native natives = engine;
        final int id = natives.getId();
        return new ContentSource() {
            @Override
            public int getCount() {
                return natives.getNumberOfWords(id);
            }

            @Override
            public int getIndex() {
                return natives.getCurrentIndex(id);
            }

            @Override
            public String getText(int index, int variant) {
                return natives.getWordByIndex(id, index, variant);
            }

            @Override
            public int getLanguageId() {
                return natives.getLanguageFrom(id);
            }
        };
    }

    /**
     * Base forms of the word, or null when the base knows none.
     */
    public WordRecord[] findRecords(String word) {
        if (engine == null) {
            return null;
        }
        Object[] forms = engine.getBaseForms(engine.getId(), word);
        if (forms == null || forms.length == 0) {
            return null;
        }
        WordRecord[] records = new WordRecord[forms.length];
        for (int i = 0; i < forms.length; i++) {
            Object[] form = (Object[]) forms[i];
            WordRecord record = new WordRecord();
            record.name = (String) form[0];
            record.tags = (String[]) form[1];
            records[i] = record;
        }
        return records;
    }
}
