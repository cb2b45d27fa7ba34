/*
 * Keeps each word's spelling-practice statistics (correct and wrong answer counts, a score, and a
 * study-selection flag) in the spell_statistics table of the per-product database that
 * HistoryDatabaseHelper creates. open() must run before any query, because every method uses the
 * database field that it sets. Writes use insertWithOnConflict with REPLACE, so with the table's
 * UNIQUE(language, word) constraint each write replaces the word's row as a whole. queryStats
 * registers returned cursors on a product-specific content URI; recordAnswer, recordResult and
 * removeEntry call notifyChanged on that URI afterwards, while insertEntries and
 * refreshChineseEntries do not. Rows are matched by language code plus the trimmed spelling word
 * from BrandSpecs.
 */
package app.folder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import app.catalog.AppUtils;
import app.catalog2.Product2;
import app.dictionary.search.ScoreCollector;
import app.pelnoria.listeners.WordStat;
import app.dictionary.ui2.BrandSpecs;
import app.dictionary.DictionaryController;
import app.dictionary.Language;

import com.torvibex.container.Utils;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.wrappers.engine.JNIEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Class which helps to store and load info about repeatedly studied words
 */
public class SpellStatisticsStore {

    private static final String TABLE_NAME = "spell_statistics";

    public static final String LANG = "language";

    public static final String COUNT_CORRECT = "countcorrect";

    public static final String COUNT_WRONG   = "countwrong";

    public static final String SCORE = "score";

    public static final String SELECTED = "selected";

    public static final String WORD = "word";

    public static final String ID   = "id";

    public final HistoryDatabaseHelper helper;

    public final Context context;
    public final Uri uri;
    /**
     * Null until open() succeeds; the query and write methods dereference it without checking.
     */
    public SQLiteDatabase database;
    public boolean isOpen;

    public SpellStatisticsStore(Context context) {
        Product2 product = BrandSpecs.getInstance().getProduct();
        this.context = context;
        // The product from BrandSpecs is used for both the URI and the database file name, so both
        // stay tied to the same product.
        uri = Uri.parse("content://" + this.context.getPackageName() + "/" + TABLE_NAME + "/" + product.key);
        this.helper = new HistoryDatabaseHelper(this.context, product);
    }

    /**
     * Open write-read database
     *
     * @return connection to database
     */
    public SpellStatisticsStore open() {
        try {
            // Reopening first closes the previous connection, so repeated open() calls do not
            // accumulate connections.
            if (database != null) {
                close();
            }
            database = helper.getWritableDatabase();
            isOpen = true;
            return this;
        } catch (SQLiteException e) {
            // A failed open returns null instead of this, leaving database as it was (null, or the
            // connection just closed).
            return null;
        }
    }

