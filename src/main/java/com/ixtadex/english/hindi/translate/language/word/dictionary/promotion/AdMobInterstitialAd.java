/*
 * Only starts loading an interstitial ad; the caller's load callback receives the ad or the error
 * and decides whether to show it.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.promotion;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Constants;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

public class AdMobInterstitialAd {

    public static void showInterstitialAd(final Activity activity, String adUnitId, InterstitialAdLoadCallback adLoadCallback) {
        try {

            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            String adId = Constants.ADMOB_INTERSTITIAL_ID;
            // A null or empty adUnitId falls back to the default interstitial unit id.
            if (!Utils.isNullOrEmpty(adUnitId)) adId = adUnitId;


            InterstitialAd.load(activity, adId, adRequest, adLoadCallback);

        } catch (Exception ex) {
            // Load errors arrive through the callback, so this catch only logs exceptions thrown
            // while building or starting the request.
            Log.e(activity.getLocalClassName(), " " + ex.getMessage());
        }
    }

}
