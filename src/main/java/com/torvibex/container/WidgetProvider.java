/*
 * Serves a single-row cursor holding a dictionary entry for a home-screen widget, picked from the
 * word list and position named in the query URI, or chosen at random. The first query loads the
 * dictionary engine and keeps it in engineSession, so later queries reuse it. query resolves the
 * list index, sets it current, translates the chosen word, strips the headword from the start of
 * the styled definition, hides zero-width joiners, and returns the styled text as an encoded
 * Parcel. The helpers skipDelimiters, isDelimiter and matchesWordAt do the headword matching.
 */
package com.torvibex.container;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcel;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import app.catalog2.Catalog;
import app.catalog2.FeatureFlag;
import app.catalog2.Product2;
import app.util.DictionaryUtils;
import app.dictionary.DictionaryController;
import app.dictionary.DictionaryLoader;
import app.dictionary.Language;
import app.dictionary.PreferencesStore;
import app.dictionary.WordListRegistry;
import app.html.TranslationEventHandler;
import dict.markup.DictionaryMarkup;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.wrappers.engine.JNIEngine;

import ext.codec.binary.encoding.BinaryEncoder;

import java.util.List;
import java.util.Random;

public class WidgetProvider extends ContentProvider {

    /**
     * Column order matches the row added in query: the word, the encoded styled definition, then a
     * "dict" URI that points back to the entry.
     */
    public static final String[] projection = new String[] { "title", "definition", "dict_uri" };

    /**
     * A cursor with only this column and no rows is what query returns when the engine cannot be
     * loaded.
     */
    public static final String[] errorProjection = new String [] { "failure" };

    public WordListRegistry engineSession;

    public TranslationEventHandler definitionSource;

    public Cursor lastCursor;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * The provider is read-only: delete, insert and update change nothing and report zero rows or
     * null.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String widget = null;
        // Only queries on the package's ".widget" authority get a widget label; any other
        // authority logs the event with a null label.
        if ((LaunchApplication.instance.getPackageName() + ".widget").equals(uri.getAuthority())) {
            widget = "WORD_OF_DAY_WIDGET_3.4";
        }
        LaunchApplication.instance.getAnalytics().logEvent("WIDGET",widget);

        boolean result = true;
        // The empty error cursor is set first, so a failed engine load still returns a usable
        // cursor.
        lastCursor = new MatrixCursor(errorProjection);
        if (engineSession == null) {
            PreferencesStore.loadState(getContext());
            DictionaryLoader dictionaryLoader = new DictionaryLoader(getContext());
            dictionaryLoader.open();
            engineSession = dictionaryLoader.dictionary;
            result = engineSession != null;
            if (result) {
                JNIEngine engine = engineSession.dictionary.getEngine();
                engine.setRegistrationMode(DictionaryController.RegistrationState.regSuper.ordinal());
                definitionSource = new TranslationEventHandler(getContext(), new DictionaryMarkup(engineSession.dictionary));
                // translateWord output is later read from definitionSource.processor, so this sink
                // must be installed before any word is translated.
                engine.settings.chainedSink = definitionSource;
            }
        }

