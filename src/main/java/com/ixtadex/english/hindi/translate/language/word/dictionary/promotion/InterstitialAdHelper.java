/*
 * A process-wide singleton that preloads one interstitial ad and shows it on request, reporting
 * back through AdActionListener. loadAd stores the loaded ad in the static mInterstitialAd and
 * attaches a full-screen callback. showAd shows that ad when one is ready; otherwise it starts a
 * load and calls onAdClosed at once, so the caller carries on without an ad. Dismissal clears the
 * ad and loads the next. GlobalReferenceEngine.showEntryInterstitialAd gates both paths.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.promotion;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Constants;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.GlobalReferenceEngine;

public class InterstitialAdHelper {

    private static InterstitialAdHelper mInstance;

    /**
     * Allows one retry after a failed load; showAd clears it each time it shows an ad.
     */
    private boolean isReload = false;
    /**
     * True from the moment an ad appears until it is dismissed; showAd won't start a second show
     * meanwhile.
     */
    private boolean isShowingAd = false;

    public static InterstitialAd mInterstitialAd;

    /**
     * Set only when showAd shows an ad, but load callbacks also report to it, so it may receive
     * onFailed for loads started after that show.
     */
    private AdActionListener mListener;

    public static synchronized InterstitialAdHelper getInstance() {

        if (null == mInstance) {
            mInstance = new InterstitialAdHelper();
        }
        return mInstance;
    }


    public void loadAd(Context context) {

        // With ads switched off, the current listener is told at once so its caller does not wait.
        if (!GlobalReferenceEngine.showEntryInterstitialAd) {
            if (mListener != null) {
                mListener.onFailed();
            }
            return;
        }

        // A cached ad is kept as is, so no new request is made until it is shown or dropped.
        if (mInterstitialAd != null) return;

        InterstitialAd.load(context, Constants.ADMOB_INTERSTITIAL_ID, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);

                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;


                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                mInterstitialAd = null;
                                isShowingAd = false;
                                if (mListener != null) {
                                    mListener.onAdClosed();
                                }
                                // Preloads the next ad with the context given to the load that
                                // produced this one.
                                loadAd(context);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                // The ad that failed is dropped, so the next loadAd fetches a new one.
                                mInterstitialAd = null;
                                if (mListener != null) {
                                    mListener.onFailed();
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                isShowingAd = true;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        mInterstitialAd = null;

                        if (mListener != null) {
                            mListener.onFailed();
                        }
                        // Retry once after a failed load
                        if (!isReload) {
                            // The flag is set before the call so the retry's own failure does not
                            // retry again, limiting failures to two requests until showAd resets
                            // it.
                            isReload = true;
                            loadAd(context);
                        }
                    }
                });
    }

    public void showAd(Activity activity, AdActionListener listener) {
        if (!GlobalReferenceEngine.showEntryInterstitialAd) {
            // listener is used without a null check here and below, so callers must pass one.
            listener.onFailed();
            return;
        }

        if (!isShowingAd && mInterstitialAd != null) {
            // A real show starts a new cycle, so a later failed load may retry once again.
            isReload = false;
            mListener = listener;
            mInterstitialAd.show(activity);
        } else {
            // Nothing to show: a load starts for next time and the caller is released through
            // onAdClosed, not onFailed.
            loadAd(activity);
            listener.onAdClosed();
        }
    }

    public interface AdActionListener {
        void onFailed();

        void onAdClosed();
    }


}
