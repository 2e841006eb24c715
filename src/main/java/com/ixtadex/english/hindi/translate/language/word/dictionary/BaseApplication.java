package com.ixtadex.english.hindi.translate.language.word.dictionary;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.GlobalTracker;
import com.ixtadex.english.hindi.translate.language.word.dictionary.promotion.AppOpenManager;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.GlobalContext;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.GlobalReferenceEngine;

/**
 * Sets up what every screen relies on: the global context, the default FirebaseApp, the remote
 * config values, the app open ad manager and the analytics tracker. Also holds the screen view
 * counters that decide when a screen loads or shows an interstitial.
 */
public class BaseApplication extends Application implements GlobalTracker.Provider {

    public static int TRANSLATOR_SCREEN_VIEW_COUNTER = 0;
    public static int TRANSLATOR_HISTORY_SCREEN_VIEW_COUNTER = 0;
    public static int ONLINE_DICTIONARY_SCREEN_VIEW_COUNTER = 0;
    public static int OFFLINE_DICTIONARY_SCREEN_VIEW_COUNTER = 0;
    public static int OFFLINE_DICTIONARY_WORD_SCREEN_VIEW_COUNTER = 0;
    public static int COMMON_PHRASES_SCREEN_VIEW_COUNTER = 0;
    public static int COMMON_PHRASES_DETAILS_SCREEN_VIEW_COUNTER = 0;
    public static int CONVERSATION_LIST_SCREEN_VIEW_COUNTER = 0;
    public static int VOCABULARY_SCREEN_VIEW_COUNTER = 0;
    public static int PRACTICE_WORD_SCREEN_VIEW_COUNTER = 0;
    public static int PRACTICE_SENTENCE_SCREEN_VIEW_COUNTER = 0;
    public static int JUMBLE_SENTENCE_SCREEN_VIEW_COUNTER = 0;
    public static int SCRABBLE_GAME_SCREEN_VIEW_COUNTER = 0;
    public static int PRONUNCIATION_SCREEN_VIEW_COUNTER = 0;
    public static int SPEAK_LEARN_SCREEN_VIEW_COUNTER = 0;
    public static int SCAN_TRANSLATE_SCREEN_VIEW_COUNTER = 0;

    private static AppOpenManager appOpenManager;

    private GlobalTracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalContext.getInstance().setContext(this);

        // firebase-messaging needs a default FirebaseApp. The options are placeholders; there is
        // no Firebase project behind them.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId("1:000000000000:android:0000000000000000")
                    .setApiKey("placeholder-api-key")
                    .setProjectId("placeholder-project")
                    .setGcmSenderId("000000000000")
                    .build());
        }

        GlobalReferenceEngine.updateConfig(FirebaseRemoteConfig.getInstance());

        appOpenManager = new AppOpenManager(this);
    }

    /**
     * Null until onCreate has run.
     */
    public static AppOpenManager getAppOpenManager() {
        return appOpenManager;
    }

    @Override
    public synchronized GlobalTracker getTracker() {
        if (mTracker == null) {
            mTracker = new GlobalTracker(FirebaseAnalytics.getInstance(this));
        }
        return mTracker;
    }
}
