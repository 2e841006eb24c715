/*
 * Defines the schema of translator.sqlite and hands out one shared helper for it. The helper
 * creates three tables: TranslateWordsHistory, SpeakLearnHistory and codes, which
 * ScannedHistoryTableAdapter reads and writes. Table adapters call getInstance and then
 * getWritableDatabase. That call runs onCreate for a new file, or onUpgrade when the stored
 * version is below 3.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
    private static final String TABLE_CREATE_TRANSLATOR_HISTORY =
            "CREATE TABLE IF NOT EXISTS TranslateWordsHistory (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    " text_from TEXT," +
                    " text_to TEXT," +
                    " lang_from TEXT," +
                    " lang_to TEXT," +
                    " search_order INTEGER" +
                    ")";

    private static final String TABLE_CREATE_SPEAK_LEARN_HISTORY =
            "CREATE TABLE IF NOT EXISTS SpeakLearnHistory (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    " text_from TEXT," +
                    " text_to TEXT," +
                    " lang_from TEXT," +
                    " lang_to TEXT," +
                    " is_from INTEGER," +
                    " search_order INTEGER" +
                    ")";

    /**
     * Every codes column except textLanguage is NOT NULL, so an insert lacking text, imageUri,
     * date or isFavorite would fail; the codes adapter checks these fields before writing.
     */
    private static final String TABLE_CREATE_CODES_HISTORY =
            "CREATE TABLE IF NOT EXISTS `codes` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    " `text` TEXT NOT NULL," +
                    " `imageUri` TEXT NOT NULL," +
                    " `date` INTEGER NOT NULL," +
                    " `isFavorite` INTEGER NOT NULL," +
                    " `textLanguage` TEXT" +
                    ")";

    private static DbHelper mInstance;

    private DbHelper(Context context) {
        super(context, "translator.sqlite", null, 3);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; it keeps the
     * application context, so a passed Activity is not retained.
     */
    public static synchronized DbHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DbHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(TABLE_CREATE_TRANSLATOR_HISTORY);
        database.execSQL(TABLE_CREATE_SPEAK_LEARN_HISTORY);
        database.execSQL(TABLE_CREATE_CODES_HISTORY);
    }

    /**
     * Every statement is CREATE TABLE IF NOT EXISTS, so an upgrade from any older version keeps
     * existing tables and rows and only adds missing tables; an existing table keeps its old
     * columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL(TABLE_CREATE_TRANSLATOR_HISTORY);
        database.execSQL(TABLE_CREATE_SPEAK_LEARN_HISTORY);
        database.execSQL(TABLE_CREATE_CODES_HISTORY);
    }
}
