/*
 * Wraps runtime permission checks and requests for an activity. requestPermissions asks the system
 * only for the permissions still missing. When all are already held, it calls the activity's
 * onRequestPermissionsResult directly, so callers handle both cases in the same callback. The
 * int[] overload of areAllPermissionsGranted then checks the results handed to that callback.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.helpers;

import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsHelper {

    public static void requestPermissions(final AppCompatActivity activity, String[] permissions, int requestCode) {
        if (areAllPermissionsGranted(activity, permissions)) {
            // If permissions are already granted
            // Make a fake onRequestPermissionsResult
            int[] fakeGrantResults = {PackageManager.PERMISSION_GRANTED};
            activity.onRequestPermissionsResult(requestCode, permissions, fakeGrantResults);
            return;
        }

        // Only the missing permissions are requested, so the system's result lists that subset,
        // not the full array.
        List<String> notGranted = new ArrayList<>();
        for (String permission : permissions) {
            if (!isPermissionGranted(activity,permission)) {
                notGranted.add(permission);
            }
        }

        if (!notGranted.isEmpty()) {
            // Ask for permissions
            ActivityCompat.requestPermissions(activity, notGranted.toArray(new String[notGranted.size()]), requestCode);
        }
    }

    /**
     * Same request as above, but with no callback when nothing is missing: if everything is
     * granted, nothing happens.
     */
    public static void requestNotGrantedPermissions(final AppCompatActivity activity, String[] permissions, int requestCode) {
        List<String> notGranted = new ArrayList<>();
        for (String permission : permissions) {
            if (!isPermissionGranted(activity,permission)) {
                notGranted.add(permission);
            }
        }

        if (!notGranted.isEmpty()) {
            // Ask for permissions
            ActivityCompat.requestPermissions(activity, notGranted.toArray(new String[notGranted.size()]), requestCode);
        }
    }

    private static boolean isPermissionGranted(final AppCompatActivity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * An empty array counts as all granted.
     */
    public static boolean areAllPermissionsGranted(final AppCompatActivity activity, String[] permissions) {
        for (String permission : permissions) {
            if (!isPermissionGranted(activity,permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty results array also returns true.
     */
    public static boolean areAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
