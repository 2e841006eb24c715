/*
 * Wraps a FirebaseAnalytics instance so screens log button taps and other events through one
 * object. The shared instance is reached from any Context through the application object, which
 * must implement Provider. Button taps are logged as select-content events that carry the button
 * name and the content type BUTTON.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.helpers;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GlobalTracker {

    private static final String TAG = GlobalTracker.class.getSimpleName();

    /**
     * Button names passed to sendSelectButtonEvent, where each becomes the event's item name.
     */
    public static final String BUTTON_START_APP = "START_APP";
    public static final String BUTTON_RATE_APP = "RATE_APP";
    public static final String BUTTON_RATE_APP_YES = "RATE_APP_YES";
    public static final String BUTTON_RATE_APP_NO = "RATE_APP_NO";
    public static final String BUTTON_CONTACT_US = "CONTACT_US";
    public static final String BUTTON_SHARE_APP = "SHARE_APP";
    public static final String BUTTON_MORE_APPS = "MORE_APPS";

    public static final String BUTTON = "BUTTON";

    public static final String EVENT_JSON_RESPONSE = "JSON_RESPONSE";

    /**
     * Implemented by the application class to hand out the shared tracker.
     */
    public interface Provider {
        GlobalTracker getTracker();
    }

    private FirebaseAnalytics mAnalytics;

    public GlobalTracker(FirebaseAnalytics tracker) {
        mAnalytics = tracker;
        Log.d(TAG, "Initialized analytics facade.");
    }

    public static GlobalTracker from(Context context) {
        // Throws ClassCastException if the application object does not implement Provider.
        Provider provider = (Provider) context.getApplicationContext();
        return provider.getTracker();
    }

    public static GlobalTracker from(Fragment fragment) {
        // getActivity() is null while the fragment is detached, so call this only while it is
        // attached.
        return from(fragment.getActivity());
    }

    public void sendSelectContentEvent(Bundle params) {
        Log.i(TAG, FirebaseAnalytics.Event.SELECT_CONTENT);
        mAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    /**
     * Puts ITEM_NAME (for example RATE_APP_YES) and CONTENT_TYPE BUTTON into a bundle, then logs
     * it as SELECT_CONTENT.
     */
    public void sendSelectButtonEvent(String buttonName) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, buttonName);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, BUTTON);
        sendSelectContentEvent(params);
    }

    public void sendViewItemEvent(Bundle params) {
        mAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
    }

    public void sendViewItemListEvent(Bundle params) {
        mAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, params);
    }

    /**
     * Logs an event under any caller-given name with the given parameters.
     */
    public void sendCustomEvent(String eventName, Bundle params) {
        mAnalytics.logEvent(eventName, params);
    }

    public FirebaseAnalytics getAnalytics() {
        return mAnalytics;
    }

}
