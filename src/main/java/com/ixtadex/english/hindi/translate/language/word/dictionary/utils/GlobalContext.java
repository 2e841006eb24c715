package com.ixtadex.english.hindi.translate.language.word.dictionary.utils;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand. BaseApplication sets it in
 * onCreate, before any screen runs.
 */
public class GlobalContext {

    private static final GlobalContext mInstance = new GlobalContext();

    private Context mContext;

    private GlobalContext() {
    }

    public static GlobalContext getInstance() {
        return mInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context.getApplicationContext();
    }
}
