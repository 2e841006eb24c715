/*
 * Static helpers for notification payload fields: deciding whether ads should load and whether the
 * installed app meets a minimum version code. initOneSignalClickEvent restarts the app at
 * SplashActivity with the payload fields as extras, but only when at least one of them is
 * non-empty.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.service;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.pm.PackageInfoCompat;

import com.ixtadex.english.hindi.translate.language.word.dictionary.SplashActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

public class NotificationUtils {

    private static void initOneSignalClickEvent(Activity activity, String notificationId, String appVersionV2, String type, String link, String activityName, String objectId) {

        // notificationId is not part of this check, so a payload with only an id does nothing.
        if (Utils.isNullOrEmpty(type) &&
                Utils.isNullOrEmpty(appVersionV2) &&
                Utils.isNullOrEmpty(link) &&
                Utils.isNullOrEmpty(activityName) &&
                Utils.isNullOrEmpty(objectId)) {

            return;

        }

        Intent intent = new Intent(activity, SplashActivity.class)
                .putExtra("appVersionV2", appVersionV2)
                .putExtra("type", type)
                .putExtra("link", link)
                .putExtra("activityName", activityName)
                .putExtra("objectId", objectId)
                .putExtra("notificationId", notificationId);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The current activity is finished before the restart, and CLEAR_TASK also removes the
        // rest of its task.
        activity.finish();

        activity.startActivity(intent);

    }

    /**
     * Returns false only when an open-app ad id is set and the payload has a type or a link; for
     * example ("id", null, "x") gives false, while ("", "promo", "x") gives true.
     */
    public static boolean isLoadAppOpenAd(String admobOpenAppId, String type, String link) {

        boolean isLoadAd = true;

        if (!Utils.isNullOrEmpty(admobOpenAppId) && (!Utils.isNullOrEmpty(type) || !Utils.isNullOrEmpty(link))) {

            isLoadAd = false;

        }

        return isLoadAd;

    }

    /**
     * Same rule as isLoadAppOpenAd, applied to general ad loading.
     */
    public static boolean isLoadAd(String admobOpenAppId, String type, String link) {

        boolean isLoadAd = true;

        if (!Utils.isNullOrEmpty(admobOpenAppId) && (!Utils.isNullOrEmpty(type) || !Utils.isNullOrEmpty(link))) {

            isLoadAd = false;

        }

        return isLoadAd;

    }

    public static boolean isAppVersionCompatible(Activity activity, String appVersionV2) {

        if (Utils.isNullOrEmpty(appVersionV2)) {

            return true;

        }

        // For example "42" with installed version 40 returns false; a non-numeric value throws
        // NumberFormatException, and a failed package lookup leaves the version at 0 so any
        // positive minimum fails.
        int minVersionCode = Integer.parseInt(appVersionV2);

        long appVersionCode = 0;

        try {

            appVersionCode = PackageInfoCompat.getLongVersionCode(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0));

        } catch (Exception exception) {

            exception.printStackTrace();

        }

        return appVersionCode >= minVersionCode;

    }

}
