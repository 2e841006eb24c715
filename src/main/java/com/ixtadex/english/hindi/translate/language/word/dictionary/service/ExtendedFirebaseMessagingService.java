/*
 * Receives Firebase Cloud Messaging pushes, shows them as notifications that open SplashActivity,
 * and stores refreshed registration tokens through PreferencesHelper. onMessageReceived first
 * compares the optional "appVersionV2" data field with the installed version code and drops the
 * message when the app is older. sendNotification then builds the notification, copying every data
 * pair into the launch Intent and downloading an optional image for a big-picture style.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.pm.PackageInfoCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixtadex.english.hindi.translate.language.word.dictionary.R;
import com.ixtadex.english.hindi.translate.language.word.dictionary.SplashActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.PreferencesHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ExtendedFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);

        if (!isAppVersionCompatible(remoteMessage)) {
            return;
        }

        sendNotification(remoteMessage);
    }

    @Override
    public void onNewToken(String token) {

        super.onNewToken(token);


        // The comparison ignores case, and a stored null makes it false, so a first token is
        // always saved.
        if (!token.equalsIgnoreCase(PreferencesHelper.getKeyToken())) {

            PreferencesHelper.setKeyToken(token);

        }

    }

    private void sendNotification(RemoteMessage remoteMessage) {

        // Messages carrying only a data payload, with no notification part, produce no
        // notification here.
        if (remoteMessage != null && remoteMessage.getNotification() != null) {

            Intent intent = new Intent(this, SplashActivity.class);

            if (!remoteMessage.getData().isEmpty()) {
                for (String key : remoteMessage.getData().keySet()) {
                    String value = remoteMessage.getData().get(key);
                    intent.putExtra(key, value);
                }
            }

            // NEW_TASK is needed to start an activity from a service Context; CLEAR_TASK drops any
            // existing task so the app restarts at SplashActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // The fixed request code 1000 with FLAG_UPDATE_CURRENT makes all these notifications
            // share one PendingIntent whose extras are replaced by the newest message's, so
            // tapping an older one opens with the latest data.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            String title;

            // An empty or missing title falls back to the app name, which is also reused for the
            // big-picture title.
            if (!Utils.isNullOrEmpty(remoteMessage.getNotification().getTitle()))
                title = remoteMessage.getNotification().getTitle();
            else
                title = this.getString(R.string.app_name);

            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "CHANNEL_ID")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(title)
                    .setContentText(remoteMessage.getNotification().getBody())
                    .setAutoCancel(true)
                    .setSound(notificationSound)
                    .setContentIntent(pendingIntent);

            if (remoteMessage.getNotification().getImageUrl() != null) {

                // A failed or undecodable download returns null, and the notification is then
                // shown without the picture.
                Bitmap bitmap = getBitmapFromURL(remoteMessage.getNotification().getImageUrl().toString());

                if (bitmap != null) {
                    builder.setStyle(
                            new NotificationCompat.BigPictureStyle()
                                    .bigPicture(bitmap)
                                    .setBigContentTitle(title)
                                    .setSummaryText(remoteMessage.getNotification().getBody()));
                }
            }

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist only from API 26; creating one again with the same id does not reset
            // the importance of an existing channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                notificationManager.createNotificationChannel(new NotificationChannel("CHANNEL_ID", "CHANNEL NAME", NotificationManager.IMPORTANCE_DEFAULT));

            }

            // The fixed id 1001 makes each new notification replace the one shown before instead
            // of stacking.
            notificationManager.notify(1001, builder.build());

        }

    }

    /**
     * The stream is closed by try-with-resources and the connection disconnected in finally; any
     * exception, including a malformed URL, is printed and yields null.
     */
    private Bitmap getBitmapFromURL(String bitmapUrl) {
        try {
            URL url = new URL(bitmapUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }

        } catch (Exception exception) {

            exception.printStackTrace();

            return null;
        }
    }

    private boolean isAppVersionCompatible(RemoteMessage remoteMessage) {

        String appVersionV2 = remoteMessage.getData().get("appVersionV2");

        if (Utils.isNullOrEmpty(appVersionV2)) {

            return true;

        }

        // appVersionV2 holds the minimum version code; for example "42" with installed version 40
        // returns false and the message is dropped, and a non-numeric value throws
        // NumberFormatException from here.
        int minVersionCode = Integer.parseInt(appVersionV2);

        long appVersionCode = 0;

        try {

            // If the package lookup fails the version stays 0, so any positive minimum rejects the
            // message.
            appVersionCode = PackageInfoCompat.getLongVersionCode(getPackageManager().getPackageInfo(getPackageName(), 0));

        } catch (Exception exception) {

            exception.printStackTrace();

        }

        return appVersionCode >= minVersionCode;

    }

}