    /**
     * Close database
     */
    public void close() {
        try {
            database.close();
            isOpen = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean containsWord(WordItem item) {
        // Goes through recordResult, so this flips the word's selection flag and returns whether
        // the word is selected afterwards; a word with no row gets a new row that is selected.
        return recordResult(BrandSpecs.getInstance().getSpellWord(item).trim()
                , item.getDetails().first.code
                , item.getGlobalId());
    }

    /**
     * Returns all rows from database for given search term and order
     *
     * @param whereClause the where clause to be applied
     * @param order requested sort order
     * @return Cursor cursor pointing to the result
     */
    public Cursor queryStats(String whereClause, SortOrder order) {
        String orderBy = null;
        // A null order gives no ORDER BY, and a null whereClause returns every row.
        if (order != null) {
            switch (order) {
                case ALPHABET:
                    orderBy = WORD + " COLLATE NOCASE ASC";
                    break;
                case SCORE:
                    orderBy = SCORE + " ASC";
                    break;
                case ID:
                    orderBy = ID + " ASC";
                    break;
            }
        }
        final Cursor cursor = database.query(TABLE_NAME, null, whereClause, null, null, null
                , orderBy);
        cursor.setNotificationUri(context.getContentResolver(), uri);
        return cursor;
    }

    /**
     * @return true if word is selected to be studied
     */
    public boolean isWordSelected(WordItem item) {
        Cursor query = null;
        boolean result = false;
        String whereClause = buildWhereClause(BrandSpecs.getInstance().getSpellWord(item)
                        .trim()
                , item.getDetails().first.code);
        try {
            query = queryStats(whereClause, SortOrder.ALPHABET);
            // When no row matches, reading the column fails and the catch returns false.
            query.moveToFirst();
            result = query.getInt(query.getColumnIndex(SpellStatisticsStore.SELECTED)) == 1;
            query.close();
        } catch (Exception e) {
            if (query != null) {
                query.close();
            }
            return false;
        }
        return result;
    }

    /**
     * @return true if all words in database for requested language is selected to be studied
     */
    public boolean isLanguageAllSelected(String language) {
        Cursor query = null;
        try {
            query = queryStats(LANG + '=' + DatabaseUtils.sqlEscapeString(language)
                    , SortOrder.ALPHABET);
            // An empty result skips the loop, so a language with no stored words counts as all
            // selected.
            if(query.moveToFirst()) {
                do {
                    final boolean selected = query.getInt(query.getColumnIndex(SpellStatisticsStore.SELECTED)) != 0;
                    if (!selected) {
                        return false;
                    }
                } while (query.moveToNext());
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return true;
    }

    /**
     * @return false if store doesn't have info for given word, true - otherwise
     */
    public boolean hasEntry(WordItem item) {
        // Builds the same clause as buildWhereClause(word, code), matching the word's language and
        // its trimmed spelling word.
        final String sql = LANG + '=' + DatabaseUtils.sqlEscapeString(item.getDetails().first.code)
                + " AND " + WORD + '=' + DatabaseUtils.sqlEscapeString(BrandSpecs.getInstance().getSpellWord(item)
                .trim());
        Cursor query = null;
        try {
            query = queryStats(sql, SortOrder.ALPHABET);
            return query.moveToFirst();
        } catch (Exception ignored) {
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return false;
    }

    /**
     * Deletes the statistics of the given word.
     *
     * @return true if a row was deleted
     */
    public boolean removeEntry(WordItem item) {
        final boolean removed = database.delete(TABLE_NAME, buildWhereClause(BrandSpecs.getInstance().getSpellWord(item).trim()
                , item.getDetails().first.code), null) > 0;
        notifyChanged();
        return removed;
    }

    /**
     * @return query-friendly string escaped from special characters
     */
    public final String buildWhereClause(String word, String language) {
        // Both values go through sqlEscapeString, which quotes them as SQL string literals, so
        // words containing quotes still match exactly.
        return LANG + '=' + DatabaseUtils.sqlEscapeString(language) + " AND "
                + WORD + '=' + DatabaseUtils.sqlEscapeString(word);
    }

    /**
     * Records a correct or wrong answer for the given word.
     *
     * @return true if operation succeeded.
     */
    public boolean recordAnswer(WordItem item
            , boolean rightAnswer, boolean isNew) {
        final String selection = LANG + '=' + DatabaseUtils.sqlEscapeString(item.getDetails().first.code)
                + " AND " + WORD + '=' + DatabaseUtils.sqlEscapeString(BrandSpecs.getInstance().getSpellWord(item)
                .trim());
        Cursor query = null;
        try {
            query = queryStats(selection, SortOrder.ALPHABET);
            boolean success = false;
            // New row: with isNew both counts start at 0 and the word is selected; otherwise a
            // right answer gives correct=1, wrong=0 and a wrong one gives 0, 1, unselected.
            if (!query.moveToFirst()) {
                final ContentValues entry = buildValues(item
                        , !rightAnswer || isNew ? 0 : 1
                        , rightAnswer || isNew ? 0 : 1
                        , isNew
                );
                success = database.insertWithOnConflict(TABLE_NAME, null, entry
                        , SQLiteDatabase.CONFLICT_REPLACE) != -1;
                notifyChanged();
                return success;
            } else {
                final int countCorrectAnswers = query.getInt(query.getColumnIndex
                        (COUNT_CORRECT));
                final int countWrongAnswers = query.getInt(query.getColumnIndex
                        (COUNT_WRONG));
                final int isAlreadySelected = query.getInt(query.getColumnIndex
                        (SELECTED));
                query.close();
                // Existing row: the matching counter rises by one unless isNew; for example, 3
                // correct and 1 wrong plus a right answer becomes 4 and 1, score 80. The selection
                // flag is kept only if it was exactly 1.
                final ContentValues entry = buildValues(item
                        , rightAnswer ? countCorrectAnswers + (isNew ? 0 : 1) : countCorrectAnswers
                        , rightAnswer ? countWrongAnswers : countWrongAnswers + (isNew ? 0 : 1)
                        , isAlreadySelected == 1
                );
                // REPLACE rewrites the whole row, so selected is omitted when false and the new
                // row has no selected value set.
                final long returnCode = database.insertWithOnConflict(TABLE_NAME, null, entry
                        , SQLiteDatabase.CONFLICT_REPLACE);
                success = returnCode > 0;
                notifyChanged();
                return success;
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    /**
     * Toggles the selection of the requested word.
     *
     * @return true if the word is selected after the call
     */
    public boolean recordResult(String word, String language, int id) {
        boolean marked;
        final String whereClause = buildWhereClause(word, language);
        Cursor query = null;
        try {
            query = queryStats(whereClause, SortOrder.ALPHABET);
            final boolean exists = query.moveToFirst();
            //get count correct answers
            final int countCorrectAnswers = exists ? query.getInt(query.getColumnIndex
                    (COUNT_CORRECT)) : 0;
            final int countWrongAnswers = exists ? query.getInt(query.getColumnIndex
                    (COUNT_WRONG)) : 0;
            final int isAlreadySelected = exists ? query.getInt(query.getColumnIndex
                    (SELECTED)) : 0;
            query.close(); //avoid memory leaks
            // The flag is inverted: a missing row or unselected word becomes selected, and a
            // selected one becomes unselected, while both counters keep their stored values.
            marked = isAlreadySelected != 1;
            final ContentValues entry = buildContentValues(word, language, id
                    , countCorrectAnswers, countWrongAnswers
                    , marked);
            database.insertWithOnConflict(TABLE_NAME, null, entry
                    , SQLiteDatabase.CONFLICT_REPLACE);
            notifyChanged();
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return marked;
    }

    /**
     * @param language - if empty, 0 is returned
     * @return number of selected words in database for requested language
     */
    public int countSelected(String language) {

        int count = 0;
        // Null or empty language skips the query and returns 0, as countAll does below.
        if (!TextUtils.isEmpty(language)) {
            // The language is bound as a ? argument rather than placed in the SQL text.
            Cursor cursor = database.rawQuery(String.format("SELECT COUNT(*) FROM %s WHERE %s=? AND %s=1;", TABLE_NAME, LANG, SELECTED),
                    new String[] {language});
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    /**
     * @return total count of words in database for requested language.
     */
    public int countAll(String language) {
        int count = 0;
        if (!TextUtils.isEmpty(language)) {
            Cursor cursor = database.rawQuery(String.format("SELECT COUNT(*) FROM %s WHERE %s=?;", TABLE_NAME, LANG),
                    new String[] {language});
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    /**
     * Insert collection of word entries into database for requested language
     */
    public void insertEntries(ArrayList<WordStat> entries, String language) {
        for (WordStat entry : entries) {
            // Each entry replaces any row with the same word in that language; no change
            // notification is sent.
            final ContentValues values = buildContentValues(entry.word, language, entry.id, entry.correctCount, entry.wrongCount
                    , entry.selected);
            final long result = database.insertWithOnConflict(TABLE_NAME, null, values
                    , SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public ArrayList<WordStat> getWordsForLanguage(String currentLangID, boolean selectedOnly) {
        // selectedOnly adds "selected>0"; rows come back in ascending id order.
        final Cursor statsCur = queryStats(LANG + '=' + DatabaseUtils.sqlEscapeString(currentLangID)
                        + (selectedOnly ? (" AND " + SELECTED + '>' + 0) : "")
                , SortOrder.ID
        );
        final ArrayList<WordStat> stats = new ArrayList<WordStat>();
        try {
            if (statsCur.moveToFirst()) {
                do {
                    stats.add(entryFromCursor(statsCur));
                } while (statsCur.moveToNext());
            }
        } finally {
            statsCur.close();
        }
        return stats;
    }

    public void forEachInRange(RowCallback callback, int idStart, int idEnd) {
        String criteria = null;
        // A negative bound means no limit on that side: idStart 10 with idEnd -1 gives "id>=10",
        // and both negative gives a null criterion that visits every row.
        if (idStart > -1 && idEnd > -1) {
            criteria = ID + ">=" + idStart + " AND " + ID + "<=" + idEnd;
        } else if (idStart > -1) {
            criteria = ID + ">=" + idStart;
        } else if (idEnd > -1) {
            criteria = ID + "<=" + idEnd;
        }
        final Cursor statsCur = queryStats(criteria, SortOrder.ID);
        try {
            if (statsCur.moveToFirst()) {
                do {
                    final WordStat entry = entryFromCursor(statsCur);
                    ((ScoreCollector) callback).onWord(entry);
                } while (statsCur.moveToNext());
            }
        } finally {
            statsCur.close();
        }
    }

    /**
     * @return key of the spelling statistics for the current product
     */
    public static String getStatsKey() {

        // The key is "spell_ch" followed by the current product key, so each product has its own
        // statistics key.
        return "spell_ch" + LaunchApplication.getCurrentProduct().key;
    }

    public final void notifyChanged() {
        context.getContentResolver().notifyChange(this.uri, null);
    }


    /**
     * Rewrites the stored Chinese words, looked up again in the given dictionary.
     */
    public final void refreshChineseEntries(Dictionary dict) {
        // Matches are collected first and written only after the cursor is closed, so the table is
        // not rewritten while it is being read.
        final List<Pair<WordStat, WordItem>> entries = new LinkedList<Pair<WordStat, WordItem>>();
        final Cursor cursor = database.query(TABLE_NAME, null, LANG + '=' + DatabaseUtils.sqlEscapeString(Language.Chinese.code)
                , null, null, null, null);
        try {
            // moveToNext from the cursor's initial position moves to the first row, so no row is
            // skipped.
            while (cursor.moveToNext()) {
                final WordStat entry = entryFromCursor(cursor);
                // Only rows whose word has no key from getWordKey(1, …) are looked up in the
                // dictionary again.
                if (BrandSpecs.getInstance().getWordKey(1, entry.word) == null) {
                    final WordItem item = AppUtils.findWordItem(dict, entry.word, Language.Chinese.code);
                    entries.add(new Pair<WordStat, WordItem>(entry, item));
                }
            }
        } finally {
            Utils.closeQuietly(cursor);
        }
        for (Pair<WordStat, WordItem> pair : entries) {
            final WordItem item = pair.second;
            // Passing false leaves SELECTED out of the values, and an UPDATE only changes the
            // columns supplied, so each row keeps its selection flag while its word data is
            // rebuilt from the dictionary item.
            final ContentValues values = buildValues(item
                    , pair.first.correctCount, pair.first.wrongCount
                    , false);
            database.updateWithOnConflict(TABLE_NAME, values, buildWhereClause(pair.first.word, Language.Chinese.code)
                    , null, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public static ContentValues buildValues(WordItem i, int countCorrect, int countWrong, boolean selected) {
        // Uses the trimmed spelling word and the language code, so the row matches the where
        // clauses built elsewhere in this class.
        return buildContentValues(BrandSpecs.getInstance().getSpellWord(i).trim(), i.getDetails().first.code
                , i.getGlobalId(), countCorrect, countWrong, selected);
    }

    public static ContentValues buildContentValues(String word, String language, int id, int countCorrectAnswers
            , int countWrongAnswers, boolean selected) {
        final ContentValues values = new ContentValues();
        values.put(LANG, language);
        values.put(WORD, word);
        values.put(ID, id);
        values.put(COUNT_CORRECT, countCorrectAnswers);
        values.put(COUNT_WRONG, countWrongAnswers);
        // SELECTED is only written as 1; when false it is left out, so an update keeps the stored
        // flag and a replace writes no value for it.
        if (selected) {
            values.put(SELECTED, 1);
        }
        final int count = countCorrectAnswers + countWrongAnswers;
        // Integer percentage of correct answers, rounded down: 2 correct and 1 wrong gives 200/3 =
        // 66. With no answers the score is 0, which also avoids dividing by zero.
        values.put(SCORE, (count == 0) ? 0 : countCorrectAnswers * 100 / count);
        return values;
    }

    public static WordStat entryFromCursor(Cursor stats) {
        // The cursor must be on a row and include the id, word, countcorrect, countwrong and
        // selected columns; any positive selected value reads as true.
        return new WordStat(stats.getInt(stats.getColumnIndex(SpellStatisticsStore.ID))
                , stats.getString(stats.getColumnIndex(SpellStatisticsStore.WORD)), stats.getInt(stats.getColumnIndex
                (SpellStatisticsStore.COUNT_CORRECT)), stats.getInt(stats.getColumnIndex
                (SpellStatisticsStore.COUNT_WRONG)), stats.getInt(stats.getColumnIndex(SpellStatisticsStore.SELECTED)) > 0
        );
    }

    public static WordItem resolveWordItem(WordItem i, DictionaryController dc) {
        // Returns null when the brand has spelling turned off, so callers must handle a null
        // result.
        if (!BrandSpecs.getInstance().isSpellingSupported()) {
            return null;
        }
        WordItem outcome = i;
        final String lang = i.getDetails().first.code;
        if (lang.equals(Language.Chinese.code)) {
            final Dictionary dict = AppUtils.getDictionaryForLanguage(lang);
            // Puts the hieroglyph form first: when the list's alphabet is hieroglyphic the word
            // comes first, otherwise the secondary text does. The lookup then searches the
            // dictionary with that order.
            final List<String> stringList = dict.getAlphabetType(i.getRealListId()) == JNIEngine.Alphabet.EAlphabet_Chin_Hierogliph
                    ? Arrays.asList(new String[]{i.getWord(), i.getSecondaryText()})
                    : Arrays.asList(new String[]{i.getSecondaryText(), i.getWord()});
            int wordIndex = AppUtils.findWordIndex(dict, stringList, true);
            if (wordIndex >= 0) {
                outcome = dict.getWordItem(null, wordIndex, false, false);
            } else {
                // If the dictionary search finds nothing, the controller resolves the word
                // instead.
                outcome = dc.resolveWord(dc.fetchWord(i));
            }
        }
        // All later changes go to the object returned by copy(), not to the looked-up item.
        outcome = outcome.copy();

        final List<String> asianLanguages = Arrays.asList(
                new String[]{Language.Chinese.code, Language.Korean.code, Language.Japanese.code}
        );
        // Chinese, Korean and Japanese words keep their spaces; for every other language spaces
        // are stripped from the word using the current dictionary.
        if (!asianLanguages.contains(lang)) {
            outcome.withWord(AppUtils.stripSpacesFromWord(outcome, dc.getCurrentDictionary()));
        }
        return outcome;
    }

    /**
     * Picks the ORDER BY used by queryStats: case-insensitive word, ascending score, or ascending
     * id.
     */
    public enum SortOrder {
        ALPHABET,
        SCORE,
        ID
    }

    /**
     * Receives each row visited by forEachInRange, in id order.
     */
    static public interface RowCallback {
        void onWord(WordStat statistic);
    }
}
