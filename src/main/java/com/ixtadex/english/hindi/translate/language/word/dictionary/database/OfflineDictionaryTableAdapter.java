/*
 * Reads English words and their Hindi meanings from the dictionary table of
 * offlinedictionary.sqlite: the full list, one meaning for an exact word, or the words that start
 * with a prefix. Each query first reopens the shared database through OfflineDictionaryDbHelper if
 * it is null or closed. It then reads through a cursor, closes that cursor, and closes the
 * database afterward only when the caller passes closeDatabase. Rows become
 * OfflineDictionaryDatabaseModel objects holding the id, the English word and the Hindi meaning.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.OfflineDictionaryDatabaseModel;

import java.util.ArrayList;

public class OfflineDictionaryTableAdapter {

    private static final String QUERY_SELECT_MATCHING_WORD_LIST = "SELECT * FROM dictionary WHERE eng_word LIKE ";
    private static final String QUERY_SELECT_DICTIONARY_DATA = "SELECT * FROM dictionary";
    private static final String QUERY_SELECT_MEANING_BY_WORD = "SELECT * FROM dictionary WHERE eng_word = ?";

    private SQLiteDatabase database;
    private final Context context;
    private OfflineDictionaryDbHelper dbHelper;

    /**
     * Opening once makes the helper create or upgrade the file; closing right after shuts that
     * connection, so the first query reopens it through its isOpen check.
     */
    public OfflineDictionaryTableAdapter(Context context) {
        this.context = context;
        open();
        close();
    }

    private void close() {
        if (dbHelper != null)
            dbHelper.close();
    }

    /**
     * Failures are reported to Crashlytics and swallowed, leaving database as it was; when it is
     * still null, the queries skip their cursor work and return an empty list or null.
     */
    private void open() throws SQLException, NullPointerException {
        try {
            dbHelper = OfflineDictionaryDbHelper.getInstance(context);
            database = dbHelper.getWritableDatabase();
        } catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    public ArrayList<OfflineDictionaryDatabaseModel> getDictionaryDataList(boolean closeDatabase) {
        if (database == null || !database.isOpen())
            open();

        SQLiteDatabase db = database;
        ArrayList<OfflineDictionaryDatabaseModel> dictionaryModelList = new ArrayList<>();
        if (db != null) {
            Cursor cursor = db.rawQuery(QUERY_SELECT_DICTIONARY_DATA, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    dictionaryModelList.add(convertCursorToObject(cursor));
                } while (cursor.moveToNext());
            }

            if (cursor != null)
                cursor.close();
            // This closes the connection shared through the singleton helper; the next call on any
            // adapter reopens it.
            if (closeDatabase)
                db.close();
        }

        return dictionaryModelList;
    }

    public String getWordMeaning(String word, boolean closeDatabase) {
        if (database == null || !database.isOpen())
            open();

        // The database is opened before this check, so a null word still leaves it open and then
        // returns null.
        if (word == null) {
            return null;
        }

        // Apostrophes are removed before the exact match, so "don't" is looked up as "dont".
        if (word.contains("'")) {
            word = word.replaceAll("'", "");
        }

        SQLiteDatabase db = database;
        String meaning = null;
        if (db != null) {
            Cursor cursor = db.rawQuery(QUERY_SELECT_MEANING_BY_WORD, new String[]{word});
            // Only the first matching row's meaning is returned; no match gives null.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                meaning = cursor.getString(cursor.getColumnIndexOrThrow("hindi_meaning"));
            }

            if (cursor != null)
                cursor.close();
            if (closeDatabase)
                db.close();
        }
        return meaning;
    }

    public ArrayList<OfflineDictionaryDatabaseModel> getMatchingWords(String word, boolean closeDatabase) {
        if (database == null || !database.isOpen())
            open();

        if (word.contains("'")) {
            word = word.replaceAll("'", "");
        }

        SQLiteDatabase db = database;
        ArrayList<OfflineDictionaryDatabaseModel> dictionaryModelList = new ArrayList<>();
        // A missing table gives an empty list whether or not closeDatabase is set; the database is
        // closed only when it is set.
        if (!isTableExists(db, "dictionary")) {
            if (closeDatabase && db != null) {
                db.close();
                return dictionaryModelList;
            }
        } else if (db != null) {
            // Apostrophes are stripped above, so the word cannot break out of the quoted literal
            Cursor cursor = db.rawQuery(QUERY_SELECT_MATCHING_WORD_LIST + "'" + word + "%'", null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    dictionaryModelList.add(convertCursorToObject(cursor));
                } while (cursor.moveToNext());
            }
            if (cursor != null)
                cursor.close();
            if (closeDatabase)
                db.close();
        }
        return dictionaryModelList;
    }

    private OfflineDictionaryDatabaseModel convertCursorToObject(Cursor cursor) {
        OfflineDictionaryDatabaseModel dictionaryModel = new OfflineDictionaryDatabaseModel();
        // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so the table
        // must have id, eng_word and hindi_meaning.
        dictionaryModel.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        dictionaryModel.setWordEnglish(cursor.getString(cursor.getColumnIndexOrThrow("eng_word")));
        dictionaryModel.setWordHindi(cursor.getString(cursor.getColumnIndexOrThrow("hindi_meaning")));
        return dictionaryModel;
    }

    /**
     * Looks the name up in sqlite_master with a bound argument; a null or closed database, or a
     * null name, counts as absent.
     */
    public boolean isTableExists(SQLiteDatabase database, String tableName) {
        if (database == null || !database.isOpen() || tableName == null) {
            return false;
        }
        Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{tableName});
        boolean tableExists = cursor.getCount() > 0;
        cursor.close();
        return tableExists;
    }
}
