package com.ixtadex.english.hindi.translate.language.word.dictionary.helpers;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.english.hindi.translate.language.word.dictionary.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the migrate settings (remote config migrate_app_config) from a JSON object and asks the
 * user to install the app that replaces this one, e.g.
 * {"migrate_package_name":"com.example.newapp","migrate_enabled":true}.
 */
public class AppMigrateNotifier {

    private String migratePackageName;
    private boolean migrateEnabled;

    /**
     * Shared by every instance for the life of the process. Once the prompt has been shown, later
     * showDialog calls do nothing.
     */
    private static boolean canSkip = false;

    /**
     * Keys are read in order, so a missing package name leaves the notifier disabled. Null input
     * changes nothing. Returns this so showDialog can be chained.
     */
    public AppMigrateNotifier setJson(JSONObject jsonData) {

        if (jsonData != null) {
            try {
                migratePackageName = jsonData.getString("migrate_package_name");
                migrateEnabled = jsonData.getBoolean("migrate_enabled");
            } catch (JSONException ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
        return this;
    }

    public boolean isEnabled() {
        return migrateEnabled;
    }

    /**
     * Shows a dialog that asks the user to install the new app.
     *
     * @param context the context of the activity
     */
    public void showDialog(final Context context) {

        if (!migrateEnabled || canSkip) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.msi_utils_migrate_dialog_header);
        builder.setMessage(context.getString(R.string.msi_utils_migrate_dialog_message)
                .replace("[app_name]", context.getString(R.string.app_name)));
        builder.setNegativeButton(R.string.msi_utils_later, null);

        // Tries the Play Store app first, then the web page if something can open it, otherwise
        // shows a toast.
        builder.setPositiveButton(R.string.msi_utils_install, (dialog, which) -> {

            try {
                context.startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + migratePackageName)));
            } catch (ActivityNotFoundException ex) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + migratePackageName));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    ToastHelper.showToast(context, "Install the new app from Google Play Store.", true);
                }
            }
        });

        canSkip = true;
        builder.show();
    }
}
