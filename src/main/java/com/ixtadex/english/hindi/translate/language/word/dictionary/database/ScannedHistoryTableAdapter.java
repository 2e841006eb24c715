/*
 * Stores scan results in the codes table of translator.sqlite and reads them back as Scanned
 * objects, newest first for the full and favourite lists. Each method reopens the shared DbHelper
 * connection when it is null or closed, and closes it afterward only when asked through
 * closeDatabase. saveIfNotPresent is the only method here that inserts or updates. It looks a
 * record up by id or by text, then either inserts it or merges its favourite flag, text and
 * language into the stored row. createContentValues and convertCursorToObject map between Scanned
 * fields and the table's columns.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ixtadex.english.hindi.translate.language.word.dictionary.models.Scanned;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

import java.util.ArrayList;

public class ScannedHistoryTableAdapter {

    private static final String TABLE_CODES_HISTORY = "codes";
    /**
     * date DESC puts the most recent scans first; rows with equal dates come in no defined order.
     */
    private static final String QUERY_SELECT_HISTORY = "SELECT * FROM codes ORDER BY date DESC";
    private static final String QUERY_SELECT_FAVORITE_HISTORY = "SELECT * FROM codes WHERE isFavorite = 1 ORDER BY date DESC";
    private static final String QUERY_SELECT_HISTORY_BY_TEXT = "SELECT * FROM codes WHERE text = ?";
    private static final String QUERY_SELECT_HISTORY_BY_ID = "SELECT * FROM codes WHERE id = ?";

    private SQLiteDatabase database;
    private DbHelper dbHelper;
    private Context context;

    /**
     * Opening once lets DbHelper create or upgrade the schema; the immediate close means each
     * query reopens the connection on first use.
     */
    public ScannedHistoryTableAdapter(Context context) {
        this.context = context;
        open();
        close();
    }

    public void close() {
        if (dbHelper != null)
            dbHelper.close();
    }

    /**
     * Exceptions are printed and swallowed rather than rethrown despite the throws clause, so
     * database may stay null and callers then skip their query.
     */
    public void open() throws SQLException, NullPointerException {
        try {
            dbHelper = DbHelper.getInstance(context);
            database = dbHelper.getWritableDatabase();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Exact text match; returns the first row, or null when none matches or the text is null.
     */
    public Scanned getScannedByText(String text, boolean closeDatabase) {
        if (database == null || !database.isOpen())
            open();

        SQLiteDatabase db = database;
        Scanned scannedObject = null;
        if (db != null && text != null) {
            Cursor cursor = db.rawQuery(QUERY_SELECT_HISTORY_BY_TEXT, new String[]{text});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                scannedObject = convertCursorToObject(cursor);
            }

            if (cursor != null)
                cursor.close();
            if (closeDatabase)
                db.close();
        }

        return scannedObject;
    }

    /**
     * The id is bound as a string; SQLite's integer affinity on the id column lets "5" match row
     * 5.
     */
    public Scanned getScannedById(String id, boolean closeDatabase) {
        if (database == null || !database.isOpen())
            open();

        SQLiteDatabase db = database;
        Scanned scannedObject = null;
        if (db != null) {
            Cursor cursor = db.rawQuery(QUERY_SELECT_HISTORY_BY_ID, new String[]{id});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                scannedObject = convertCursorToObject(cursor);
            }

            if (cursor != null)
                cursor.close();
            if (closeDatabase)
                db.close();
        }

        return scannedObject;
    }

    public ArrayList<Scanned> getScannedList(boolean closeDatabase) {
        if (database == null || !database.isOpen())
            open();

        SQLiteDatabase db = database;
        ArrayList<Scanned> scannedList = new ArrayList<>();
        if (db != null) {
            Cursor cursor = db.rawQuery(QUERY_SELECT_HISTORY, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    scannedList.add(convertCursorToObject(cursor));
                } while (cursor.moveToNext());
            }
            if (cursor != null)
                cursor.close();
            if (closeDatabase)
                db.close();
        }
        return scannedList;
    }

    public ArrayList<Scanned> getFavoriteScannedList(boolean closeDatabase) {
        if (database == null || !database.isOpen())
            open();

        SQLiteDatabase db = database;
        ArrayList<Scanned> scannedList = new ArrayList<>();
        if (db != null) {
            Cursor cursor = db.rawQuery(QUERY_SELECT_FAVORITE_HISTORY, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    scannedList.add(convertCursorToObject(cursor));
                } while (cursor.moveToNext());
            }
            if (cursor != null)
                cursor.close();
            if (closeDatabase)
                db.close();
        }
        return scannedList;
    }

    public Scanned saveIfNotPresent(Scanned scanned, boolean closeDatabase) {
        if (scanned == null) {
            return null;
        }

        if (database == null || !database.isOpen())
            open();

        Scanned resultScanned;
        // A non-positive id marks a record not yet saved, so it is matched by its exact text;
        // otherwise the stored row with that id is used.
        if (scanned.getId() <= 0) {
            resultScanned = getScannedByText(scanned.getText(), false);
        } else {
            resultScanned = getScannedById(Integer.toString(scanned.getId()), false);
        }

        // When nothing matches, the record is inserted and then read back by text, so the result
        // carries the id SQLite assigned. If a field that createContentValues needs is null,
        // nothing is written and null is returned.
        if (resultScanned == null) {
            ContentValues scannedContentValues = createContentValues(scanned);
            if (database != null && scannedContentValues != null) {
                database.insert(TABLE_CODES_HISTORY, null,
                        scannedContentValues);
                resultScanned = getScannedByText(scanned.getText(), false);
            }
        } else {
            // Existing rows take the incoming favourite flag and any non-empty text and language,
            // while imageUri and date stay as stored. Example: saving id 0, text "hello",
            // favourite true over stored row 5 with "hello", favourite false updates row 5 to
            // isFavorite 1 and returns it.
            if (scanned.isFavorite() != resultScanned.isFavorite()) {
                resultScanned.setFavorite(scanned.isFavorite());
            }

            if (!Utils.isNullOrEmpty(scanned.getText())) {
                resultScanned.setText(scanned.getText());
            }

            if (!Utils.isNullOrEmpty(scanned.getTextLanguage())) {
                resultScanned.setTextLanguage(scanned.getTextLanguage());
            }

            // The update is skipped when the merged record still has a null field, for example
            // when the stored textLanguage is null and the incoming one is empty.
            ContentValues scannedContentValues = createContentValues(resultScanned);
            if (database != null && scannedContentValues != null) {
                database.update(TABLE_CODES_HISTORY, scannedContentValues, "id = ?",
                        new String[]{String.valueOf(resultScanned.getId())});
            }
        }

        // The nested lookups above passed false, so the connection stays open until here; the
        // isOpen check avoids closing it twice.
        if (closeDatabase && database != null && database.isOpen())
            database.close();

        return resultScanned;
    }

    public void deleteHistoryById(String id, boolean closeDatabase) {
        if (database == null || !database.isOpen())
            open();

        SQLiteDatabase db = database;
        if (db != null) {
            db.delete(TABLE_CODES_HISTORY, "id=?", new String[]{id});
            if (closeDatabase)
                db.close();
        }
    }

    public void deleteAllHistory(boolean closeDatabase) {
        if (database == null || !database.isOpen())
            open();

        SQLiteDatabase db = database;
        if (db != null) {
            // A null where clause removes every row; with AUTOINCREMENT, later inserts still get
            // ids above the largest one ever used.
            db.delete(TABLE_CODES_HISTORY, null, null);
            if (closeDatabase)
                db.close();
        }
    }

    private Scanned convertCursorToObject(Cursor cursor) {
        Scanned scanned = new Scanned();
        scanned.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        scanned.setText(
                cursor.getString(cursor.getColumnIndexOrThrow("text")));
        scanned.setImageUri(
                cursor.getString(cursor.getColumnIndexOrThrow("imageUri")));
        scanned.setDate(
                cursor.getLong(cursor.getColumnIndexOrThrow("date")));
        // isFavorite is stored as 1 or 0, so any value other than 1 reads as false.
        scanned.setFavorite(
                cursor.getInt(cursor.getColumnIndexOrThrow("isFavorite")) == 1);
        scanned.setTextLanguage(
                cursor.getString(cursor.getColumnIndexOrThrow("textLanguage")));

        return scanned;
    }

    /**
     * Returns null when text, date, imageUri or textLanguage is null, and callers then write
     * nothing. The id is left out, so an insert gets a new id and an update keeps the row's id.
     */
    private ContentValues createContentValues(Scanned scanned) {
        if (scanned == null || scanned.getText() == null || scanned.getDate() == null
                || scanned.getImageUri() == null || scanned.getTextLanguage() == null) {
            return null;
        }

        ContentValues values = new ContentValues();
        values.put("text", scanned.getText());
        values.put("imageUri", scanned.getImageUri());
        values.put("date", scanned.getDate());
        // The boolean is written as integer 1 or 0, which matches the == 1 read in
        // convertCursorToObject.
        values.put("isFavorite", scanned.isFavorite());
        values.put("textLanguage", scanned.getTextLanguage());
        return values;
    }

}
