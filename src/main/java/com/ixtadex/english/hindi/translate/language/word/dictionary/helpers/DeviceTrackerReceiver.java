/*
 * Shows Error objects from the display_error broadcast as a dialog on the activity a receiver was
 * created for. registerReceiver creates one receiver per activity, registers it as not exported
 * and stores it in a static map keyed by that activity, so unregisterReceiver and clearReceivers
 * can find it again. Each receiver keeps at most one open dialog.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.helpers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.ixtadex.english.hindi.translate.language.word.dictionary.R;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.Error;

import java.util.HashMap;
import java.util.Map;

public class DeviceTrackerReceiver extends BroadcastReceiver {

    Activity activity;
    private AlertDialog alertDialog;

    public DeviceTrackerReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stops the ordered broadcast here, so no other registered activity shows the same error.
        abortBroadcast();
        Bundle b = intent.getExtras();
        // Lets the bundle load the app's Error class when it deserializes the extra.
        b.setClassLoader(getClass().getClassLoader());

        final Error error = (Error) b.getSerializable("error");
        if (error != null) {
            showError(error);
        }
    }

    static HashMap<Activity, DeviceTrackerReceiver> receiverMap = new HashMap<>();

    public static void registerReceiver(Activity activity) {
        DeviceTrackerReceiver receiver = new DeviceTrackerReceiver(activity);
        ContextCompat.registerReceiver(activity, receiver, new IntentFilter("display_error"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        receiverMap.put(activity, receiver);
    }

    public static void unregisterReceiver(Activity activity) {
        DeviceTrackerReceiver deviceTrackerReceiver = receiverMap.get(activity);
        if (deviceTrackerReceiver != null) {
            activity.unregisterReceiver(deviceTrackerReceiver);
            receiverMap.remove(activity);
        }
    }

    public static void clearReceivers() {
        for (Map.Entry<Activity, DeviceTrackerReceiver> entry : receiverMap.entrySet()) {
            entry.getKey().unregisterReceiver(entry.getValue());
        }
        receiverMap.clear();
    }

    private void showError(final Error error) {
        // A newer error closes the previous dialog, leaving one per receiver.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        alertDialog = builder.create();

        alertDialog.setCancelable(false);

        alertDialog.setCanceledOnTouchOutside(false);

        // Only the first message in the error's list is shown.
        alertDialog.setMessage(error.getMessage().get(0));

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.ok),
                (dialog, which) -> alertDialog.dismiss());
        alertDialog.show();
    }
}
