/*
 * Computes anchored adaptive banner sizes from the full screen width in dp, optionally minus side
 * margins, and falls back to the fixed BANNER size after reporting any exception to Crashlytics.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.promotion;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdSize;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

public class AdUtils {

    public static AdSize getAdSize(Context context) {
        try {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            // Pixels over density give dp, truncated: 1080 px at density 2.75 gives 392 dp.
            int adWidth = (int) (metrics.widthPixels / metrics.density);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            return AdSize.BANNER;
        }
    }


    public static AdSize getAdSize(Context context, float extraMarginDP, boolean occupyExtraMargin) {
        try {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            float extraMarginPixel = Utils.convertDpToPixel(context, extraMarginDP);
            if (occupyExtraMargin) {
                // Doubling removes the margin once per side, in pixels, before dividing by
                // density. For example, a 32 px margin becomes 64 px, so 1080 px at density 2
                // gives (1080 - 64) / 2 = 508 dp.
                extraMarginPixel = 2 * extraMarginPixel;
            }
            int adWidth = (int) ((metrics.widthPixels - extraMarginPixel) / metrics.density);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            return AdSize.BANNER;
        }
    }
}
