/*
 * Keeps a history of translated words in the TranslateWordsHistory SQLite table, each row holding
 * source text, translated text, a language pair and a search_order rank. Every public method
 * reopens the DbHelper-backed handle when it is missing or closed, does one read or write, closes
 * its cursor, and closes the database only if asked to. insertTranslateWordsHistory looks up a
 * matching row and the current top rank with closing turned off, then either inserts a new row or
 * lifts the matching row to the top. Lists are ordered by search_order descending, so the most
 * recent entry comes first.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ixtadex.english.hindi.translate.language.word.dictionary.models.TranslateWordsHistory;

import java.util.ArrayList;

public class TranslateWordsHistoryTableAdapter {
    /**
     * The handle is shared by every method and can be closed by any call made with closeDatabase
     * true, so each method checks it before use.
     */
    private DbHelper dbHelper;
    private SQLiteDatabase database;
    private Context context;

    /**
     * TranslateWordsHistory table name
     */
    private static final String TABLE_TRANSLATE_WORDS_HISTORY = "TranslateWordsHistory";

    /**
     * Highest rank first; the first row of this result gives the largest search_order.
     */
    private static final String QUERY_SELECT_HISTORY = "SELECT * FROM " + TABLE_TRANSLATE_WORDS_HISTORY
            + " ORDER BY search_order DESC";
    /**
     * A row counts as a repeat when its text and both languages match; the stored translation is
     * not part of the match.
     */
    private static final String QUERY_SELECT_HISTORY_BY_DETAILS = "SELECT * FROM " + TABLE_TRANSLATE_WORDS_HISTORY
            + " WHERE text_from = ? AND lang_from = ? AND lang_to = ?";

    private static final String QUERY_SELECT_HISTORY_BY_ID = "SELECT * FROM " + TABLE_TRANSLATE_WORDS_HISTORY
            + " WHERE _id = ?";

    /**
     * Fetches the helper and a writable database once and then releases the helper; each method
     * reopens the database itself when needed.
     */
    public TranslateWordsHistoryTableAdapter(Context context){
        this.context = context;
        open();
        close();
    }

    // ---closes the database---
    public void close() {
        // Closes through the helper; the closeDatabase flag in the other methods instead closes
        // the SQLiteDatabase it holds.
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    // ---opens the database---
    public void open() throws SQLException, NullPointerException {
        // Failures are only printed, so database may stay null; callers guard against that instead
        // of catching.
        try {
            dbHelper = DbHelper.getInstance(context);
            database = dbHelper.getWritableDatabase();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public TranslateWordsHistory getTranslateWordsHistoryById(String id, boolean closeDatabase) {
        if(database == null || !database.isOpen()) {
            open();
        }
        TranslateWordsHistory history = null;

        if (database != null) {
            // The id is bound as a query argument; no match returns null.
            Cursor cursor = database.rawQuery(QUERY_SELECT_HISTORY_BY_ID, new String[]{id});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                history = convertCursorToObject(cursor);
            }

            if (cursor != null) {
                cursor.close();
            }
            // A close here also affects later calls, which reopen through open().
            if(closeDatabase) {
                database.close();
            }
        }
        return history;
    }

    public TranslateWordsHistory getTranslateWordsHistoryByDetails(String textFrom, String langFrom, String langTo, boolean closeDatabase) {
        if(database == null || !database.isOpen()) {
            open();
        }
        TranslateWordsHistory history = null;
        // A null argument skips the query and returns null, and the database is then left open
        // whatever closeDatabase says.
        if (textFrom != null && langFrom != null && langTo != null && database != null) {
            Cursor cursor = database.rawQuery(QUERY_SELECT_HISTORY_BY_DETAILS, new String[]{textFrom, langFrom, langTo});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                history = convertCursorToObject(cursor);
            }

            if (cursor != null) {
                cursor.close();
            }
            if(closeDatabase) {
                database.close();
            }
        }
        return history;
    }

    /**
     * Use this method to get all the history entries.
     */
    public ArrayList<TranslateWordsHistory> getTranslateWordsHistoryList(boolean closeDatabase) {
        if(database == null || !database.isOpen()) {
            open();
        }
        ArrayList<TranslateWordsHistory> list = new ArrayList<>();
        if (database != null) {
            Cursor cursor = database.rawQuery(QUERY_SELECT_HISTORY, null);
            // The list stays empty, not null, when the table has no rows or the cursor cannot move
            // to its first row.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    TranslateWordsHistory history = convertCursorToObject(cursor);
                    if (history != null) {
                        list.add(history);
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            if(closeDatabase) {
                database.close();
            }
        }
        return list;
    }

    /**
     * Use this method to get last search order.
     */
    private int getLastSearchOrder(boolean closeDatabase) {
        if(database == null || !database.isOpen()) {
            open();
        }
        int searchOrder = 0;
        if(database != null) {
            // Takes the first row of the descending query, giving the highest search_order, or 0
            // for an empty table.
            Cursor cursor = database.rawQuery(QUERY_SELECT_HISTORY, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                searchOrder = cursor.getInt(cursor.getColumnIndexOrThrow("search_order"));
            }

            if (cursor != null) {
                cursor.close();
            }
            if(closeDatabase) {
                database.close();
            }
        }
        return searchOrder;
    }

    public void insertTranslateWordsHistory(TranslateWordsHistory history, boolean closeDatabase){
        // Null input is ignored before the database is touched.
        if(history == null) {
            return;
        }
        if(database == null || !database.isOpen()) {
            open();
        }

        // Both lookups pass false so the handle remains open for the write. Example: with ranks 1
        // to 3 stored, searchOrder is 4 and this entry moves to the top of the list.
        TranslateWordsHistory existingHistory = getTranslateWordsHistoryByDetails(history.getTextFrom(), history.getLangFrom(), history.getLangTo(), false);
        int searchOrder = getLastSearchOrder(false) + 1;

        // A new entry gets its rank set on the caller's object; if any of its four text fields is
        // null, no ContentValues are built and no row is added.
        if(existingHistory == null) {
            history.setSearchOrder(searchOrder);
            ContentValues values = createContentValues(history);
            if (database != null && values != null) {
                database.insert(TABLE_TRANSLATE_WORDS_HISTORY, null, values);
            }
        } else {
            // A match is rewritten from its own stored fields, so the caller's translation is not
            // saved and only the rank changes.
            existingHistory.setSearchOrder(searchOrder);
            ContentValues values = createContentValues(existingHistory);
            if (database != null && values != null) {
                database.update(TABLE_TRANSLATE_WORDS_HISTORY, values,
                        "_id = ?", new String[] {String.valueOf(existingHistory.getId())});
            }
        }

        // isOpen is tested because earlier steps may have left the handle closed.
        if(closeDatabase && database != null && database.isOpen()) {
            database.close();
        }
    }

    /**
     * Use this method to delete a history entry by id.
     */
    public void deleteHistoryById(String id, boolean closeDatabase){
        if(database == null || !database.isOpen()) {
            open();
        }

        if (database != null) {
            // An unknown id deletes nothing and raises no error.
            database.delete(TABLE_TRANSLATE_WORDS_HISTORY, "_id=?", new String[]{id});

            if(closeDatabase) {
                database.close();
            }
        }
    }

    /**
     * Use this method to delete all history entries.
     */
    public void deleteAllHistory(boolean closeDatabase){
        if(database == null || !database.isOpen()) {
            open();
        }

        if (database != null) {
            // With no where clause every row is deleted.
            database.delete(TABLE_TRANSLATE_WORDS_HISTORY, null, null);
            if(closeDatabase) {
                database.close();
            }
        }
    }

    /**
     * Reads the row under the cursor; a missing column makes getColumnIndexOrThrow throw
     * IllegalArgumentException.
     */
    private TranslateWordsHistory convertCursorToObject(Cursor cursor) {
        TranslateWordsHistory translateWordsHistory = new TranslateWordsHistory();
        translateWordsHistory.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
        translateWordsHistory.setTextFrom(cursor.getString(cursor.getColumnIndexOrThrow("text_from")));
        translateWordsHistory.setTextTo(cursor.getString(cursor.getColumnIndexOrThrow("text_to")));
        translateWordsHistory.setLangFrom(cursor.getString(cursor.getColumnIndexOrThrow("lang_from")));
        translateWordsHistory.setLangTo(cursor.getString(cursor.getColumnIndexOrThrow("lang_to")));
        translateWordsHistory.setSearchOrder(cursor.getInt(cursor.getColumnIndexOrThrow("search_order")));
        return translateWordsHistory;
    }

    /**
     * Returns null when any text field is null; _id is omitted so an update keeps the row's id and
     * an insert leaves the id to SQLite.
     */
    private ContentValues createContentValues(TranslateWordsHistory translateWordsHistory) {
        if(translateWordsHistory == null || translateWordsHistory.getTextFrom() == null || translateWordsHistory.getTextTo() == null
                || translateWordsHistory.getLangFrom() == null || translateWordsHistory.getLangTo() == null) {
            return null;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("text_from", translateWordsHistory.getTextFrom());
        contentValues.put("text_to", translateWordsHistory.getTextTo());
        contentValues.put("lang_from", translateWordsHistory.getLangFrom());
        contentValues.put("lang_to", translateWordsHistory.getLangTo());
        contentValues.put("search_order", translateWordsHistory.getSearchOrder());
        return contentValues;
    }
}
