// Stand-in for Firebase Analytics' com.google.firebase.analytics.FirebaseAnalytics: events go to
// the log instead of an analytics server.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    /**
     * The context goes unused here, while the SDK uses it to set up its instance.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, name + " " + params);
    }

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
        public static final String VIEW_ITEM = "view_item";
        public static final String VIEW_ITEM_LIST = "view_item_list";
    }

    public static class Param {
        public static final String ITEM_NAME = "item_name";
        public static final String CONTENT_TYPE = "content_type";
    }
}
