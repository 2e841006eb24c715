/*
 * Gives one shared SQLiteOpenHelper for offlinedictionary.sqlite at version 1, holding the
 * application context.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OfflineDictionaryDbHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "offlinedictionary.sqlite";

    public static OfflineDictionaryDbHelper mInstance;

    public static synchronized OfflineDictionaryDbHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new OfflineDictionaryDbHelper(context.getApplicationContext());
        }
        return mInstance;
    }


    private OfflineDictionaryDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Creates no tables, so a newly made file is empty; getMatchingWords checks that the
     * dictionary table exists before querying it.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {}

    /**
     * Delegates to the empty onCreate, so a version change alters nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
