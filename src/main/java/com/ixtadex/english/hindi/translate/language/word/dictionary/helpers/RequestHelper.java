/*
 * Collects the device and app details sent with network requests. getRequestParams returns them as
 * a map of typed values. getRequestHeaders returns a map of strings only, adding client
 * identifiers, a timestamp, a salted auth value, stored location fields and the messaging token.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.helpers;

import android.content.Context;
import android.os.Build;

import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.PreferencesHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class RequestHelper {

    public static Map<String, Object> getRequestParams(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("packageName", Utils.getPackageName(context));
        params.put("appVersion", Utils.getAppVersionName(context));
        params.put("appVersionCode", Utils.getAppVersionCode(context));
        // Build fields that are null or empty become empty strings, so none of these entries holds
        // null.
        params.put("manufacturer", Utils.isNullOrEmpty(Build.MANUFACTURER) ? "" : Build.MANUFACTURER);
        params.put("model", Utils.isNullOrEmpty(Build.MODEL) ? "" : Build.MODEL);
        // osVersion is the numeric SDK level, not the release name.
        params.put("osVersion", Build.VERSION.SDK_INT);
        params.put("deviceName", Utils.isNullOrEmpty(Build.DEVICE) ? "" : Build.DEVICE);
        params.put("deviceBrand", Utils.isNullOrEmpty(Build.BRAND) ? "" : Build.BRAND);
        params.put("deviceWidth", Utils.getDeviceWidth(context));
        params.put("deviceHeight", Utils.getDeviceHeight(context));
        return params;
    }

    public static Map<String, String> getRequestHeaders(Context context, String reversedAndroidId) {
        Map<String, String> headers = new HashMap<>();
        headers.put("packageName", Utils.getPackageName(context));
        headers.put("src", "android_translator");
        // Header values must all be strings, so numbers are joined onto "" here.
        headers.put("appVersion", "" + Utils.getAppVersionName(context));
        headers.put("appVersionCode", "" + Utils.getAppVersionCode(context));
        headers.put("apiKey", "");
        headers.put("clientId", "android_translator");
        headers.put("deviceId", Utils.getAndroidId(context));
        headers.put("ts", Utils.getTimeInMilli());
        headers.put("manufacturer", Utils.isNullOrEmpty(Build.MANUFACTURER) ? "" : Build.MANUFACTURER);
        headers.put("model", Utils.isNullOrEmpty(Build.MODEL) ? "" : Build.MODEL);
        headers.put("osVersion", "" + Build.VERSION.SDK_INT);
        // A fresh salt is made on every call and sent alongside auth. Utils.encryptStr derives
        // auth from that salt and reversedAndroidId, so the two headers only match when they come
        // from the same call.
        String salt = Utils.getRandomNumber();
        headers.put("salt", salt);
        headers.put("auth", Utils.encryptStr(context, salt, reversedAndroidId));
        headers.put("deviceWidth", "" + Utils.getDeviceWidth(context));
        headers.put("deviceHeight", "" + Utils.getDeviceHeight(context));
        // Location and token values are copied as-is from PreferencesHelper, without the
        // empty-string fallback used for the Build fields.
        headers.put("city", PreferencesHelper.getCity());
        headers.put("region", PreferencesHelper.getRegion());
        headers.put("zip", PreferencesHelper.getZip());
        headers.put("fcmToken", PreferencesHelper.getKeyToken());
        return headers;
    }

}
