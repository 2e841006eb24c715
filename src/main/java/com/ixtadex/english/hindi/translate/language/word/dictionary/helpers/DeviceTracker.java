/*
 * Static entry points for per-activity error receivers, which hand registration to
 * DeviceTrackerReceiver. showErrorDialog sends an ordered display_error broadcast, limited to this
 * app's package and carrying the Error as an extra.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixtadex.english.hindi.translate.language.word.dictionary.models.Error;

public class DeviceTracker {

    public static void registerDeviceTracking(Activity activity){
        DeviceTrackerReceiver.registerReceiver(activity);
    }

    public static void unregisterDeviceTracking(Activity activity){
        DeviceTrackerReceiver.unregisterReceiver(activity);
    }

    public static void clearReceivers(){
        DeviceTrackerReceiver.clearReceivers();
    }

    public static void showErrorDialog(Context context, Error error){
      Intent broadCastIntent = new Intent("display_error");
      broadCastIntent.setPackage(context.getPackageName());
      broadCastIntent.putExtra("error",error);
      // Ordered delivery reaches one receiver at a time, so the first one to abort it is the only
      // one that shows a dialog.
      context.sendOrderedBroadcast(broadCastIntent, null);
    }

}
