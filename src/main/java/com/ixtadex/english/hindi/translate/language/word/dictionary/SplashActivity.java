/*
 * Shows a full-screen splash that, on each resume, copies the bundled offline dictionary database
 * from assets into the app's database folder if it is not there yet, then posts a hand-off task on
 * the main handler. The task is built in onCreate and starts loading an interstitial ad at once.
 * When run, it takes init data from preferences, then from a raw resource, then from the remote
 * config held in GlobalReferenceEngine. Ad callbacks and init data both lead to showing the ad at
 * most once, and MainActivity starts two seconds after startMainActivity with the chosen data and
 * the notification extras. onPause removes the pending task so it does not run while the screen is
 * hidden.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.ToastHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.InitDataResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.promotion.InterstitialAdHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.service.NotificationUtils;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.GlobalReferenceEngine;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.PreferencesHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class SplashActivity extends AppCompatActivity {

    private Handler handler;
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These are extras from a notification launch. type, link and activityName must all be
        // non-empty for isNotificationLaunch to treat the launch as one, and all four extras are
        // passed on to MainActivity.
        String appVersion = getIntent().getStringExtra("appVersionV2");
        String type = getIntent().getStringExtra("type");
        String link = getIntent().getStringExtra("link");
        String activityName = getIntent().getStringExtra("activityName");

        // requestWindowFeature must come before setContentView, because Android throws when a
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // The app-open ad is fetched only when NotificationUtils allows it for these extras and
        // both the global flag and the manager are set.
        if (NotificationUtils.isLoadAppOpenAd(type, link, activityName)) {
            if (GlobalReferenceEngine.showAppOpenAd && BaseApplication.getAppOpenManager() != null) {
                BaseApplication.getAppOpenManager().fetchAd();
            }
        }

        // The no-argument Handler binds to this UI thread's looper. The runnable is built here so
        // the interstitial begins loading while the database copy runs.
        handler = new Handler();
        runnable = new SplashActivity.CustomTask(SplashActivity.this, appVersion, type, link, activityName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the hand-off if it is still queued, so it does not run while the splash is in
        // the background. The ad load started by the runnable's constructor keeps going.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new copy task starts on every resume. The copy is skipped when the file already
        // exists, so later runs only show the dialog and post the runnable again.
        new SplashActivity.ImportOfflineDictionaryDB(this).execute();
    }

    class ImportOfflineDictionaryDB extends AsyncTask<String, Void, Boolean> {

        private ProgressDialog progressDialog;
        /**
         * Records that onPreExecute got past the alive check and actually showed the dialog.
         */
        private boolean isProgressDialogShowing = false;
        SplashActivity activity;

        ImportOfflineDictionaryDB(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            // If the activity is gone, no dialog is created and progressDialog stays null, which
            // onPostExecute checks before closing it.
            if(!Utils.isActivityAlive(activity))
                return;
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            isProgressDialogShowing = true;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Stays true when the file already exists, so only a failed copy or path lookup stops
            // the hand-off.
            boolean bResult = true;
            try {
                File file = getDatabasePath("offlinedictionary.sqlite");
                // Copy the bundled dictionary database from assets on first launch, creating the
                // databases folder first, since a new install does not have it yet
                if (!file.exists()) {
                    try {
                        file.getParentFile().mkdirs();
                        InputStream inputStream = getAssets().open("offlinedictionary.sqlite");
                        FileOutputStream out = new FileOutputStream(file);
                        // Copies in 1024-byte chunks until read returns -1 at the end of the
                        // asset.
                        byte[] buff = new byte[1024];
                        int read;
                        while ((read = inputStream.read(buff)) > 0) {
                            out.write(buff, 0, read);
                        }
                        out.flush();
                        inputStream.close();
                        out.close();
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        // A partly written copy is removed, so the next launch copies again.
                        file.delete();
                        bResult = false;
                    }
                }
            } catch (Exception e) {
                // Catches failures outside the copy itself, such as the database path lookup, and
                // these also block the hand-off.
                FirebaseCrashlytics.getInstance().recordException(e);
                bResult = false;
            }
            return bResult;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (progressDialog != null && (progressDialog.isShowing() || isProgressDialogShowing)) {
                    progressDialog.cancel();
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // The hand-off is posted only after a successful copy or when the file already exists.
            // On failure the splash gets no further step from this task.
            if (result != null && result) {
                // Posting on the activity's handler lets onPause remove the runnable if the screen
                // pauses before it runs.
                activity.handler.post(activity.runnable);
            }
        }
    }

    /**
     * Hand-off runnable. MainActivity is launched when the ad fails to load, is dismissed or fails
     * to show. It is also launched at load time if the ad is not shown there, either because of a
     * notification launch or because it was already shown. isAdShown keeps the ad from showing
     * twice, since both onAdLoaded and onInitDataReady try to show it.
     */
    static class CustomTask implements Runnable {

        SplashActivity activity;
        boolean isAdShown = false;
        InterstitialAd interstitialAd;
        /**
         * Holds the last data passed to onInitDataReady, and startMainActivity sends this value.
         * It stays null if an ad callback launches MainActivity before any data is ready.
         */
        InitDataResponse initDataResponse;
        String appVersion;
        String type;
        String link;
        String activityName;

        CustomTask(SplashActivity activity, String appVersion, String type, String link, String activityName) {
            this.isAdShown = false;
            this.activity = activity;
            this.appVersion = appVersion;
            this.type = type;
            this.link = link;
            this.activityName = activityName;
            // The load is asynchronous and starts as soon as the task is constructed in onCreate,
            // so its callbacks may arrive before or after run.
            InterstitialAd.load(
                    activity, "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                            super.onAdFailedToLoad(adError);
                            // Clearing the field keeps onInitDataReady from showing anything. A
                            // failed load launches MainActivity straight away with whatever data
                            // has been stored so far.
                            interstitialAd = null;
                            startMainActivity();
                        }

                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            super.onAdLoaded(interstitialAd);
                            // Stored through CustomTask.this because the parameter shadows the
                            // field; onInitDataReady reads this field.
                            CustomTask.this.interstitialAd = interstitialAd;
                            interstitialAd.setFullScreenContentCallback(
                                    new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            super.onAdDismissedFullScreenContent();
                                            startMainActivity();
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                            super.onAdFailedToShowFullScreenContent(adError);
                                            startMainActivity();
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            super.onAdShowedFullScreenContent();
                                        }
                                    });

                            boolean isNotification = isNotificationLaunch();
                            // For example, on a normal launch where the ad loads before run, the
                            // ad is shown here. run later finds isAdShown true and only stores the
                            // data, and dismissing the ad then launches MainActivity.
                            if (CustomTask.this.interstitialAd != null && !isNotification && !isAdShown) {
                                isAdShown = true;
                                CustomTask.this.interstitialAd.show(activity);
                            } else {
                                startMainActivity();
                            }
                        }
                    });

        }

        @Override
        public void run() {
            // Cached data is used only if it has status 200 and at least one section. Otherwise
            // the bundled raw init_data JSON is tried with the same checks.
            InitDataResponse initDataResponse = PreferencesHelper.getInitDataResponse();
            if (initDataResponse != null
                    && initDataResponse.getStatusCode() == 200
                    && initDataResponse.getData() != null
                    && initDataResponse.getData().getSections() != null
                    && !initDataResponse.getData().getSections().isEmpty()) {
                onInitDataReady(initDataResponse);
                // After using local data, the cache is refreshed from remote config without
                // showing the data again, since isShowOldData is false.
                fetchInitData(false);
            } else {
                String json = Utils.readRawResource(activity, R.raw.init_data);
                Gson gson = new Gson();
                initDataResponse = gson.fromJson(json, InitDataResponse.class);
                if (initDataResponse != null
                        && initDataResponse.getStatusCode() == 200
                        && initDataResponse.getData() != null
                        && initDataResponse.getData().getSections() != null
                        && !initDataResponse.getData().getSections().isEmpty()) {
                    onInitDataReady(initDataResponse);
                    fetchInitData(false);
                } else {
                    // Neither local source is usable, so fetchInitData must both store and show
                    // the remote data, or toast an error if there is none.
                    fetchInitData(true);
                }
            }
        }

        /**
         * Does not launch MainActivity itself. It shows the ad if loaded and stores the data; the
         * launch comes from startMainActivity via the ad callbacks.
         */
        private void onInitDataReady(InitDataResponse initDataResponse) {
            boolean isNotification = isNotificationLaunch();
            if (CustomTask.this.interstitialAd != null && !isNotification && !isAdShown) {
                isAdShown = true;
                CustomTask.this.interstitialAd.show(activity);
            }
            this.initDataResponse = initDataResponse;
        }

        private void startMainActivity() {
            // Preloads the app-wide entry interstitial when the global flag is set.
            if(GlobalReferenceEngine.showEntryInterstitialAd) {
                InterstitialAdHelper.getInstance().loadAd(activity);
            }
            // The Handler uses the calling thread's looper, and the two-second delay applies to
            // every launch path. Fields are read when the delay ends, so data stored during that
            // window is still sent.
            new Handler().postDelayed(() -> {
                activity.startActivity(
                        new Intent(activity, MainActivity.class)
                                .putExtra("INIT_DATA_RESPONSE", initDataResponse)
                                .putExtra("APP_VERSION", appVersion)
                                .putExtra("TYPE", type)
                                .putExtra("LINK", link)
                                .putExtra("ACTIVITY_NAME", activityName)
                );
                // Finishing removes the splash from the back stack, so back from MainActivity does
                // not return here.
                activity.finish();
            }, 2000);
        }

        private boolean isNotificationLaunch() {
            // True only when all three notification extras are non-empty; if any one is missing,
            // the launch counts as normal.
            return !Utils.isNullOrEmpty(type)
                    && !Utils.isNullOrEmpty(link)
                    && !Utils.isNullOrEmpty(activityName);
        }

        private void fetchInitData(boolean isShowOldData) {
            // Without remote config nothing is cached. The toast appears only when no local source
            // was shown.
            if(GlobalReferenceEngine.initDataConfig == null){
                if(isShowOldData){
                    ToastHelper.showToast(activity, activity.getString(R.string.error_message), false);
                }
                return;
            }
            Gson gson = new Gson();
            // The remote config object is turned into JSON text with toString and parsed into the
            // same model.
            InitDataResponse initDataResponse = gson.fromJson(GlobalReferenceEngine.initDataConfig.toString(), InitDataResponse.class);
            if (initDataResponse != null && initDataResponse.getStatusCode() == 200 && initDataResponse.getData() != null) {
                // The cache is overwritten only when the data has sections. When isShowOldData is
                // set, the data is still shown even if its section list is empty.
                if (initDataResponse.getData().getSections() != null && !initDataResponse.getData().getSections().isEmpty()) {
                    PreferencesHelper.setInitDataResponse(initDataResponse);
                }
                if(isShowOldData){
                    onInitDataReady(initDataResponse);
                }
            } else {
                if(isShowOldData){
                    ToastHelper.showToast(activity, activity.getString(R.string.error_message), false);
                }
            }

        }
    }
}