        if (result) {
            int idx = -1;
            // With no path segment, the saved active list is used, else the first dictionary index
            // the session reports.
            if (uri.getPathSegments().isEmpty()) {
                if (PreferencesStore.activeListIndex != -1) {
                    idx = PreferencesStore.activeListIndex;
                }
                if (idx == -1) {
                    List<Integer> indi = engineSession.getDictionaryIndexes();
                    idx = indi.get(0);
                }
            } else {
                String path = uri.getPathSegments().get(0);
                // Only a one-character segment is treated as a list index, so a value such as "12"
                // goes down the language-code path instead.
                if (path.length() > 1) {
                    // The path segment packs a four-character language code into an int
                    String lang1Code = "";
                    try {
                        int lang1 = Integer.parseInt(uri.getPathSegments().get(0));
                        // Bytes are taken from the highest down: b = 0 shifts by 24 and b = 3
                        // shifts by 0, so the four characters are read most significant first.
                        for (int b = 0; b < 4; b++) {
                            int offs = b + 1;
                            int offset1 = 32 - offs * 8;
                            lang1Code = lang1Code + (char) ((lang1 >> offset1) & 255);
                        }
                    } catch (NumberFormatException exception) {
                        exception.printStackTrace();
                        lang1Code = null;
                    }
                    Product2 prd = (Product2) Catalog.getInstance().getProducts().get(0);
                    String bases = FeatureFlag.getOldBasesPrcs(prd);
                    // Each comma-separated entry has the form "code;name", and only the first two
                    // entries are compared with the decoded code.
                    String [] list = bases.split(",");
                    String lang1Name = null;
                    if ((list[0].length() > 0) && (list[0].split(";")[0].equals(lang1Code))) {
                        lang1Name = list[0].split(";")[1];
                    } else if ((list[1].length() > 0) && (list[1].split(";")[0].equals(lang1Code))) {
                        lang1Name = list[1].split(";")[1];
                    }
                    lang1Name = lang1Name != null ? Language.byName(lang1Name).code : null;
                    if (lang1Name != null && lang1Name.length() > 0) {
                        JNIEngine engine = engineSession.dictionary.getEngine();
                        // Picks the first word list whose header language matches and whose type
                        // is DICTIONARY or IN_APP; if none matches, idx stays -1.
                        for (int i = 0; i < engine.getNumberOfList(); i++) {
                            String listLang1Name = Language.fromId(DictionaryUtils.reverseBytes(JNIEngine.getNative(engine).getListHeaderInt(engine.getId(), i, 10))).code;
                            JNIEngine.eWordListType listType = JNIEngine.eWordListType.fromCode(JNIEngine.getNative(engine).getListHeaderInt(engine.getId(), i, 12));
                            if (listType.matchesAny(JNIEngine.eWordListType.DICTIONARY, JNIEngine.eWordListType.IN_APP) && listLang1Name.equals(lang1Name)) {
                                idx = i;
                                break;
                            }
                        }
                    }
                } else {
                    try {
                        int listIndex = Integer.parseInt(uri.getPathSegments().get(0));
                        List<Integer> indi = engineSession.getDictionaryIndexes();
                        // The segment indexes into getDictionaryIndexes rather than the raw lists,
                        // and an out-of-range value leaves idx at -1.
                        if (listIndex >= 0 && listIndex < indi.size()) {
                            idx = indi.get(listIndex);
                        }
                    } catch (NumberFormatException exception) {
                        exception.printStackTrace();
                    }
                }
            }

            int pos = -1;
            if (uri.getPathSegments().size() > 1) {
                try {
                    pos = Integer.valueOf(uri.getPathSegments().get(1));
                } catch (NumberFormatException exception) {
                    exception.printStackTrace();
                }
            }

            String logTag = WidgetProvider.class.toString();
            String logMessage = "query listId:" + idx + ", index:" + pos;
            Dictionary dictionary = engineSession.dictionary;
            dictionary.setCurrentWordlist(idx);
            int wordCount = dictionary.getWordCount();
            long time = System.currentTimeMillis();
            // A missing or out-of-range position falls back to a random word seeded by the current
            // time, and nextInt needs wordCount above zero.
            pos = (pos > -1) && (pos < wordCount) ? pos : (int) Math.abs(new Random(time).nextInt(wordCount));
            String word = dictionary.getWordText(pos);
            Uri.Builder builder = new Uri.Builder();
            builder.scheme("dict");
            builder.appendPath(String.valueOf(idx));
            builder.appendQueryParameter("id", String.valueOf(pos));
            Uri uri1 = builder.build();
            dictionary.translateWord(pos);
            SpannableStringBuilder definition = definitionSource.processor.getText();
            definition = definition != null ? definition : new SpannableStringBuilder("");
            MatrixCursor forAdd = new MatrixCursor(WidgetProvider.projection);
            int wordEndIndex = -1;
            if (word != null) {
                String defString = definition.toString();
                int defLen = defString.length();
                // The headword is expected after any leading delimiters, and for a word containing
                // a tab both the stored order and the swapped halves are accepted.
                wordEndIndex = skipDelimiters(defString, 0);
                boolean wordEncountered = false;
                if (!word.contains("\t")) {
                    wordEncountered = matchesWordAt(dictionary, defString, word, wordEndIndex);
                } else {
                    String[] split = word.split("\t");
                    String rightToLeft = split[1] + '\t' + split[0];
                    wordEncountered = matchesWordAt(dictionary, defString, word, wordEndIndex)
                            || matchesWordAt(dictionary, defString, rightToLeft, wordEndIndex);
                }
                if ((wordEndIndex >= defLen) || !wordEncountered) {
                    wordEndIndex = -1;
                } else {
                    // This turns the relative offset into an absolute one, then skips to the end
                    // of the headword and past the delimiters that follow. For example, with "
                    // cat, n. a small animal" and findWordOffset returning 0, the match is at 2,
                    // the scan stops at the comma 3 chars later, and 2 delimiters follow, so 7
                    // chars are removed, leaving "n. a small animal".
                    wordEndIndex = dictionary.findWordOffset(defString.substring(wordEndIndex), word) + wordEndIndex;
                    defString = defString.substring(wordEndIndex);
                    defLen -= wordEndIndex;

                    int delim = 0;
                    while (delim < defLen && !isDelimiter(defString.charAt(delim))) {
                        delim ++;
                    }
                    wordEndIndex += skipDelimiters(defString, delim) + delim;
                }
            }

            if (wordEndIndex != -1) {
                definition = definition.delete(0, wordEndIndex);
            }

            // Hide zero-width joiner characters (U+200D)
            SpannableStringBuilder defClean = definition;
            // defClean is the same object as definition, so these spans land on the text that gets
            // serialized.
            for (int i = 0; i < defClean.length(); i ++) {
                char ch = definition.charAt(i);
                if (ch == 8205) {
                    defClean.setSpan(new ForegroundColorSpan(0), i, i + 1, 0xFF000000);
                }
            }

            Parcel parcel = Parcel.obtain();
            // Marshalling the Parcel keeps the spans, and encoding the bytes lets the styled text
            // travel in a string column. The Parcel is recycled once its bytes are copied.
            TextUtils.writeToParcel(defClean, parcel, 0);
            byte[] array = parcel.marshall();
            parcel.recycle();

            forAdd.addRow(new Object[]{word, new String(BinaryEncoder.encode(array)), uri1.toString()});
            lastCursor = forAdd;
        }
        return lastCursor;
    }

    // Counts the delimiter characters at the start of str, read from index from.
    public final int skipDelimiters(String str, int from) {
        if (from <= str.length()) {
            str = str.substring(from);
        }
        int i = 0;
        while (i < str.length() && isDelimiter(str.charAt(i))) {
            i ++;
        }
        return i;
    }

    /**
     * Besides whitespace and punctuation, the combining acute accent U+0301 counts as a delimiter.
     */
    public final boolean isDelimiter(char ch) {
        return (ch == ' ') || (ch == '\n') || (ch == '\t') || (ch == '.') || (ch == ',')
                || (ch == '!') || (ch == '?') || (ch == ';') || (ch == ':') || (ch == '~')
                || (ch == '/') || (ch == '|') || (ch == '\u0301');
    }

    /**
     * at must not exceed str's length, or substring throws. The dictionary's own prefix comparison
     * is used when available, else a plain startsWith.
     */
    public final boolean matchesWordAt(Dictionary dict, String str, String word, int at) {
        str = str.substring(at);
        return (dict != null) ? dict.startsWithWord(str, word) : str.startsWith(word);
    }
}
