/*
 * Provides null-tolerant access to org.json objects: parsing and lookups return null or a
 * caller-supplied default instead of throwing. A key counts as present only when it exists and its
 * value is not JSON null. Type-conversion failures are reported to Crashlytics, while parse
 * failures are only printed.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.helpers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    public static JSONObject toJsonObj(String responseString){
        try {
            // Malformed text gives null, so callers must null-check the result.
            return new JSONObject(responseString);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isKeyExists(JSONObject jsonObj, String key){
        return jsonObj != null && jsonObj.has(key) && !jsonObj.isNull(key);
    }

    public static String getValue(JSONObject jsonObj, String key){
        return getValue(jsonObj, key, null);
    }

    public static String getValue(JSONObject jsonObj, String key, String defaultVal){
        try {
            // jsonObj must be non-null here. A missing or null key gives defaultVal, and getString
            // turns numbers and booleans into text.
            return jsonObj.has(key) && !jsonObj.isNull(key) ? jsonObj.getString(key) : defaultVal;
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return defaultVal;
        }
    }

    public static int getValue(JSONObject jsonObj, String key, int defaultVal){
        try {
            // A value that can't be read as an int, such as "abc", gives defaultVal; numeric
            // strings like "12" are converted.
            return jsonObj.has(key) && !jsonObj.isNull(key) ? jsonObj.getInt(key) : defaultVal;
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return defaultVal;
        }
    }

    public static JSONObject getJSONObject(JSONObject jsonObj, String key){
        try {
            // Returns null both when the key is absent and when its value isn't an object; only
            // the second case is reported.
            if(isKeyExists(jsonObj,key)){
                return jsonObj.getJSONObject(key);
            } else {
                return null;
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }

    public static JSONArray getJSONArray(JSONObject jsonObj, String key){
        try {
            // Same as getJSONObject, but for an array value.
            if(isKeyExists(jsonObj,key)){
                return jsonObj.getJSONArray(key);
            } else {
                return null;
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }

}
