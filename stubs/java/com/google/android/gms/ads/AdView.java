// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdView: a banner view that can be
// added to layouts. Every load fails with "no fill", delivered later on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The listener is read when the result arrives, so one set right after this call still hears
     * it.
     */
    public void loadAd(AdRequest adRequest) {
        Log.d("AdView", "load " + adUnitId + " " + adSize);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
            }
        });
    }

    /** Drops the listener, so a load still pending reports to no one. */
    public void destroy() {
        adListener = null;
    }
}
