package com.ixtadex.english.hindi.translate.language.word.dictionary;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.DeviceTracker;

/**
 * Base of the app's screens. It holds the screen's interstitial and shows error broadcasts while
 * the screen is in the foreground.
 */
public class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";

    private InterstitialAd mInterstitialAd;

    /**
     * Starts loading an interstitial; getInterstitialAd() returns it once loaded. Callers show it
     * from onBackPressed without finishing, so dismissing it, or a failure to show it, finishes
     * the screen.
     */
    public void loadInterstitialAd(String adUnitId) {
        loadInterstitialAd(adUnitId, true);
    }

    /**
     * The flag is accepted for ScanFromFileActivity, which passes false; no caller shows what it
     * meant, and the finishing callback is set either way.
     */
    public void loadInterstitialAd(String adUnitId, boolean flag) {
        InterstitialAd.load(this, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        mInterstitialAd = null;
                        finish();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        mInterstitialAd = null;
                        finish();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                mInterstitialAd = null;
                Log.i(TAG, "onAdFailedToLoad errorCode: " + loadAdError.getCode());
            }
        });
    }

    /**
     * Null until an interstitial has loaded.
     */
    public InterstitialAd getInterstitialAd() {
        return mInterstitialAd;
    }

    @Override
    protected void onResume() {
        super.onResume();
        DeviceTracker.registerDeviceTracking(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DeviceTracker.unregisterDeviceTracking(this);
    }
}
