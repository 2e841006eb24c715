// Stand-in for Firebase Remote Config's com.google.firebase.remoteconfig.FirebaseRemoteConfig. The
// values come from a local JSON file, the stand-in for the config server. Its path is the system
// property "remoteconfig.file" (default stubs/remote-config.json, relative to the working
// directory). Each key maps to a string, a boolean or a JSON object; getString of an object gives
// its JSON text. A missing key, like a key with no value in the SDK, reads as "" or false.
package com.google.firebase.remoteconfig;

import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";
    private static final String FILE_PROPERTY = "remoteconfig.file";
    private static final String DEFAULT_FILE = "stubs/remote-config.json";

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        Object value = values().opt(key);
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }

    public boolean getBoolean(String key) {
        Object value = values().opt(key);
        return value instanceof Boolean ? (Boolean) value : "true".equalsIgnoreCase(String.valueOf(value));
    }

    /**
     * Read on every call, so a file written (or a property set) before the app reads its config
     * takes effect. A missing or unreadable file gives no values.
     */
    private static JSONObject values() {
        File file = new File(System.getProperty(FILE_PROPERTY, DEFAULT_FILE));
        try {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (Exception exception) {
            Log.w(TAG, "No remote config values from " + file.getAbsolutePath() + ": " + exception);
            return new JSONObject();
        }
    }
}
