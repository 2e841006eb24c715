/*
 * Hosts one banner ad inside a fragment. initializeAdUnit stores a Size and an ad unit id in the
 * fragment arguments and adds the fragment to a container. onCreateView reads them back, builds an
 * AdView inside a ScrollView and starts a request. The banner stays GONE until the listener
 * reports a load, so a pending or failed request takes no space. The views are built from the
 * context kept by onAttach, which the lifecycle runs first.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.promotion;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Constants;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.GlobalContext;

public class AdFragment extends Fragment {

    private static final String TAG = "AdFragment";
    /**
     * Set in onAttach and used to construct both views; it stays null until the fragment is
     * attached.
     */
    private Context mContext;

    /**
     * Adds a new fragment to the container with id containerViewId. It commits allowing state loss,
     * so a call after the host saved its state does not throw. Any other exception is only logged.
     */
    public static void initializeAdUnit(FragmentManager fragmentManager, int containerViewId, AdFragment.Size size, String adUnitId) {
        try {
            Bundle bundle = new Bundle();
            // These keys must match the ones read in onCreateView; Size is an enum, and Java enums
            // are serializable, so it survives the arguments bundle.
            bundle.putSerializable("KEY_SIZE", size);
            bundle.putString("AD_UNIT_ID", adUnitId);
            AdFragment fragment = new AdFragment();
            fragment.setArguments(bundle);
            fragmentManager.beginTransaction()
                    .add(containerViewId, fragment)
                    .commitAllowingStateLoss();
        } catch (Exception ex) {
            Log.e(TAG, "" + ex.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ScrollView scrollView = new ScrollView(mContext);
        scrollView.setVerticalScrollBarEnabled(false);
        // Stretches the content to the viewport height even when the banner is shorter.
        scrollView.setFillViewport(true);

        final AdView adview = new AdView(mContext);
        adview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adview.setVisibility(View.GONE);
        // If AD_UNIT_ID is absent or was stored as null, the default banner unit id is used.
        adview.setAdUnitId(getArguments().getString("AD_UNIT_ID", Constants.ADMOB_BANNER_ID));

        adview.setAdSize(((AdFragment.Size) getArguments().getSerializable("KEY_SIZE")).adSize);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adview.loadAd(adRequest);
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(TAG, "onAdFailedToLoad errorCode: " + loadAdError.getCode());
            }

            @Override
            public void onAdLoaded() {
                // Only a loaded ad becomes visible; on failure the error code is just logged.
                adview.setVisibility(View.VISIBLE);
            }
        });


        scrollView.addView(adview);
        return scrollView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Maps the sizes offered to callers onto SDK AdSize values. The constants are built once, when
     * the enum is first used, so ADAPTIVE_BANNER takes the screen width at that moment from
     * AdUtils.getAdSize and is not recomputed later.
     */
    public enum Size {
        BANNER(AdSize.BANNER),
        FULL_BANNER(AdSize.FULL_BANNER),
        ADAPTIVE_BANNER(AdUtils.getAdSize(GlobalContext.getInstance().getContext())),
        SMART_BANNER(AdSize.SMART_BANNER),
        LARGE_BANNER(AdSize.LARGE_BANNER),
        MEDIUM_RECTANGLE(AdSize.MEDIUM_RECTANGLE),
        /**
         * A custom 360 by 240 dp size instead of an SDK preset.
         */
        COVER_IMAGE(new AdSize(360, 240)),
        ;
        AdSize adSize;

        Size(AdSize adSize) {
            this.adSize = adSize;
        }
    }

}
