/*
 * Keeps a history of translated text entries in the SpeakLearnHistory SQLite table, each row
 * holding source text, translated text, a language pair, an is_from flag and a search_order rank.
 * Each public method reopens the shared database handle through the DbHelper singleton if it is
 * null or closed, runs one query or write, closes its cursor, and closes the database itself only
 * when the caller passes true. insertSpeakLearnHistory chains getSpeakLearnHistoryByDetails and
 * getLastSearchOrder with the flag set to false, so the handle stays open across all three steps.
 * A repeated entry is moved to the top instead of being duplicated, and lists come back with the
 * highest search_order first.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ixtadex.english.hindi.translate.language.word.dictionary.models.SpeakLearnHistory;

import java.util.ArrayList;

public class SpeakLearnHistoryTableAdapter {
    /**
     * Every method shares these two fields, and any call with closeDatabase true closes database,
     * so each method checks it again before use.
     */
    private DbHelper dbHelper;
    private SQLiteDatabase database;
    private Context context;

    /**
     * SpeakLearnHistory table name
     */
    private static final String TABLE_SPEAK_LEARN_HISTORY = "SpeakLearnHistory";

    /**
     * Rows come back with the largest search_order first; getLastSearchOrder reads only that first
     * row.
     */
    private static final String QUERY_SELECT_HISTORY = "SELECT * FROM " + TABLE_SPEAK_LEARN_HISTORY
            + " ORDER BY search_order DESC";

    /**
     * Duplicates are found by text, source language and target language; text_to is not compared,
     * so the same text in the same pair with a different translation matches the earlier row.
     */
    private static final String QUERY_SELECT_HISTORY_BY_DETAILS = "SELECT * FROM " + TABLE_SPEAK_LEARN_HISTORY
            + " WHERE text_from = ? AND lang_from = ? AND lang_to = ?";

    private static final String QUERY_SELECT_HISTORY_BY_ID = "SELECT * FROM " + TABLE_SPEAK_LEARN_HISTORY
            + " WHERE _id = ?";

    /**
     * Obtains the helper and a writable database once and then releases the helper; later calls
     * reopen on demand, so callers need not call open() first.
     */
    public SpeakLearnHistoryTableAdapter(Context context){
        this.context = context;
        open();
        close();
    }

    // ---closes the database---
    public void close() {
        // Releases through the helper, whereas the closeDatabase flag in the other methods closes
        // the SQLiteDatabase object directly.
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    // ---opens the database---
    public void open() throws SQLException, NullPointerException {
        // Any exception is printed and swallowed, which can leave database null; that is why every
        // caller tests database for null before querying.
        try {
            dbHelper = DbHelper.getInstance(context);
            database = dbHelper.getWritableDatabase();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public SpeakLearnHistory getSpeakLearnHistoryById(String id, boolean closeDatabase) {
        if(database == null || !database.isOpen()) {
            open();
        }
        SpeakLearnHistory history = null;

        if (database != null) {
            // The id is bound as an argument rather than joined into the SQL; when no row matches,
            // the method returns null.
            Cursor cursor = database.rawQuery(QUERY_SELECT_HISTORY_BY_ID, new String[]{id});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                history = convertCursorToObject(cursor);
            }

            if (cursor != null) {
                cursor.close();
            }
            // Closing here affects later calls on this adapter too, which then reopen through
            // open().
            if(closeDatabase) {
                database.close();
            }
        }
        return history;
    }

    public SpeakLearnHistory getSpeakLearnHistoryByDetails(String textFrom, String langFrom, String langTo, boolean closeDatabase) {
        if(database == null || !database.isOpen()) {
            open();
        }
        SpeakLearnHistory history = null;
        // If any argument is null the query is skipped and null is returned, and in that case the
        // database stays open even when closeDatabase is true.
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
    public ArrayList<SpeakLearnHistory> getSpeakLearnHistoryList(boolean closeDatabase) {
        if(database == null || !database.isOpen()) {
            open();
        }
        ArrayList<SpeakLearnHistory> list = new ArrayList<>();
        if (database != null) {
            Cursor cursor = database.rawQuery(QUERY_SELECT_HISTORY, null);
            // moveToFirst must succeed before the do-while, so an empty table returns an empty
            // list rather than null.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    SpeakLearnHistory history = convertCursorToObject(cursor);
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
            // Reads only the first row of the descending query, so the result is the current
            // highest search_order, or 0 when the table is empty.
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

    public void insertSpeakLearnHistory(SpeakLearnHistory history, boolean closeDatabase){
        // A null entry returns at once, before any database access.
        if(history == null) {
            return;
        }
        if(database == null || !database.isOpen()) {
            open();
        }

        // Passing false keeps the handle open for the next step and for the write. Example: with
        // stored orders 1 to 5, searchOrder becomes 6, so the new or matched entry sorts first.
        SpeakLearnHistory existingHistory = getSpeakLearnHistoryByDetails(history.getTextFrom(), history.getLangFrom(), history.getLangTo(), false);
        int searchOrder = getLastSearchOrder(false) + 1;

        // For a new entry the rank is written onto the caller's own object before insert; if any
        // of the four text fields is null, createContentValues gives null and nothing is inserted.
        if(existingHistory == null) {
            history.setSearchOrder(searchOrder);
            ContentValues values = createContentValues(history);
            if (database != null && values != null) {
                database.insert(TABLE_SPEAK_LEARN_HISTORY, null, values);
            }
        } else {
            // For a match, the stored row's own values are written back, so the incoming text_to
            // and is_from are ignored and in effect only search_order changes.
            existingHistory.setSearchOrder(searchOrder);
            ContentValues values = createContentValues(existingHistory);
            if (database != null && values != null) {
                database.update(TABLE_SPEAK_LEARN_HISTORY, values,
                        "_id = ?", new String[] {String.valueOf(existingHistory.getId())});
            }
        }

        // isOpen is checked here because the steps above may have left the handle closed or null.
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
            // An id that matches no row deletes nothing and raises no error.
            database.delete(TABLE_SPEAK_LEARN_HISTORY, "_id=?", new String[]{id});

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
            // A null where clause removes every row in the table.
            database.delete(TABLE_SPEAK_LEARN_HISTORY, null, null);
            if(closeDatabase) {
                database.close();
            }
        }
    }

    /**
     * Reads the cursor's current row; getColumnIndexOrThrow throws IllegalArgumentException if a
     * column is missing. A stored is_from of 1 becomes true and 0 becomes false.
     */
    private SpeakLearnHistory convertCursorToObject(Cursor cursor) {
        SpeakLearnHistory speakLearnHistory = new SpeakLearnHistory();
        speakLearnHistory.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
        speakLearnHistory.setTextFrom(cursor.getString(cursor.getColumnIndexOrThrow("text_from")));
        speakLearnHistory.setTextTo(cursor.getString(cursor.getColumnIndexOrThrow("text_to")));
        speakLearnHistory.setLangFrom(cursor.getString(cursor.getColumnIndexOrThrow("lang_from")));
        speakLearnHistory.setLangTo(cursor.getString(cursor.getColumnIndexOrThrow("lang_to")));
        speakLearnHistory.setFrom(cursor.getInt(cursor.getColumnIndexOrThrow("is_from")) > 0);
        speakLearnHistory.setSearchOrder(cursor.getInt(cursor.getColumnIndexOrThrow("search_order")));
        return speakLearnHistory;
    }

    /**
     * _id is left out, so an update keeps the row's existing id and an insert lets SQLite supply
     * one.
     */
    private ContentValues createContentValues(SpeakLearnHistory speakLearnHistory) {
        if(speakLearnHistory == null || speakLearnHistory.getTextFrom() == null || speakLearnHistory.getTextTo() == null
                || speakLearnHistory.getLangFrom() == null || speakLearnHistory.getLangTo() == null) {
            return null;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("text_from", speakLearnHistory.getTextFrom());
        contentValues.put("text_to", speakLearnHistory.getTextTo());
        contentValues.put("lang_from", speakLearnHistory.getLangFrom());
        contentValues.put("lang_to", speakLearnHistory.getLangTo());
        // The boolean is stored by SQLite as 1 or 0, which convertCursorToObject turns back into a
        // boolean with its greater-than-zero test.
        contentValues.put("is_from", speakLearnHistory.isFrom());
        contentValues.put("search_order", speakLearnHistory.getSearchOrder());
        return contentValues;
    }
}
