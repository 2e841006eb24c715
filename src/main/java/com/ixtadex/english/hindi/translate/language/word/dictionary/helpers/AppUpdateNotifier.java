/*
 * Reads update settings from a JSON object and compares them with the installed version code to
 * decide whether to show a required or an optional update prompt. Callers chain setJson and then
 * showDialog on the returned instance. setJson must run first, since showDialog only reads the
 * fields it fills. A required prompt cannot be dismissed and has only the update button, which
 * opens the store listing. The static canSkip flag is shared by every instance, so once an
 * optional prompt has been shown, later showDialog calls in the same process do nothing.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.helpers;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.english.hindi.translate.language.word.dictionary.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateNotifier {

    private String updateChangeLog;
    private boolean updateHasChangeLog;
    /**
     * Installed versions below this number must update.
     */
    private int updateMinVersion;
    private int updateNewVersion;
    /**
     * Installed version codes that must update whatever updateMinVersion says; a non-integer entry
     * in the JSON leaves its slot at 0.
     */
    private int[] badVersionCodes;

    private static boolean canSkip = false;

    public AppUpdateNotifier setJson(JSONObject jsonData){

        if (jsonData != null){
            try {
                // Keys are read in order and a missing or mistyped key throws, so fields read
                // before it keep their new values and the ones after keep their previous values.
                updateMinVersion = jsonData.getInt("update_min_version");
                updateNewVersion = jsonData.getInt("update_new_version");
                updateHasChangeLog = jsonData.getBoolean("update_has_change_log");
                updateChangeLog = jsonData.getString("update_change_log");
                JSONObject badVersions = jsonData.getJSONObject("update_bad_versions");

                // The versions array has its own try, so a malformed array is only recorded and
                // the fields read above stay set.
                try {
                    JSONArray versionsArr = badVersions.getJSONArray("versions");
                    int versionsLength = versionsArr.length();

                    badVersionCodes = new int[versionsLength];

                    for (int i = 0; i < versionsLength; i++) {
                        if (versionsArr.get(i) instanceof Integer){
                            badVersionCodes[i] = versionsArr.getInt(i);
                        }
                    }

                } catch (JSONException ex){
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            } catch (JSONException ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
        return this;
    }

    /**
     * Shows a dialog that notifies the user to update the app.
     *
     * @param context the context of the activity
     */
    public void showDialog(final Context context){

        if (!canSkip){
            try {
                PackageManager manager = context.getPackageManager();
                String packageName = context.getPackageName();

                int currentVersion = manager.getPackageInfo(packageName, 0).versionCode;
                // Example: with installed 10, updateMinVersion 8 and updateNewVersion 11 the
                // prompt is optional; installed 7, or 10 listed as a bad code, makes it required.
                boolean isUpdateRequired = currentVersion < updateMinVersion;

                if (badVersionCodes != null){
                    for (int v : badVersionCodes){
                        if (currentVersion == v){
                            isUpdateRequired = true;
                            break;
                        }
                    }
                }

                if (currentVersion < updateNewVersion || isUpdateRequired){
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // A required prompt can't be cancelled with back and gets no Later button.
                    builder.setCancelable(!isUpdateRequired);

                    String title;
                    String message;

                    if (isUpdateRequired){
                        title = context.getString(R.string.msi_utils_update_dialog_required_header);
                        message = context.getString(R.string.msi_utils_update_dialog_required_message);
                    } else {
                        title = context.getString(R.string.msi_utils_update_dialog_available_header);
                        message = context.getString(R.string.msi_utils_update_dialog_available_message);
                        builder.setNegativeButton(R.string.msi_utils_later, null);

                        // The change log is appended only when the user is exactly one version
                        // behind: with installed 10, a new version of 11 gives diff 1 and shows
                        // it, while 12 gives 2 and leaves it out.
                        int diff = updateNewVersion - currentVersion;
                        if (diff == 1 && updateHasChangeLog) {
                            message += "\n" + "\n" + updateChangeLog;
                        }
                    }

                    builder.setPositiveButton(R.string.msi_utils_update, (dialog, which) -> {

                        try {
                            // Tries the store app's market URI first; if no activity handles it,
                            // the web listing is opened, and if nothing resolves that either, a
                            // toast asks the user to update by hand.
                            context.startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=com.ixtadex.english.hindi.translate.language.word.dictionary")));
                        } catch (ActivityNotFoundException ex){
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.ixtadex.english.hindi.translate.language.word.dictionary"));
                            if (intent.resolveActivity(context.getPackageManager()) != null) {
                                context.startActivity(intent);
                            } else {
                                ToastHelper.showToast(context, "Manually update this app from Google Play Store.", true);
                            }
                        }
                    });

                    builder.setTitle(title);
                    // Any [app_name] placeholder in the chosen message is replaced with the app's
                    // name.
                    builder.setMessage(message.replace("[app_name]", context.getString(R.string.app_name)));

                    // Only optional prompts set the flag, so a required prompt is shown again on
                    // every call.
                    if (!isUpdateRequired){
                        canSkip = true;
                    }
                    builder.show();
                }
            } catch (PackageManager.NameNotFoundException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }
}
