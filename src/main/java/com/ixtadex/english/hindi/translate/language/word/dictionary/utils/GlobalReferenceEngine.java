/*
 * Holds app-wide settings in static fields that start from built-in defaults and are overwritten
 * by updateConfig from a FirebaseRemoteConfig. prependAPIBaseUrl builds request URLs from the
 * stored base URL, decrypting it and the endpoint with EncryptionHandler as needed, and the two
 * dialog methods read the migrate and update JSON configs that updateConfig parsed. A single
 * registered Callback is told when each updateConfig pass finishes, so readers can pick up the new
 * values. Until the first pass, every field keeps its initial value and the JSON configs stay
 * null.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.utils;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.AppMigrateNotifier;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.AppUpdateNotifier;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.EncryptionHandler;

import org.json.JSONObject;

public class GlobalReferenceEngine {

    /**
     * Only one listener is kept; setCallback replaces it, and passing null stops notifications.
     */
    private static Callback mCallback;
    /**
     * Holds either a plain http(s) URL or a value in EncryptionHandler's encoded form;
     * prependAPIBaseUrl checks which on every call, so remote config may supply either.
     */
    private static String API_BASE_URL = "OXwwfGh0dHBzOi8vd3d3LnRyYWRldHUuY29tL2J1c18=:GiYXTAfvhoi1vM1R766SoJpHBRTZzOVqvMPbN/vlVmpWjFJi4U3czt7UkGWnklic5PAKXBl887opyPsp5Wx7cA==:hHFbSSJ1DsauBpF+NTtCbA==";

    static String contactEmail = "MTF8MXx0cnlvbmxpbmVkZWFsc0BnbWFpbC5jb20wMDA=:vKUtSPKnca9rZC6/EBjPjLwDf3ZE3nq+GgANXgBnbpQ=:4C8zm81ZmsitUtDDcwClWg==";
    public static String fallbackPlaceholderImage;

    /**
     * These node names are kept in the same three-part colon-separated encoded form as the base
     * URL, and updateConfig never changes them.
     */
    public static String CONVERSATIONS_NODE = "MTN8NXxjb252ZXJzYXRpb25zMDAwMDAwMDAwMDAwMDA=:JzTIyjzjJoWqtqeVqNYvyw==:VtOAjmxQsrf4E5g2hzTbkg==";
    public static String COMMON_PHRASES_NODE = "MTl8MHxjb21tb25fcGhyYXNlczAwMDAwMDAwMDAwMDA=:cenOdjs8UJPLbLSSPzP+3Q==:sUqh0e1hXGqxnXf0MWtQiQ==";
    public static String PHRASES_NODE = "OHwzfHBocmFzZXMwMDAwMDAwMDAwMDAwMDAwMDAwMDA=:RDyKpEDBi8xIUQsJ2zs5Lg==:yi+W0WW0zEZfbNXcovmR3w==";
    public static String VOCABULARIES_NODE = "MTd8NHx2b2NhYnVsYXJpZXMwMDAwMDAwMDAwMDAwMDA=:Fylc4+63FipFlqpzVstYkw==:DUiu6XS4/ByLANNzYkyyJw==";
    public static String JUMBLE_SENTENCES_NODE = "MjJ8N3xqdW1ibGVTZW50ZW5jZXMwMDAwMDAwMDAwMDA=:J08ygRiEAU8pHwcKSZlitA==:KOQAwPsQrvEOCOQp0c6CUQ==";
    public static String SCRABBLE_GAME_DATA_NODE = "MjZ8NnxzY3JhYmJsZUdhbWVEYXRhMDAwMDAwMDAwMDA=:wEHaRP46GGHpNDbPwJcahy2cjpGE7IA7F5mHycfim+Y=:qJzAaWvAsVjKFcZ8UK9OuA==";
    public static String QUESTION_ANSWERS_NODE = "MTF8OHxxdWVzdGlvbkFuc3dlcnMwMDAwMDAwMDAwMDA=:2JHHXvDp5GR7d5ZaV0O0UA==:4/AzipA8dPjubHhUDPNK5Q==";
    public static String TRANSLATE_WORDS_NODE = "MjV8MHx0cmFuc2xhdGVfdjEwMDAwMDAwMDAwMDAwMDA=:PuMQpGrzBKLa1dZePU/P+w==:0lDqvs+TX9IIjcB7HUGaYg==";
    public static String publisherName = "Example+Publisher";
    /**
     * The four flags below are overwritten by every updateConfig pass, even when the remote key is
     * absent, in which case FirebaseRemoteConfig returns false; so the true default of
     * showAppOpenAd lasts only until the first pass.
     */
    public static boolean serverUnderMaintenance = false;
    public static boolean showRatingDialog = false;
    public static boolean showAppOpenAd = true;
    public static boolean showEntryInterstitialAd = false;
    public static String playGameUrl = "https://8893.play.gamezop.com/";
    /**
     * updateAppConfig, migrateAppConfig and initDataConfig stay null until updateConfig parses a
     * non-empty remote value for each of them.
     */
    private static JSONObject updateAppConfig;
    public static JSONObject initDataConfig;

    private static JSONObject migrateAppConfig;
    


    public static String prependAPIBaseUrl(String endPoint) {
        // The base URL may be stored encrypted; plain http(s) values are used as is.
        String baseUrl = API_BASE_URL.startsWith("http://") || API_BASE_URL.startsWith("https://") ? API_BASE_URL : EncryptionHandler.decrypt(API_BASE_URL);
        // A slash is added only when the base is non-empty and lacks one, so a base ending in
        // "api" becomes "api/" before the decrypted endpoint is appended, while one already ending
        // in "api/" is not doubled.
        return (!Utils.isNullOrEmpty(baseUrl) && !baseUrl.endsWith("/") ? baseUrl + "/" : baseUrl) + EncryptionHandler.decrypt(endPoint);
    }


    /**
     * Migration takes precedence: when the migrate config reports itself enabled, the update
     * dialog is skipped, so one call never shows both.
     */
    public static void showAppUpdateDialog(Context context) {
        AppMigrateNotifier appMigrateNotifier = new AppMigrateNotifier().setJson(migrateAppConfig);
        if (appMigrateNotifier.isEnabled()) {
            return;
        }
        AppUpdateNotifier appUpdateNotifier = new AppUpdateNotifier().setJson(updateAppConfig);
        appUpdateNotifier.showDialog(context);
    }

    public static void showAppMigrateDialog(Context context) {
        new AppMigrateNotifier().setJson(migrateAppConfig).showDialog(context);
    }

    public static void updateConfig(FirebaseRemoteConfig firebaseRemoteConfig) {

        if (firebaseRemoteConfig == null) {
            Log.e("GlobalReferenceEngine", "Remote config object null");
            return;
        }
        Log.d("GlobalReferenceEngine", "Remote config");

        // String settings are replaced only by a non-empty remote value; an empty or missing key
        // keeps the current one, so the built-in defaults survive a sparse remote config.
        API_BASE_URL = Utils.isNullOrEmpty(firebaseRemoteConfig.getString("base_url_v1")) ? API_BASE_URL : firebaseRemoteConfig.getString("base_url_v1");
        serverUnderMaintenance = firebaseRemoteConfig.getBoolean("server_under_maintenance");
        showRatingDialog = firebaseRemoteConfig.getBoolean("show_rating_dialog");
        showAppOpenAd = firebaseRemoteConfig.getBoolean("show_app_open_ad");
        showEntryInterstitialAd = firebaseRemoteConfig.getBoolean("show_entry_interstitial_ad");
        contactEmail = Utils.isNullOrEmpty(firebaseRemoteConfig.getString("contact_us_email_v1")) ? contactEmail : firebaseRemoteConfig.getString("contact_us_email_v1");
        fallbackPlaceholderImage = Utils.isNullOrEmpty(firebaseRemoteConfig.getString("fallback_placeholder_image")) ? fallbackPlaceholderImage : firebaseRemoteConfig.getString("fallback_placeholder_image");
        publisherName = Utils.isNullOrEmpty(firebaseRemoteConfig.getString("publisher_name")) ? publisherName : firebaseRemoteConfig.getString("publisher_name");
        playGameUrl = Utils.isNullOrEmpty(firebaseRemoteConfig.getString("play_game_url")) ? playGameUrl : firebaseRemoteConfig.getString("play_game_url");

        // A JSON value that fails to parse is recorded to Crashlytics and the previously parsed
        // object is kept; an empty value also leaves it unchanged.
        if (!Utils.isNullOrEmpty(firebaseRemoteConfig.getString("update_app_config"))) {
            try {
                updateAppConfig = new JSONObject(firebaseRemoteConfig.getString("update_app_config"));
            } catch (Exception exception) {
                FirebaseCrashlytics.getInstance().recordException(exception);
            }
        }

        if (!Utils.isNullOrEmpty(firebaseRemoteConfig.getString("migrate_app_config"))) {
            try {
                migrateAppConfig = new JSONObject(firebaseRemoteConfig.getString("migrate_app_config"));
            } catch (Exception exception) {
                FirebaseCrashlytics.getInstance().recordException(exception);
            }
        }

        if (!Utils.isNullOrEmpty(firebaseRemoteConfig.getString("init_data_config"))) {
            try {
                initDataConfig = new JSONObject(firebaseRemoteConfig.getString("init_data_config"));
            } catch (Exception exception) {
                FirebaseCrashlytics.getInstance().recordException(exception);
            }
        }

        // Notified last, so the listener sees every field of this pass already updated; the early
        // return on a null config skips the notification entirely.
        if (mCallback != null) mCallback.onConfigLoaded();
    }

    public static void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onConfigLoaded();
    }


}
