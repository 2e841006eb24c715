/*
 * Keeps at most one app-open ad cached and shows it when the process returns to the foreground.
 * The constructor registers the instance for per-activity callbacks, which track the activity to
 * show over. It also registers it as a process lifecycle observer, whose ON_START event runs
 * onMoveToForeground. fetchAd loads on the main thread and stores the ad with its load time.
 * showAdIfAvailable shows it, and the dismiss callback drops it and fetches the next. The static
 * isShowingAd flag is shared by every instance and blocks a second show while one is on screen.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.promotion;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.english.hindi.translate.language.word.dictionary.BaseApplication;
import com.ixtadex.english.hindi.translate.language.word.dictionary.SplashActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Constants;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.GlobalReferenceEngine;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.PreferencesHelper;

import java.util.Date;

/**
 * Prefetches App Open Ads.
 */

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    public static final String TAG = "AppOpenManager";


    private AppOpenAd appOpenAd = null;
    /**
     * The most recently started or resumed activity, which the ad is shown over; any destroyed
     * activity sets it back to null.
     */
    private Activity currentActivity;

    /**
     * Lets fetchAd start every load from the main looper, whichever thread calls it.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    private static boolean isShowingAd = false;
    /**
     * Epoch millis of the last successful load; 0 means nothing has loaded yet.
     */
    private long loadTime = 0;

    private final BaseApplication mApplication;

    public AppOpenManager(BaseApplication myApplication) {
        this.mApplication = myApplication;
        this.mApplication.registerActivityLifecycleCallbacks(this);

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Age test against loadTime; with loadTime 0 the difference is the whole epoch time, so the
     * result is false.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        return (dateDifference < (DateUtils.HOUR_IN_MILLIS * numHours));
    }

    public boolean isAdAvailable() {
        // An ad older than four hours counts as unavailable even while the reference is set, so
        // fetchAd will replace it.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Request an ad.
     */
    public void fetchAd() {
        // No request is made while a fresh ad is cached.
        if (isAdAvailable()) {
            return;
        }

        mHandler.post(() -> {

            AppOpenAd.AppOpenAdLoadCallback loadCallback =
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            Log.e(TAG, "Failed to load");
                        }

                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            super.onAdLoaded(ad);
                            // Replaces any cached ad and restarts the four-hour window.
                            appOpenAd = ad;
                            loadTime = (new Date()).getTime();
                        }
                    };
            try {
                AdRequest request = getAdRequest();
                AppOpenAd.load(
                        mApplication,
                        Constants.ADMOB_APP_OPEN_AD,
                        request,
                        loadCallback);
            } catch (Exception ex) {
                // Only exceptions thrown synchronously by the load call land here; load errors go
                // to onAdFailedToLoad.
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        });
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.

        if (!isShowingAd && isAdAvailable()) {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // Clearing the ad before fetchAd makes isAdAvailable false, so the
                            // fetch really requests a new ad.
                            appOpenAd = null;
                            isShowingAd = false;
                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            // The ad that failed is dropped, so the next foreground fetches anew.
                            appOpenAd = null;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                            isShowingAd = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // Without a live activity nothing is shown, and the ad stays cached with its callback
            // attached for the next foreground.
            if (currentActivity != null && !currentActivity.isFinishing()) {
                appOpenAd.show(currentActivity);
            }
        } else {
            // When an ad is showing and the cached one is under four hours old, fetchAd returns at
            // once; otherwise it starts a load.
            fetchAd();
        }
    }


    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {

        // No ad over the splash screen, right after the in-app web view, while one is showing, or
        // when the global switch is off.
        if (!(currentActivity instanceof SplashActivity) && !PreferencesHelper.isInBuiltWebViewOpened() && !isShowingAd && GlobalReferenceEngine.showAppOpenAd) {
            showAdIfAvailable();
        }


        // The flag is reset on every foreground after the show decision;
        // onAdShowedFullScreenContent sets it again once an ad appears. The web-view marker is
        // also cleared, so it suppresses only this one foreground.
        isShowingAd = false;
        if (PreferencesHelper.isInBuiltWebViewOpened()) {
            PreferencesHelper.setInBuiltWebViewOpened(false);
        }

    }

    /**
     * ActivityLifecycleCallback methods.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Both started and resumed update the reference, so it names the activity now in front.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

}
